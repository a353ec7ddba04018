package com.ixvonia.sdk.tracker.task.tools.ble;

import com.ixvonia.sdk.tracker.util.SignalStrengthTracker;

/**
 * Distance in metres from a BLE signal strength, by the log-distance path-loss model.
 */
public final class BleDistance {
    /** No usable signal, or farther than the signal tells apart. */
    public static final int UNKNOWN = 100;
    private static final int RSSI_AT_ONE_METRE = -59;
    private static final double PATH_LOSS_EXPONENT = 2.5;

    private BleDistance() {
    }

    public static int getDistance(int rssi) {
        if (rssi >= 0 || rssi <= SignalStrengthTracker.NO_LEVEL) {
            return UNKNOWN;
        }
        double metres = Math.pow(10, (RSSI_AT_ONE_METRE - rssi) / (10 * PATH_LOSS_EXPONENT));
        return (int) Math.min(UNKNOWN, Math.round(metres));
    }
}
