/*
 * Three delay durations, each written as seconds times 1000: 10000 for BLE, 20000 for Wi-Fi and
 * 5000 for the Wi-Fi-only case.
 */
package com.mivaro.smartlife.config.step;

public final class StepDataKt {
    public static final int DELAY_BLE_TIME = 10 * 1000;
    public static final int DELAY_WIFI_TIME = 20 * 1000;
    public static final int DELAY_WIFI_ONLY_TIME = 5 * 1000;
}
