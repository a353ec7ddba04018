// Stand-in for Aliyun LinkVisual's ILVPlayerListener (not served).
package com.aliyun.iotx.linkvisual.media.player.listener;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;

public interface ILVPlayerListener {
    void onError(LVPlayerError error);

    void onVideoSizeChanged(int width, int height);

    void onPlayerStateChange(LVPlayerState state);

    void onRenderedFirstFrame(int surfaceType);

    void onVideoJitterBufferEmpty();

    void onStandardSeiInfoUpdate(byte[] bytes, int length, long timeStamp);

    void onSeiInfoUpdate(byte[] bytes, int length, long timeStamp);
}
