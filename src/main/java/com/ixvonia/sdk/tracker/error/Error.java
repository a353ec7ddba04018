/*
 * Pairs each failure with a numeric code and message text, both read through getCode() and
 * getValue(). The numbers repeat the int constants in ULifeErrors one for one, but nothing ties
 * the two together, so a new or changed code must be edited in both places. Most codes fall in the
 * 1302xxxx range, while network and device-side ones such as 1002 or 17805 do not.
 */
package com.ixvonia.sdk.tracker.error;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Error {

    UNKNOWN(13022000, "Network error"),  // 网络错误
    PARSE_ERROR(13022003, "Parsing error"),  // 解析错误
    CONNECT_ERROR(1002, "Network connection failed"),  // 网络连接失败
    HTTP_ERROR(13021002, "No internet connection"),  // 请检查网络连接
    TIMEOUT_ERROR(1005, "Network connection timed out"),  // 网络连接超时
    SERVICE_ERROR(1006, "Server exception"),  // 服务器异常
    /**
     * The message text here is Chinese, unlike the English text of the entries above, so
     * getValue() output is not in a single language.
     */
    TIME_OUT(11011, "更新数据点超时"),
    ALREADY_ADD_DEVICE(17805, "Device information added"),  // 设备信息已添加
    TARGET_NOT_EXIST(17807, "Target does not exist"),  // 目标不存在
    FENCE_NUM_MAXIMUMS(17808, "Maximum number of fences reached"),  // 围栏个数达到上限
    FENCE_ALREADY_EXIST(17809, "Fence already exists"),  // 围栏已经存在
    FENCE_NAME_ALREADY_EXIST(17810, "Fence name already exists"),  // 围栏名称已存在
    FENCE_NOT_EXIST(17811, "Fence does not exist"),  // 围栏不存在
    SDK_UN_INIT(13021008, "sdk init error"),  // sdk初始化错误
    GLOCALME_ARGS_MISSING_ERROR(13021001, "glocalme token missing error"),  // glocalme token 缺少异常
    NULL_POINT_ERROR(13021009, "null point exception"),  // 空异常
    CLASS_CAST_ERROR(13021010, "class cast exception"),  // 类型转换异常
    AWS_MQTT_CONNECT_ERROR(13021011, "aws mqtt client connection error"),  // AWS 连接失败
    AWS_MQTT_DISCONNECTED_ERROR(13021012, "aws mqtt client disconnected error"),  // AWS 断开异常
    UPLOAD_ERROR(13022004, "upload error"),  // 上传失败异常
    PLAY_MUSIC_INTERRUPT(13023001, "play music interrupt"),  // 播放音乐中断
    PLAY_MUSIC_ERROR(13023002, "play music error"),  // 播放音乐失败异常
    POSITION_ERROR(13021013, "position error"),  // 定位异常
    AGORA_INIT_ERROR(13023012, "agora init error"),  // 声网初始化异常
    AGORA_INTO_ROOM_ERROR(13023007, "自己加入频道失败"),  // 自己加入频道失败异常
    AGORA_CHANNEL_ERROR(13023010, "agora channel error"),  //  频道有错误
    AGORA_REMOTE_CALLING_ERROR(13023008, "对方正在其它会话"),  // 对方正在其它会话（忙线）
    AGORA_REMOTE_INTO_ROOM_TIMEOUT_ERROR(13023009, "对方进房间超时"),  // 对方进房间超时
    AGORA_LEAVE_ROOM_ERROR(13023011, "远端进频道后又被动离开了频道"),  // 远端进频道后又被动离开了频道
    AGORA_GET_TOKEN_ERROR(13023006, "获取声网token失败"),  // 获取声网token失败
    FIND_MODE_ERROR(13023003, "open find mode error"),  // 查找模式异常
    /**
     * Reuses 13023003 from FIND_MODE_ERROR, so looking up an entry by code alone cannot tell these
     * two apart.
     */
    FIND_MODE_PERMISSION_ERROR(13023003, "open find mode permission dined error"),  // 查找模式权限拒绝异常
    TRACK_MODE_ERROR(13023004, "open track mode error"),  // 轨迹模式异常
    TRACK_MODE_GPS_ERROR(13023005, "track mode gps error"),  // 轨迹模式异常
    CONNECT_BLE_ERROR(13021005, "connect ble error"),  // 连接蓝牙失败
    BLE_PERMISSION_DIED_ERROR(13021003, "ble permission died error"),  // 蓝牙权限未允许异常
    BLE_NOT_ENABLE_ERROR(13021004, "ble is not enabled"),  // 蓝牙不可用
    DEVICE_OFFLINE_ERROR(13022001, "device offline"),  // 设备不在线
    DEVICE_SCAN_WIFI_TIME_OUT_ERROR(13023014, "扫描WiFi超时"),  // 扫描WiFi超时
    DEVICE_SCAN_WIFI_ERROR(13023015, "扫描WiFi出错");  // 扫描WiFi出错

    /**
     * Built once during class initialisation from values(), after all constants exist;
     * getEntries() returns this shared read-only list instead of the fresh array that values()
     * copies on each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Enum constructors are implicitly private, so the list above is the complete, fixed set of
     * entries.
     */
    Error(int code, @NotNull String value) {
        this.code = code;
        this.value = value;
    }

    private final int code;
    @NotNull
    private final String value;

    @NotNull
    public static EnumEntries<Error> getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the number given in the constant's declaration; two entries return 13023003.
     */
    public final int getCode() {
        return code;
    }

    /**
     * Returns the message as declared, never null.
     */
    @NotNull
    public final String getValue() {
        return value;
    }
}
