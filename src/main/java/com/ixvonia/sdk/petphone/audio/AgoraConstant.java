/*
 * Integer codes shared by the audio classes: three audio modes and an audio-exception state, held
 * in a final holder whose single instance is INSTANCE.
 */
package com.ixvonia.sdk.petphone.audio;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public final class AgoraConstant {

    public static final int AUDIO_PERSON_2_PET = 0;//人跟宠物通话
    public static final int AUDIO_PET_2_PERSON = 1;//宠物跟人通话
    public static final int PLAY_MUSIC = 3;//播放音乐

    public static final int AUDIO_STATE_EXCEPTION = 13023002;//agora audio exception

    @NotNull
    public static final AgoraConstant INSTANCE = new AgoraConstant();

    private AgoraConstant() {}
}
