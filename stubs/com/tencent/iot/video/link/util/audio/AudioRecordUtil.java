// Stand-in for Tencent IoT Video's AudioRecordUtil (microphone capture sent over the tunnel); no
// microphone here, so it only keeps its state.
package com.tencent.iot.video.link.util.audio;

import android.content.Context;

public class AudioRecordUtil {
    private boolean recording;

    public AudioRecordUtil(Context context, String id, int sampleRate, int channel, int bitDepth, boolean aec, boolean ns) {
    }

    public void start() {
        recording = true;
    }

    public void stop() {
        recording = false;
    }

    public void release() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }
}
