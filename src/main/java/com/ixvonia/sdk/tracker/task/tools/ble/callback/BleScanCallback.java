package com.ixvonia.sdk.tracker.task.tools.ble.callback;

import com.ixvonia.sdk.tracker.task.tools.ble.data.BleDevice;

import java.util.List;

/**
 * A scan's progress: started or not, every matching result (onLeScan), each new device
 * (onScanning) and all devices found once it ends.
 */
public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
