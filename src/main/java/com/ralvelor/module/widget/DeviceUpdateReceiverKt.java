/*
 * Keeps a static flag and the elapsed-realtime reading taken when the class first loads.
 */
package com.ralvelor.module.widget;

import android.os.SystemClock;

/**
 * 启动时间
 */
public final class DeviceUpdateReceiverKt {

    static boolean isOperator;

    static long startElapsedMillis = SystemClock.elapsedRealtime();
}
