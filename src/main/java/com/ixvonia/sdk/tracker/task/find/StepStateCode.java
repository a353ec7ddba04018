/*
 * Integer codes for the state of a find task: 0 ends it, -1 is an error, 1 marks the start, and 2
 * through 9 are location outcomes named by age, source, distance and error cause. INSTANCE gives a
 * shared instance, although every code is static.
 */
package com.ixvonia.sdk.tracker.task.find;

import org.jetbrains.annotations.NotNull;

public final class StepStateCode {

    //结束 stop
    public static final int END = 0;
    public static final int ERROR = -1;
    //开始搜索
    public static final int TASK_START = 1;
    public static final int LOCATION_BEFORE_10 = 2;
    public static final int LOCATION_CELLULAR_IN_10 = 3;
    public static final int LOCATION_WIFI_GPS_IN_10_OVER_100 = 4;
    public static final int LOCATION_WIFI_GPS_IN_10_IN_100_WAIT = 5;

    public static final int LOCATION_WIFI_GPS_IN_10_IN_100_UN_FIND = 6;

    public static final int LOCATION_WIFI_GPS_IN_10_IN_100_FIND = 7;

    public static final int LOCATION_WIFI_GPS_IN_10_IN_100_OPEN_PHONE_BLE_WIFI_ERROR = 8;

    public static final int LOCATION_WIFI_GPS_IN_10_IN_100_OPEN_DEV_BLE_WIFI_ERROR = 9;

    @NotNull
    public static final StepStateCode INSTANCE = new StepStateCode();
}
