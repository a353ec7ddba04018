/*
 * These are string keys that extend the shared ParameterConstants, covering a remembered WiFi
 * list, an entered WiFi name and password, a step, a step result, QR scan results, a scan type, a
 * device number and a WiFi name. A writer and a reader must use the same constant, because only
 * the literal value links them.
 */
package com.mivaro.feature.connect.constant;

import android.mivaro.module.constant.ParameterConstants;

public class ExtraConstants extends ParameterConstants {
    /**
     * 记忆的WiFi信息
     */
    public static final String SP_KEY_WIFI_LIST ="sp_wifi_list";
    /**
     * 输入的名称
     */
    public static final String EXTRA_INPUT_WIFI_NAME ="extra_wifi_name";

    /**
     * 输入的密码
     */
    public static final String EXTRA_INPUT_WIFI_PWD ="extra_wifi_pwd";

    /**
     * 步骤
     */
    public static final String EXTRA_STEP = "extra_step";

    /**
     * 扫码结果di
     */
    public static final String EXTRA_QR_PAIR_DI ="extra_qr_pair_di";

    /**
     * 扫码结果key
     */
    public static final String EXTRA_QR_PAIR_KEY ="extra_qr_pair_key";

    /**
     * 步骤：结果
     */
    public static final String EXTRA_STEP_RESULT = "extra_step_result";

    /**
     * 扫码类型
     */
    public static final String EXTRA_SCAN_TYPE = "device_scType";


    /**
     * 设备 编号key
     */
    public static final String EXTRA_PARAM_DID = "extra_param_did";


    /**
     * WiFi名称
     */
    public static final String EXTRA_WIFI_NAME = "device_wifi_name";
}
