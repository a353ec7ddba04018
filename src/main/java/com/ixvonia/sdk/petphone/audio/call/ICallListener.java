/*
 * Callback for audio route changes and call state changes, each state arriving with a reason.
 */
package com.ixvonia.sdk.petphone.audio.call;

import androidx.annotation.Keep;

@Keep
public interface ICallListener {

    void onAudioRouteChanged(int routing);
    void onCallStateChange(int state, int reason);
}
