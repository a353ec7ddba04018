package com.ixvonia.sdk.tracker.task.tools.ble.callback;

import com.ixvonia.sdk.tracker.task.tools.ble.exception.BleException;

/**
 * The signal strength of a connected device, read over GATT.
 */
public abstract class BleRssiCallback {
    public abstract void onRssiFailure(BleException exception);

    public abstract void onRssiSuccess(int rssi);
}
