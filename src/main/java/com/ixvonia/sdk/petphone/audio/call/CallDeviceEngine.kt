/*
 * Wraps a DeviceCallManager and forwards the speakerphone toggle to it.
 */
package com.ixvonia.sdk.petphone.audio.call

import androidx.annotation.Keep
import com.ixvonia.sdk.tracker.DeviceCallManager

@Keep
class CallDeviceEngine(val manager: DeviceCallManager) {


    /**
     * 开关扬声器
     */
    fun setEnableSpeakerphone(enabled: Boolean) {
        manager.setSpeakerphoneEnabled(enabled)
    }

}
