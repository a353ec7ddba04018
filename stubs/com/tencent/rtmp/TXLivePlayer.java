// Stand-in for Tencent LiteAV's TXLivePlayer. The engine (decoding, rendering) can't run on a JVM
// and the licence is always refused, so a play start fails with PLAY_ERR_NET_DISCONNECT and the
// player never plays: no snapshot, no recording.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

public class TXLivePlayer {
    public interface ITXVideoRawDataListener {
        void onVideoRawDataAvailable(byte[] buf, int width, int height, int timestamp);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private ITXLivePlayListener playListener;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    public void setVideoRawDataListener(ITXVideoRawDataListener listener) {
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
    }

    public int startLivePlay(String url, int type) {
        if (!TXLiveBase.isLicenceValid()) {
            Bundle param = new Bundle();
            param.putString(TXLiveConstants.EVT_MSG, "licence invalid");
            new Handler(Looper.getMainLooper()).post(() -> {
                if (playListener != null) playListener.onPlayEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, param);
            });
            return -1;
        }
        playing = true;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setRenderMode(int mode) {
    }

    public void setMute(boolean mute) {
    }

    public void setVolume(int volume) {
    }

    /** No frame is ever decoded, so the snapshot is null. */
    public void snapshot(ITXSnapshotListener listener) {
        listener.onSnapshot(null);
    }

    public int startRecord(int type) {
        return playing ? 0 : -1;
    }

    public int stopRecord() {
        return -1;
    }
}
