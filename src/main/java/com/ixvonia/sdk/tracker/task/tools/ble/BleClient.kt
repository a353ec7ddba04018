/*
 * Wraps a BleDevice, reporting its connection state as 1 or 0 from BleManager and disconnecting
 * through it.
 */
package com.ixvonia.sdk.tracker.task.tools.ble

import com.ixvonia.sdk.tracker.task.tools.ble.data.BleDevice

class BleClient(
    val device: BleDevice,
) {
    fun state(): Int = if (BleManager.getInstance().isConnected(device)) {
        1
    } else 0

    fun disconnect() {
        BleManager.getInstance().disconnect(device)
    }
}
