/*
 * Reports a missing Bluetooth permission to the task's lifecycle callback as a ULifeError; with no
 * callback set, nothing happens.
 */
package com.ixvonia.sdk.tracker.task.find

import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.ULifeError

internal class BlePermissionErrorNotifier(private val task: FindTask) {
    fun execute() {
        task.lifeCallBack?.onError(
            ULifeError(
                Error.BLE_PERMISSION_DIED_ERROR.code,
                "近场搜索无蓝牙权限，请开启蓝牙权限",
            )
        )
    }
}
