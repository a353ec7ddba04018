/*
 * Declares the device operations: commands such as ring, light, airplane mode, reboot and
 * shutdown; reads of device info, lists, props and positions; pet and fence management; and
 * long-running positioning tasks. Most operations return void and report through Kotlin function
 * callbacks, usually an onSuccess that carries a result or a Map of returned values and an onError
 * that carries a ULifeError. Callers must therefore handle each outcome asynchronously rather than
 * from a return value. Task starters take extra callbacks for start, status change and end.
 * DeviceDefaults supplies static shortcuts that forward to setDeviceProps and getDeviceList with
 * fixed arguments.
 */
package com.ixvonia.sdk.tracker.tracker;

import android.graphics.Bitmap;

import androidx.annotation.IntRange;

import com.ixvonia.sdk.tracker.error.ULifeError;
import com.ixvonia.sdk.tracker.repository.TrackRepository;
import com.ixvonia.sdk.tracker.repository.client.device.entity.DeviceDetail;
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition;
import com.ixvonia.sdk.tracker.repository.client.device.entity.FenceInfo;
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackDeviceAggregationInfo;
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceInfo;
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerHistoryPositionListResponse;
import com.ixvonia.sdk.tracker.task.TaskController;
import com.ixvonia.sdk.tracker.task.find.FindModeStatus;
import com.ixvonia.sdk.tracker.task.positioning.AccuracyPosition;
import com.ixvonia.sdk.tracker.task.tools.ble.BleClient;

import java.util.List;
import java.util.Map;

import kotlin.ReplaceWith;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 所有设备相关需求的接口类
 */
public interface ITrackerDevice {

    /**
     * 设置场景类型
     * @param scene 场景类型
     */
    public void setScene(@NotNull String scene);

    /**
     * Returns the TaskController for one of the three TaskType constants. The result is nullable,
     * so callers must check for null before using the controller.
     */
    @Nullable
    public TaskController getManager(@NotNull TaskType type);

    /**
     * Teardown hook with no parameters and no callbacks, so it cannot report completion or failure
     * back to the caller, unlike almost every other operation here.
     */
    public void onDestroy();

    /**
     * 连接设备蓝牙
     * @param connectTimeOut 超时时间
     */
    public void connectDeviceBle(long connectTimeOut,
                                 @NotNull Function2<? super String,? super BleClient, Unit> onSuccess,
                                 @NotNull Function2<? super String,? super Integer, Unit> onStateChange,
                                 @NotNull Function2<? super String,? super ULifeError, Unit> onError);

