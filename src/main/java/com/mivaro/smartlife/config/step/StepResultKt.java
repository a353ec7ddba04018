/*
 * Integer result codes for step outcomes: codes beginning with 11 (11001 to 11007) cover user
 * clicks in the manual-setting and PIN-code flow, and 21001 begins a separate group for the
 * Bluetooth disconnect.
 */
package com.mivaro.smartlife.config.step;

public final class StepResultKt {
    // 手动填写信息
    public static final int CLICK_MANUAL_SETTING = 11001;
    // 连接pin代码
    public static final int CLICK_PIN_CODE_CONNECT = 11002;
    // 连接绑定
    public static final int CLICK_PIN_CODE_BIND = 11003;
    // 连接失败
    public static final int CLICK_PIN_CODE_BIND_ERROR = 11004;
    // 配置pin代码
    public static final int CLICK_PIN_CODE_CONFIG = 11005;
    // 不进行配置
    public static final int CLICK_PIN_CODE_CONFIG_SKIP = 11006;
    // 绑定配网
    public static final int CLICK_PIN_CODE_BIND_WIFI = 11007;

    // 蓝牙异常断开连接
    public static final int CODE_DISCONNECT_BLE = 21001;
}
