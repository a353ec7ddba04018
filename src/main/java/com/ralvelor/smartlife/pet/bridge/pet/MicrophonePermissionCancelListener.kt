/*
 * Logs that the microphone permission request was cancelled; as an object, one instance serves
 * every call.
 */
package com.ralvelor.smartlife.pet.bridge.pet

import android.dreame.module.util.LogUtil

internal object MicrophonePermissionCancelListener : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        LogUtil.d("GMUlifeModule", "checkAndRequestMicrophonePermission: request cancelled")
    }
}
