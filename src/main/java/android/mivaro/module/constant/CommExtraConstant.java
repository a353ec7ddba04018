/*
 * Holds only static string keys, with no logic: entrance type, device id and name, video and
 * notification flags, device warning and its code, extra data, Wi-Fi info and list, and data
 * source.
 */
package android.mivaro.module.constant;

public class CommExtraConstant {

    // 公共扩展常量

    /**
     * 入口类型
     */
    public static final String ENTRANCE_TYPE = "entranceType";
    /**
     * 设备id
     */
    public static final String DEVICE_ID = "deviceId";

    /**
     * The values are plain literals, so the code that writes a key and the code that reads it must
     * use the same constant.
     */
    public static final String DEVICE_NAME = "deviceName";
    public static final String IS_FROM_VIDEO = "isFromVideo";
    public static final String NOTIFICATION = "notification";

    /**
     * 设备报警信息
     */
    public static final String EXTRA_DEVICE_WARNING = "device_warning";


    /**
     * 设备报警码
     */
    public static final String EXTRA_DEVICE_WARNING_CODE = "device_warning_code";

    /**
     * 附加信息
     */
    public static final String EXTRA_EXTRA_DATA = "extra_data";

    /**
     * Wi-Fi信息
     */
    public static final String WIFI_INFO = "wifi_info";

    /**
     * Wi-Fi信息列表
     */
    public static final String WIFI_INFO_LIST = "wifi_info_list";

    /**
     * 数据来源
     */
    public static final String EXTRA_SOURCE = "source";
}
