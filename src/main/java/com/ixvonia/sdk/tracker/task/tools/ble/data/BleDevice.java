package com.ixvonia.sdk.tracker.task.tools.ble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A BLE device as a scan found it: name, address and signal strength; pName is the id the SDK
 * tags it with.
 */
public class BleDevice {
    private final BluetoothDevice device;
    private final String name;
    private int rssi;
    private String pName;

    public BleDevice(BluetoothDevice device, String name, int rssi) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }
}
