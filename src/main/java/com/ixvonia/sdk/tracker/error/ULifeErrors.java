/*
 * Repeats the Error enum's codes as plain int constants, so callers can use them where an int is
 * needed, such as in case labels or direct comparison with a returned code. As compile-time
 * constants they are copied into calling classes, so changing a number reaches callers only after
 * they are recompiled. Names match the enum except PLAY_MUSIC_INTERRUPT_ERROR, which is
 * PLAY_MUSIC_INTERRUPT in Error.
 */
package com.ixvonia.sdk.tracker.error;

import org.jetbrains.annotations.NotNull;

public final class ULifeErrors {

    public static final int UNKNOWN = 13022000;  // 网络错误
    public static final int PARSE_ERROR = 13022003;  // 解析错误
    /**
     * 1002, 1005, 1006, 11011 and the 178xx fence and target codes sit outside the 1302xxxx range,
     * so a range test on the prefix would miss them.
     */
    public static final int CONNECT_ERROR = 1002;  // 网络连接失败
    public static final int HTTP_ERROR = 13021002;  // 无法连接网络
    public static final int TIMEOUT_ERROR = 1005;  // 网络连接超时
    public static final int SERVICE_ERROR = 1006;  // 服务器异常
    public static final int TIME_OUT = 11011;  // 更新数据点超时
    public static final int ALREADY_ADD_DEVICE = 17805;  // 设备信息已添加
    public static final int TARGET_NOT_EXIST = 17807;  // 目标不存在
    public static final int FENCE_NUM_MAXIMUMS = 17808;  //  围栏个数达到上限
    public static final int FENCE_ALREADY_EXIST = 17809;  // 围栏已经存在
    public static final int FENCE_NAME_ALREADY_EXIST = 17810;  // 围栏名称已存在
    public static final int FENCE_NOT_EXIST = 17811;  // 围栏不存在
    public static final int SDK_UN_INIT = 13021008;  // sdk初始化错误
    public static final int GLOCALME_ARGS_MISSING_ERROR = 13021001;  // glocalme token 缺少异常
    public static final int NULL_POINT_ERROR = 13021009;  // 空异常
    public static final int CLASS_CAST_ERROR = 13021010;  // 类型转换异常
    public static final int AWS_MQTT_CONNECT_ERROR = 13021011;  // AWS 连接失败
    public static final int AWS_MQTT_DISCONNECTED_ERROR = 13021012;  // AWS 断开异常
    public static final int UPLOAD_ERROR = 13022004;  // 上传失败异常
    /**
     * Named with an _ERROR suffix, unlike the matching enum entry PLAY_MUSIC_INTERRUPT.
     */
    public static final int PLAY_MUSIC_INTERRUPT_ERROR = 13023001;  // 播放音乐中断
    public static final int PLAY_MUSIC_ERROR = 13023002;  // 播放音乐失败异常
    public static final int POSITION_ERROR = 13021013;  // 定位异常
    public static final int AGORA_INIT_ERROR = 13023012;  // 声网初始化异常
    public static final int AGORA_INTO_ROOM_ERROR = 13023007;  // 自己加入频道失败异常
    public static final int AGORA_CHANNEL_ERROR = 13023010;  //  频道有错误
    public static final int AGORA_REMOTE_CALLING_ERROR = 13023008;  // 对方正在其它会话（忙线）
    public static final int AGORA_REMOTE_INTO_ROOM_TIMEOUT_ERROR = 13023009;  // 对方进房间超时
    public static final int AGORA_LEAVE_ROOM_ERROR = 13023011;  // 远端进频道后又被动离开了频道
    public static final int AGORA_GET_TOKEN_ERROR = 13023006;  // 获取声网token失败
    public static final int FIND_MODE_ERROR = 13023003;  // 查找模式异常
    /**
     * Has the same value as FIND_MODE_ERROR, so one switch cannot list both as separate case
     * labels; Java rejects the duplicate label at compile time.
     */
    public static final int FIND_MODE_PERMISSION_ERROR = 13023003;  // 查找模式权限拒绝异常
    public static final int TRACK_MODE_ERROR = 13023004;  // 轨迹模式异常
    public static final int TRACK_MODE_GPS_ERROR = 13023005;  // 轨迹模式异常
    public static final int CONNECT_BLE_ERROR = 13021005;  // 连接蓝牙失败
    public static final int BLE_PERMISSION_DIED_ERROR = 13021003;  // 蓝牙权限未允许异常
    public static final int BLE_NOT_ENABLE_ERROR = 13021004;  // 蓝牙不可用
    public static final int DEVICE_OFFLINE_ERROR = 13022001;  // 设备不在线
    public static final int DEVICE_SCAN_WIFI_TIME_OUT_ERROR = 13023014;  // 扫描WiFi超时
    public static final int DEVICE_SCAN_WIFI_ERROR = 13023015;  // 扫描WiFi出错

    /**
     * Carries no state; every code is a static constant.
     */
    @NotNull
    public static final ULifeErrors INSTANCE = new ULifeErrors();

    private ULifeErrors() {
    }
}
