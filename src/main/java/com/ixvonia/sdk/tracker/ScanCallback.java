package com.ixvonia.sdk.tracker;

/**
 * Told when a close-range search round ends without finding its target.
 */
public interface ScanCallback {
    void onScanTimeout();
}
