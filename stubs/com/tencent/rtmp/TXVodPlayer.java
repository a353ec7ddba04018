// Stand-in for Tencent LiteAV's TXVodPlayer (an engine). The licence is always refused, so a play
// start fails with PLAY_ERR_NET_DISCONNECT and nothing plays.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private ITXVodPlayListener listener;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public int startVodPlay(String url) {
        if (!TXLiveBase.isLicenceValid()) {
            Bundle param = new Bundle();
            param.putString(TXLiveConstants.EVT_MSG, "licence invalid");
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onPlayEvent(this, TXLiveConstants.PLAY_ERR_NET_DISCONNECT, param);
            });
            return -1;
        }
        return 0;
    }

    /**
     * pause, resume and seek do nothing here, while the SDK's player pauses, resumes and seeks the
     * stream it plays.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void seek(float seconds) {
    }

    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }
}
