/*
 * Holds named string key constants as compile-time values, reached through the class itself. A
 * singleton INSTANCE and a private constructor ensure that no other instance exists.
 */
package com.ixvonia.sdk.tracker.tracker;

import org.jetbrains.annotations.NotNull;

public final class Key {
    /**
     * Singleton reference that holds no state, since every other member is a static constant.
     */
    @NotNull
    public static final Key INSTANCE = new Key();
    /**
     * Constant string initialisers are inlined into calling code at compile time, so changing a
     * value here requires recompiling every caller.
     */
    @NotNull
    public static final String AIRPLANE_MODE = "17";
    @NotNull
    public static final String BATTERY = "1";
    @NotNull
    public static final String BELL_OFF = "10";
    @NotNull
    public static final String BLUETOOTH = "19";
    @NotNull
    public static final String CONTROL = "4";
    @NotNull
    public static final String DO_NOT_DISTURB = "27";
    @NotNull
    public static final String EMERGENCY_NET = "15";
    @NotNull
    public static final String ERROR = "5";
    @NotNull
    public static final String FREQUENCY = "6";
    @NotNull
    public static final String GET_NEW_POSITION = "7";
    @NotNull
    public static final String PET_BEHAVIOR_STATUS = "34";
    @NotNull
    public static final String POSITION = "3";
    /**
     * Shares the value "1" with BATTERY, so a lookup from value back to name cannot tell these two
     * apart.
     */
    @NotNull
    public static final String NEW_POSITION = "1";
    @NotNull
    public static final String RING_SECONDS = "9";
    @NotNull
    public static final String STATUS = "11";
    @NotNull
    public static final String ACCURACY_POSITION = "14";
    @NotNull
    public static final String WORK_MODE = "2";
    @NotNull
    public static final String WIFI_SSID = "13";
    @NotNull
    public static final String LIGHTING = "22";
    @NotNull
    public static final String SIGNAL_STRENGTH = "23";
    @NotNull
    public static final String AUDIO_CALL = "24";
    @NotNull
    public static final String AUDIO_HANG_UP = "25";
    @NotNull
    public static final String CALL_REVERSE = "26";

    @NotNull
    public static final String SEND_PLAY_RECORD = "20";

    @NotNull
    public static final String FLASH_LIGHT = "31";//手电筒亮度

    @NotNull
    public static final String VOLUME_ADJUST = "30";//音量

    @NotNull
    public static final String CMD_WIFI_REQUEST = "32";//命令请求wifi列表
    @NotNull
    public static final String CMD_WIFI_RESPONSE = "33";//命令返回wifi列表

    /**
     * Private so that INSTANCE stays the only instance; callers read the static constants
     * directly.
     */
    private Key() {
    }
}
