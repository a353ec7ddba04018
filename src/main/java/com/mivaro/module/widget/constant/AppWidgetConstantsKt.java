/*
 * Holds the constants shared by the app widget code: action names, extra keys, operation and
 * service codes, click types, status keys and fast-command keys. The class is final and has only
 * static compile-time constants, so callers read them directly. Any code that sends a value and
 * any code that receives it must use the identical string or number.
 */
package com.mivaro.module.widget.constant;

import org.jetbrains.annotations.NotNull;

public final class AppWidgetConstantsKt {

    /**
     * Each action string uses the same prefix and differs only in its final segment, so changing a
     * value breaks any matcher that expects the old text.
     */
    @NotNull
    public static final String ACTION_APPWIDGET_CLEAN = "com.mivaro.movahome.action.appwidget.action_clean";

    @NotNull
    public static final String ACTION_APPWIDGET_CHARGING = "com.mivaro.movahome.action.appwidget.action_charging";

    @NotNull
    public static final String ACTION_APPWIDGET_CLICK_LIST = "com.mivaro.movahome.action.appwidget.action_click_list";

    @NotNull
    public static final String ACTION_APPWIDGET_FLUSH_TOKEN = "com.mivaro.movahome.action.appwidget.action_flush_token";

    @NotNull
    public static final String ACTION_APPWIDGET_FLUSH = "com.mivaro.movahome.action.appwidget.action_flush";

    @NotNull
    public static final String ACTION_APPWIDGET_ADD = "com.mivaro.movahome.action.appwidget.action_add";

    @NotNull
    public static final String ACTION_APPWIDGET_OPEN_APP = "com.mivaro.movahome.action.appwidget.action_open_app";

    @NotNull
    public static final String ACTION_APPWIDGET_CHANGE_DEVICE = "com.mivaro.movahome.action.appwidget.action_change_device";

    /**
     * The pin and pin-id actions differ only by the trailing _id, so a prefix or contains check on
     * the pin action would also match the pin-id action.
     */
    @NotNull
    public static final String ACTION_APPWIDGET_PIN = "com.mivaro.movahome.action.appwidget.action_appwidget_pin";

    @NotNull
    public static final String ACTION_APPWIDGET_PIN_ID = "com.mivaro.movahome.action.appwidget.action_appwidget_pin_id";

    /**
     * The keys below identify values by string. Most carry a key_ prefix, but
     * KEY_APPWIDGET_SELECTEDINDEX further down is plain selectedIndex, so code must use the
     * constant rather than assume the prefix.
     */
    @NotNull
    public static final String KEY_APPWIDGET_UID = "key_uid";

    @NotNull
    public static final String KEY_APPWIDGET_DID = "key_did";

    @NotNull
    public static final String KEY_APPWIDGET_MODEL = "key_model";

    @NotNull
    public static final String KEY_APPWIDGET_DOMAIN = "key_domain";

    @NotNull
    public static final String KEY_APPWIDGET_HOST = "key_host";

    @NotNull
    public static final String KEY_APPWIDGET_ACTION = "key_action";

    @NotNull
    public static final String KEY_APPWIDGET_CLICK = "key_click";

    @NotNull
    public static final String KEY_APPWIDGET_TYPE = "key_type";

    @NotNull
    public static final String KEY_APPWIDGET_ID = "key_id";

    @NotNull
    public static final String KEY_APPWIDGET_IMGURL = "key_imagUrl";

    @NotNull
    public static final String KEY_APPWIDGET_CATEGORY = "key_category";

    @NotNull
    public static final String KEY_APPWIDGET_BUNDLE = "key_bundle";

    @NotNull
    public static final String KEY_APPWIDGET_SELECTEDINDEX = "selectedIndex";

    /**
     * Operator codes are the consecutive values 0 to 3. They overlap the click-type values 1 and
     * 2, so values from these two groups must not be compared with each other.
     */
    public static final int CODE_OPERATOR_UPDATE = 0;

    public static final int CODE_OPERATOR_ADD = 1;

    public static final int CODE_OPERATOR_ERROR_TOKEN = 2;

    public static final int CODE_OPERATOR_ERROR = 3;

    /**
     * Activity and service codes are multiples of 100000, from 100000 to 900000, and each is used
     * once. The activity code takes 500000, so the service codes skip it, and a new code must pick
     * an unused multiple.
     */
    public static final int CODE_ACTIVITY_APPWIDGET_ADD = 500000;

    public static final int CODE_SERVICE_APPWIDGET_CLEAN = 100000;

    public static final int CODE_SERVICE_APPWIDGET_CHARGING = 200000;

    public static final int CODE_SERVICE_APPWIDGET_CLICK_VIDEO = 300000;

    public static final int CODE_SERVICE_APPWIDGET_FLUSH_TOKEN = 400000;

    public static final int CODE_SERVICE_APPWIDGET_OPEN_APP = 600000;

    public static final int CODE_SERVICE_APPWIDGET_CHANGE_DEVICE = 700000;

    public static final int CODE_SERVICE_APPWIDGET_FAST_CMD_LIST = 800000;

    public static final int CODE_SERVICE_APPWIDGET_CLICK_FASDT_COMMAND = 900000;

    public static final int KEY_CLICK_TYPE_VIDEO = 1;

    public static final int KEY_CLICK_TYPE_FASTCMD = 2;

    @NotNull
    public static final String STATUS_APPWIDGET_SUPPORT_VIDEO = "status_supportVideo";

    @NotNull
    public static final String STATUS_APPWIDGET_SUPPORT_VIDEO_PERMISSION = "status_supportVideo_permission";

    @NotNull
    public static final String STATUS_APPWIDGET_SUPPORT_VIDEO_MULTITASK = "status_supportVideo_multitask";

    @NotNull
    public static final String STATUS_APPWIDGET_DEVICE_STATUS = "status_device_status";

    @NotNull
    public static final String STATUS_APPWIDGET_DEVICE_ONLINE = "status_device_online";

    @NotNull
    public static final String STATUS_APPWIDGET_DEVICE_NAME = "status_device_name";

    @NotNull
    public static final String STATUS_APPWIDGET_MSG = "status_appwidget_msg";

    @NotNull
    public static final String STATUS_APPWIDGET_RET = "status_appwidget_ret";

    @NotNull
    public static final String STATUS_APPWIDGET_DEVICE_CLEAN_AREA = "status_device_clean_area";

    @NotNull
    public static final String STATUS_APPWIDGET_DEVICE_CLEAN_TIME = "status_device_clean_time";

    @NotNull
    public static final String STATUS_APPWIDGET_DEVICE_POWER = "status_device_power";

    @NotNull
    public static final String STATUS_APPWIDGET_DEVICE_SHARE = "status_device_share";

    @NotNull
    public static final String STATUS_APPWIDGET_SUPPORT_FAST_COMMAND = "status_appwidget_support_fast_command";

    /**
     * This key's string is the text of STATUS_APPWIDGET_SUPPORT_FAST_COMMAND followed by _list, so
     * the two keys stay distinct.
     */
    @NotNull
    public static final String STATUS_APPWIDGET_FAST_COMMAND_LIST = "status_appwidget_support_fast_command_list";

    @NotNull
    public static final String FASTCMD_POSITION = "fastcmd_position";

    @NotNull
    public static final String FASTCMD_ID = "fastcmd_id";

    @NotNull
    public static final String FASTCMD_STATE = "fastcmd_state";

    @NotNull
    public static final String FASTCMD_LIST_DATA = "fastcmd_list_data";
}
