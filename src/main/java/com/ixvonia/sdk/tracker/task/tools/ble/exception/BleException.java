/*
 * Passed to the BLE callbacks as a plain value rather than thrown. BleManager uses -1 for failures
 * that happen before the stack reports any GATT status.
 */
package com.ixvonia.sdk.tracker.task.tools.ble.exception;

/**
 * A failed BLE operation: the GATT status (or -1) and what failed.
 */
public class BleException {
    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
