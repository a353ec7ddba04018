// Stand-in for Aliyun LinkVisual's AudioParams (not served): the intercom's audio format.
package com.aliyun.iotx.linkvisual.media.audio;

public class AudioParams {
    public static final AudioParams AUDIOPARAM_MONO_16K_G711A = new AudioParams(1, 16000);

    public final int channels;
    public final int sampleRate;

    public AudioParams(int channels, int sampleRate) {
        this.channels = channels;
        this.sampleRate = sampleRate;
    }
}
