/*
 * Callback for playback position, playback state with its error, audio route, and channel state
 * with its reason.
 */
package com.ixvonia.sdk.petphone.audio.player;

import androidx.annotation.Keep;

@Keep
public interface IAudioPlayListener {

    void onAudioPlayPositionChanged(long currentPosition);

    void onAudioPlayStateChanged(int state,int error);

    void onAudioRouteChanged(int routing);

    void onChannelStateChange(int state, int reason);
}
