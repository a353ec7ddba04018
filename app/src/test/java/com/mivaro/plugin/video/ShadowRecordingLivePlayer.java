/*
 * Replaces the live player's recording calls so that a stop finishes at once. The listener stored
 * by setVideoRecordListener gets a progress of 1000, then a completion with return code 0 and the
 * path in videoPath.
 */
package com.mivaro.plugin.video;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.ugc.TXRecordCommon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Tests alone: the live player's recording stops and completes with the file at {@link #videoPath}. */
@Implements(TXLivePlayer.class)
public class ShadowRecordingLivePlayer {
    static String videoPath;
    private TXRecordCommon.ITXVideoRecordListener listener;

    @Implementation
    protected void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected int stopRecord() {
        // Without a listener, the stop returns -1 and nothing is completed.
        if (listener == null) return -1;
        listener.onRecordProgress(1000);
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.retCode = 0;
        result.videoPath = videoPath;
        listener.onRecordComplete(result);
        return 0;
    }
}
