package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.tracker.ITrackerDevice
import com.ixvonia.sdk.tracker.tracker.WorkMode
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Writes a work mode to the device and waits for the cloud's answer: true when it was accepted
 * (callbackMode gets the mode), false on failure or without a device (callbackExt gets the error).
 */
object WorkModeUpdater {
    suspend fun setWorkMode(
        device: ITrackerDevice?,
        mode: WorkMode,
        callbackMode: ((WorkMode) -> Unit)? = null,
        callbackExt: ((ULifeError) -> Unit)? = null
    ): Boolean {
        if (device == null) return false
        return suspendCancellableCoroutine { cont ->
            device.setDeviceMode(mode, {
                callbackMode?.invoke(mode)
                if (cont.isActive) cont.resume(true)
            }, {
                callbackExt?.invoke(it)
                if (cont.isActive) cont.resume(false)
            })
        }
    }
}
