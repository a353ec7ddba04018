package com.ixvonia.sdk.tracker.task.tools.ble.callback;

import android.bluetooth.BluetoothGatt;

import com.ixvonia.sdk.tracker.task.tools.ble.data.BleDevice;
import com.ixvonia.sdk.tracker.task.tools.ble.exception.BleException;

/**
 * A scan that connects to the first matching device: the scan's progress, then the connection's.
 * onScanFinished gets that device, or null when none was found in time.
 */
public abstract class BleScanAndConnectCallback {
    public abstract void onScanStarted(boolean success);

    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(BleDevice scanResult);

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