    /**
     * 打开设备手电筒
     * @param brightness 亮度
     */
    public void startDeviceFlashLight(@IntRange(from=1)  int brightness,
                                      @NotNull Function1<? super Map<String, ?>, Unit> onSuccess,
                                      @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 开始设备响铃
     * @param second 开始响铃时间 (1-3000) s
     * @param onSuccess  成功回调
     * @param onError  失败回调
     */
    public void startDeviceRing(@IntRange(from = 1, to = 3000) long second,
                                @NotNull Function1<? super Map<String, ?>, Unit> onSuccess,
                                @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 停止设备响铃
     */
    public void stopDeviceRing(@NotNull Function1<? super Map<String, ?>, Unit> onSuccess,
                               @NotNull Function1<? super ULifeError, Unit> onError);


    /**
     * 关闭设备手电筒
     */
    public void stopDeviceFlashLight(@NotNull Function1<? super Map<String, ?>, Unit> onSuccess,
                                     @NotNull Function1<? super ULifeError, Unit> onError);


    /**
     * 开始设备飞行模式
     * @param time 飞行模式时间
     */
    public void enableDeviceAirplaneMode(int time,@NotNull Function1<? super Map<String, ?>,Unit> onSuccess,@NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 开启设备蓝牙
     * @param time 蓝牙开启时间
     */
    public void enableDeviceBluetooth(long time,@NotNull Function1<? super Map<String, ?>,Unit> onSuccess,@NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 启动设备灯光
     */
    public void startDeviceLight(int time,@NotNull Function1<? super Map<String, ?>, Unit> onSuccess,
                                 @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 启动设备应急联网
     */
    public void startDeviceEmergencyInternet(@NotNull Function1<? super Map<String, ?>, Unit> onSuccess,
                                             @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 停止设备应急联网
     */
    public void stopDeviceEmergencyInternet(@NotNull Function1<? super Map<String, ?>, Unit> onSuccess,
                                            @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 重启设备
     */
    public void rebootDevice(@NotNull Function1<? super Map<String, ?>, Unit> onSuccess,
                             @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取设备信息
     */
    public void getDeviceInfo(@NotNull Function1<? super DeviceDetail, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取设备列表
     * @param deviceIds 设备的deviceId列表，用于筛选设备列表
     * @param sort 排序方式
     * @param online 在线筛选
     * @param status 设备状态筛选
     * @param category 设备类型筛选
     */

    public void getDeviceList(@NotNull List<String> deviceIds,@Nullable String sort,@Nullable String online,
                              @Nullable String status,@Nullable String category,
                              @NotNull Function1<? super List<TrackDeviceAggregationInfo>, Unit> onSuccess,
                              @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * Nested static helper class. Each method takes the target device as an explicit first
     * argument named $this and forwards to that device's own interface method with some arguments
     * fixed. Callers get a shorter call, while the interface keeps the full signature.
     */
    public static final class DeviceDefaults {
        /**
         * Calls setDeviceProps with type 0 and passes props and both callbacks unchanged. For
         * example, setDefaultDeviceProps(d, props, ok, err) runs d.setDeviceProps(0, props, ok,
         * err), so success and errors arrive exactly as they would from setDeviceProps. A boxed 0
         * is passed here, not null, although setDeviceProps accepts a null type.
         */
        public static void setDefaultDeviceProps(ITrackerDevice $this, Map<String, ?> props, Function1<? super Map<String, ?>, Unit> onSuccess, Function1<? super ULifeError, Unit> onError) {
            $this.setDeviceProps(0, props, onSuccess, onError);
        }

        /**
         * Forwards the caller's deviceIds and both callbacks unchanged, so only the four optional
         * filters differ from a direct getDeviceList call.
         */
        public static void getDefaultDeviceList(ITrackerDevice $this, List<String> deviceIds, Function1<? super List<TrackDeviceAggregationInfo>, Unit> onSuccess, Function1<? super ULifeError, Unit> onError) {
            // The arguments follow getDeviceList's parameter order: sort "0", online "0", status
            // "1", category "0". All four are plain strings, so swapping any two would silently
            // change the filter without a compile error.
            $this.getDeviceList(deviceIds,"0","0" ,"1","0",onSuccess,onError);
        }
    }

    /**
     * 获取设备属性
     */
    public void getDeviceProps(@NotNull Function1<? super TrackDeviceAggregationInfo, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取宠物信息
     */
    public void getPetInfo(@NotNull Function1<? super TrackerDeviceInfo, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 添加宠物信息
     */
    public void addPetInfo(@NotNull String petName,
                           @Nullable String gender,
                           @Nullable String birthday,
                           @Nullable String species,
                           @Nullable String weight,
                           @Nullable String color,
                           @Nullable Long age,
                           @Nullable String remark,@NotNull Function0<Unit> onSuccess,
                           @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 修改宠物信息
     */
    public void updatePetInfo( @NotNull String petId,
                               @Nullable String petName,
                               @Nullable String gender,
                               @Nullable String birthday,
                               @Nullable String species,
                               @Nullable String weight,
                               @Nullable String color,
                               @Nullable Long age,
                               @Nullable String remark,@NotNull Function0<Unit> onSuccess,
                               @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 上传宠物头像
     */
    public void uploadPetAvatar(@NotNull Bitmap bitmap,@NotNull Function1<? super String, Unit> onSuccess,
                                @NotNull Function1<? super ULifeError, Unit> onError);

    /***
     * 设置设备工作模式
     */
    public void setDeviceMode(@NotNull WorkMode mode, @NotNull Function1<? super Map<String,?>, Unit> onSuccess,@NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 请求设备定位更新
     */
    public void requestDeviceLocationUpdate(@NotNull Function1<? super Map<String, ?>, Unit> onSuccess,
                                            @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 校准基站定位位置
     */
    public void calibrateDeviceLocation(double wgs84Latitude, double wgs84Longitude,@NotNull Function0<Unit> onSuccess,
                                        @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取添加的所有电子围栏信息
     */
    public void getDeviceFences(@NotNull Function1<? super List<FenceInfo>,Unit> onSuccess,@NotNull Function1<? super ULifeError,Unit> onError);


    /**
     * 添加围栏
     * @param fenceName         围栏名称
     * @param detailedAddress 围栏详细地址
     * @param longitude         围栏经度信息
     * @param latitude          围栏纬度信息
     * @param radius          围栏半径
     * @param countryCode       国家码
     */
    public void addDeviceFences(@Nullable String fenceName, @Nullable String detailedAddress, @Nullable String longitude, @Nullable String latitude, @Nullable String radius, @Nullable String countryCode, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError,Unit> onError);

    /**
     * 更新围栏
     * @param fenceId           围栏Id
     * @param fenceName         要修改的结果围栏名称
     * @param detailedAddress  要修改的结果围栏详细地址
     * @param longitude         要修改的结果经度信息
     * @param latitude          要修改的结果纬度信息
     * @param radius          要修改的结果半径
     * @param countryCode       国家码
     */
    public void updateDeviceFences(@Nullable String fenceId, @Nullable String fenceName, @Nullable String detailedAddress, @Nullable String longitude, @Nullable String latitude, @Nullable String radius, @Nullable String countryCode, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError,Unit> onError);

    /**
     * 删除围栏
     * @param fenceId           围栏Id
     */
    public void deleteDeviceFences(@NotNull String fenceId, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError,Unit> onError);

    /**
     * Both time bounds are plain strings whose format the signature does not enforce.
     * trackerDeviceId is the only nullable argument, and the result arrives as one
     * TrackerHistoryPositionListResponse through onSuccess.
     */
    public void getDeviceHistoryPosition(@NotNull String beginTime, @NotNull String endTime,@Nullable String trackerDeviceId,@NotNull Function1<? super TrackerHistoryPositionListResponse,Unit> onSuccess,@NotNull Function1<? super ULifeError,Unit> onError);

    /**
     * Exposes the TrackRepository behind this device. It is declared non-null, unlike getManager,
     * so callers may use it without a null check.
     */
    @NotNull
    public TrackRepository getRepo();

    /**
     * Requires a source string, which the signature does not limit to any set of values. The
     * position arrives through onSuccess as a DevicePosition, and any failure arrives through
     * onError.
     */
    public void getDeviceLocation(@NotNull String source,@NotNull Function1<? super DevicePosition,Unit> onSuccess,@NotNull Function1<? super ULifeError,Unit> onError);

    /**
     * Nullable, so callers must handle a missing token before using it.
     */
    @Nullable
    public String getToken();

    /**
     * Nullable like getToken, so the caller must handle a missing user id.
     */
    @Nullable
    public String getUserId();


    /**
     * 设置设备定位上报频率
     */
    public void setDeviceLocationReportingFrequency(@NotNull ReportFrequency frequency,
                                                    @NotNull Function1<? super Map<String,?>,Unit> onSuccess,@NotNull Function1<? super ULifeError,Unit> onError);


    /**
     * 开始设备的在线定位任务
     */
    public void startDevicePositionTask(double wsg84Longitude,double wsg84Latitude,@NotNull Function0<Unit> onStarted,@NotNull Function1<? super FindModeStatus,Unit> onFindModeStatusChange,
                                        @NotNull Function1<? super ULifeError, Unit> onError,@NotNull Function1<? super FindModeStatus, Unit> onEnd);

    /**
     * Deprecated overload that differs from the method above only by the leading int type. The
     * ReplaceWith expression lets Kotlin tooling rewrite a call into the newer form by dropping
     * type and passing every other argument in the same order. The two methods must therefore keep
     * matching parameter lists apart from type.
     */
    @kotlin.Deprecated(message="此方法已废弃",replaceWith = @ReplaceWith(expression = "startDevicePositionTask(wsg84Longitude, wsg84Latitude, onStarted, onFindModeStatusChange, onError, onEnd)",
            imports = {}))
    public void startDevicePositionTask(int type,double wsg84Longitude,double wsg84Latitude,@NotNull Function0<Unit> onStarted,@NotNull Function1<? super FindModeStatus,Unit> onFindModeStatusChange,
                                        @NotNull Function1<? super ULifeError, Unit> onError,@NotNull Function1<? super FindModeStatus,Unit> onEnd);

    /**
     * 启动追踪模式的事件监听
     */
    public void startTrackingDevicePositionTask(@NotNull Function0<Unit> onSuccess, @NotNull Function1<? super DevicePosition,Unit> onPosition,
                                                @NotNull Function1<? super ULifeError, Unit> onError,
                                                @NotNull Function1<? super WorkMode,Unit> onModeChange);


    /**
     * 启动设备精准定位（GNSS定位）
     * @param intervalSeconds 间隔时长
     * @param onSuccess 成功启动回调
     * @param onAccuracyPosition 精准定位回调 AccuracyPosition{@link com.ixvonia.sdk.tracker.task.positioning.AccuracyPosition}
     * @param onError 错误回调
     * @param onEnd 定位结束回调
     */
    public void startDeviceHighPrecisionPositioningTask(@Nullable Integer intervalSeconds, @NotNull Function0<Unit> onSuccess,
                                                        @NotNull Function1<? super AccuracyPosition,Unit>onAccuracyPosition,
                                                        @NotNull Function1<? super ULifeError, Unit> onError,
                                                        @NotNull Function0<Unit> onEnd);

    /**
     * 设置设备属性
     * @param type 属性类型
     * @param props 属性
     */
    public void setDeviceProps(@Nullable Integer type, @NotNull Map<String, ?> props,
                               @NotNull Function1<? super Map<String,?>, Unit> onSuccess,@NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * Same callback shape as rebootDevice: a Map of returned values on success, or a ULifeError on
     * failure.
     */
    public void shutdownDevice(@NotNull Function1<? super Map<String,?>, Unit> onSuccess,@NotNull Function1<? super ULifeError, Unit> onError);


}
