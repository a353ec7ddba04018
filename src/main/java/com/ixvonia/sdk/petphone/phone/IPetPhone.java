/*
 * Declares the client API for a pet tracker device and its owner's account: pet profiles and sound
 * files, location and find-mode tasks, device commands and properties, friends, fences, home
 * Wi-Fi, music lists, and audio play and call channels. Operations report through Kotlin function
 * callbacks instead of return values: onSuccess gets Unit, an entity, or a key-value Map for
 * device commands, and onError gets a ULifeError. Task-style calls add onStarted, progress,
 * mode-change or onEnd callbacks. The audio calls take a listener from the audio packages and hand
 * back an engine. Deprecated overloads sit beside the replacements named in their ReplaceWith.
 * @Keep stops shrinking tools from renaming or removing the type.
 */
package com.ixvonia.sdk.petphone.phone;

import android.graphics.Bitmap;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;

import com.ixvonia.sdk.petphone.audio.call.CallDeviceEngine;
import com.ixvonia.sdk.petphone.audio.call.ICallListener;
import com.ixvonia.sdk.petphone.audio.player.AudioPlayEngine;
import com.ixvonia.sdk.petphone.audio.player.IAudioPlayListener;
import com.ixvonia.sdk.petphone.bean.ScanResult;
import com.ixvonia.sdk.petphone.trust_wifi.Scanner;
import com.ixvonia.sdk.tracker.AudioConfig;
import com.ixvonia.sdk.tracker.error.ULifeError;
import com.ixvonia.sdk.tracker.repository.client.bss.entity.DictionaryInfo;
import com.ixvonia.sdk.tracker.repository.client.bss.entity.UploadMp3Resp;
import com.ixvonia.sdk.tracker.repository.client.device.entity.DeviceDetail;
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition;
import com.ixvonia.sdk.tracker.repository.client.device.entity.FenceInfo;
import com.ixvonia.sdk.tracker.repository.client.device.entity.FriendInfo;
import com.ixvonia.sdk.tracker.repository.client.device.entity.FriendLogInfo;
import com.ixvonia.sdk.tracker.repository.client.device.entity.MusicInfosEntity;
import com.ixvonia.sdk.tracker.repository.client.device.entity.MusicListEntity;
import com.ixvonia.sdk.tracker.repository.client.device.entity.MusicPlayEntity;
import com.ixvonia.sdk.tracker.repository.client.device.entity.PetInfo;
import com.ixvonia.sdk.tracker.repository.client.device.entity.PetSearchPetInfo;
import com.ixvonia.sdk.tracker.repository.client.device.entity.SoundInfo;
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackDeviceAggregationInfo;
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceAttr;
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceInfo;
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerHistoryPositionListResponse;
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrustWifiInfo;
import com.ixvonia.sdk.tracker.task.TaskController;
import com.ixvonia.sdk.tracker.task.find.FindModeStatus;
import com.ixvonia.sdk.tracker.task.positioning.AccuracyPosition;
import com.ixvonia.sdk.tracker.task.tools.ble.BleClient;
import com.ixvonia.sdk.tracker.tracker.ReportFrequency;
import com.ixvonia.sdk.tracker.tracker.TaskType;
import com.ixvonia.sdk.tracker.tracker.TrainingType;
import com.ixvonia.sdk.tracker.tracker.WorkMode;

import java.io.File;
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
 * 跟宠物通信服务接口
 */
@Keep
public interface IPetPhone {

    /**
     * 设置场景
     */
    public void setScene(@NotNull String token);

    /**
     * get uid
     */
    @Nullable String getUserId();

    /**
     * get tk
     */
    @Nullable String getToken();

    /**
     * 新增宠物信息
     *
     * @param name     宠物昵称
     * @param breed    品种id
     * @param gender   性别
     * @param birthday 生日
     * @param weight   体重
     * @param avatar   头像路径
     */
    public void addPetInfo(@NotNull String name, @Nullable String breed, @Nullable String gender, @Nullable String birthday, @Nullable String weight, @Nullable String avatar, @Nullable Long age, @Nullable String remark, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 更新宠物信息
     *
     * @param petId    宠物编号
     * @param name     宠物昵称
     * @param breed    品种id
     * @param gender   性别
     * @param birthday 生日
     * @param weight   体重
     * @param avatar   头像路径
     */
    public void updatePetInfo(@NotNull String petId, @Nullable String name, @Nullable String breed, @Nullable String gender, @Nullable String birthday, @Nullable String weight, @Nullable String avatar, @Nullable Long age, @Nullable String remark, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取宠物详情
     */
    public void getPetInfo(@NotNull Function1<? super TrackerDeviceInfo, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 添加宠物声音文件
     */
    public void addSoundFile(@NotNull String name, float duration, @NotNull String soundFileInfo, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 声纹采集
     */
    public void addVoiceprint(@NotNull String name, float duration, @NotNull String soundFileInfo, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 删除宠物声音文件
     */
    public void deleteSoundFile(long id, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 编辑宠物声音文件
     */
    public void updateSoundFile(long id, @Nullable String name, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取宠物声音文件列表
     */
    public void getSoundList(@NotNull Function1<? super List<SoundInfo>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 启动寻宠模式音源
     *
     * @param wsg84Longitude 经度
     * @param wsg84Latitude  纬度
     */
    public void startDevicePositionTask(double wsg84Longitude, double wsg84Latitude, @NotNull Function0<Unit> onStarted, @NotNull Function1<? super FindModeStatus, Unit> onFindModeStatusChange, @NotNull Function1<? super ULifeError, Unit> onError, @NotNull Function1<? super FindModeStatus, Unit> onEnd);

    /**
     * 重载方法--启动寻宠音源接口
     *
     * @param mode           命令模式
     * @param wsg84Longitude 经度
     * @param wsg84Latitude  纬度
     */
    @kotlin.Deprecated(message = "此方法已废弃", replaceWith = @ReplaceWith(expression = "startDevicePositionTask(wsg84Longitude, wsg84Latitude, onStarted, onFindModeStatusChange, onError, onEnd)", imports = {}))
    public void startDevicePositionTask(int mode, double wsg84Longitude, double wsg84Latitude, @NotNull Function0<Unit> onStarted, @NotNull Function1<? super FindModeStatus, Unit> onFindModeStatusChange, @NotNull Function1<? super ULifeError, Unit> onError, @NotNull Function1<? super FindModeStatus, Unit> onEnd);

    /**
     * 获取设备最新位置
     */
    public void getDeviceLocation(@NotNull String deviceId, @NotNull Function1<? super DevicePosition, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取设备历史位置
     */
    public void getDeviceHistoryPosition(@NotNull String deviceId, @NotNull String startTime, @Nullable String endTime, @NotNull Function1<? super TrackerHistoryPositionListResponse, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 实时跟踪模式
     */
    public void startTrackingDevicePositionTask(@NotNull Function0<Unit> onStarted, @NotNull Function1<? super DevicePosition, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError, @NotNull Function1<? super WorkMode, Unit> onModeChange);

    /**
     * 高精度定位触发
     */
    public void startDeviceHighPrecisionPositioningTask(@Nullable Integer timeoutSeconds, @NotNull Function0<Unit> onStarted, @NotNull Function1<? super AccuracyPosition, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError, @NotNull Function0<Unit> onEnd);

    /**
     * 设置工作模式
     */
    public void setDeviceMode(@NotNull WorkMode mode, @NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 设置设备服务上报策略。
     */
    public void setDeviceLocationReportingFrequency(@NotNull ReportFrequency frequency, @NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 通知设备上报当前定位
     */
    public void requestDeviceLocationUpdate(@NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 设置设备音量
     */
    public void setDeviceVolume(@IntRange(from = 0, to = 100) int value, @NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 设置设备灯光等级
     */
    public void setDeviceLighting(int level, @NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 开启设备紧急入网通道
     */
    public void startDeviceEmergencyInternet(@NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 关闭设备紧急入网通道
     */
    public void stopDeviceEmergencyInternet(@NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 开启设备闪光灯
     */
    public void startDeviceFlashLight(@IntRange(from = 1) int seconds, @NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 关闭设备闪光灯
     */
    public void stopDeviceFlashLight(@NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 重启设备
     */
    public void rebootDevice(@NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 关闭设备
     */
    public void shutdownDevice(@NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 设置设备的基础属性值
     */
    public void setProps(@NotNull Map<String, ? extends Object> data, @NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取设备属性值
     */
    public void getDeviceProps(@NotNull Function1<? super TrackDeviceAggregationInfo, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取设备详情
     */
    public void getDeviceInfo(@NotNull Function1<? super DeviceDetail, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 校准设备位置
     */
    public void calibrateDeviceLocation(double wsg84Longitude, double wsg84Latitude, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取设备特性列表
     */
    @kotlin.Deprecated(message = "此方法已废弃", replaceWith = @ReplaceWith(expression = "getDeviceFeatureStatus(codeList, onSuccess, onError)", imports = {}))
    public void getDeviceFeatureStatus(@NotNull Function1<? super String, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取设备的特性状态
     */
    public void getDeviceFeatureStatus(@NotNull List<String> codeList, @NotNull Function1<? super List<TrackerDeviceAttr>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 更新特性状态
     */
    public void setDeviceFeatureStatus(@NotNull String code, @NotNull String value, @NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 更新设备属性
     */
    @kotlin.Deprecated(message = "此方法已废弃", replaceWith = @ReplaceWith(expression = "setDeviceFeatureStatus(type, state, onSuccess, onError)", imports = {}))
    public void setDeviceFeatureStatus(@NotNull String type, @NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取宠物品种列表
     */
    public void getPetBreedType(@NotNull String section, @NotNull Function1<? super List<DictionaryInfo>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 上传声音文件
     */
    public void uploadSoundFile(@NotNull File file, @NotNull Function1<? super UploadMp3Resp, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 连接设备蓝牙
     */
    public void connectDeviceBle(long deviceId, @NotNull Function2<? super String, ? super BleClient, Unit> onSuccess, @NotNull Function2<? super String, ? super Integer, Unit> onProgress, @NotNull Function2<? super String, ? super ULifeError, Unit> onError);

    /**
     * 获取任务管理器
     */
    @Nullable
    public TaskController getManager(@NotNull TaskType key);

    /**
     * 设备开始发出铃声
     */
    public void setDeviceStartRing(@IntRange(from = 1, to = 3000) long timerLengthMs, @NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 停止发出铃声
     */
    public void setDeviceStopRing(@NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 设置设备声纹
     */
    public void setDeviceVoiceprint(long trainLengthMs, @NotNull String wavePcmFilepath, int volumeGain, @NotNull TrainingType type, @NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * On success this delivers a FriendInfo object rather than the no-argument onSuccess used by
     * deleteFriend and the blacklist calls. callId, type and acceptType are plain numbers with no
     * range annotation here, unlike setDeviceVolume's 0 to 100, so which values are accepted rests
     * with the implementation.
     */
    public void acceptFriendRequest(long callId, int type, int acceptType, @NotNull Function1<? super FriendInfo, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 根据id获取单个好友信息
     */
    public void getFriendInfo(@NotNull String memberId, @NotNull String friendId, @NotNull Function1<? super PetInfo, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 删除好友
     */
    public void deleteFriend(long friendId, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 添加好友黑名单
     */
    public void addFriendToBlackList(long friendId, @NotNull String description, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 移除好友黑名单
     */
    public void removeFriendFromBlackList(long friendId, @NotNull String description, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 查询好友黑名单列表
     */
    public void getFriendBlackList(@NotNull String memberId, @NotNull Function1<? super List<? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 查询好友列表
     */
    public void getFriendList(@NotNull String memberId, @Nullable Integer start, @NotNull Function1<? super List<FriendInfo>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 查询日志列表
     */
    public void getFriendLogList(@NotNull String memberId, @NotNull Function1<? super List<FriendLogInfo>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 更新好友状态
     */
    public void updateFriendStatus(long friendId, @NotNull String memberId, @NotNull String status, @Nullable String description, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * A static helper for callers that have no description to send. As a member class of an
     * interface it is implicitly public and static, so it needs no IPetPhone instance of its own
     * and is called as IPetPhone.FriendStatusHelper.updateFriendStatusNoExtra.
     */
    public final class FriendStatusHelper {
        /**
         * Takes the target implementation as an explicit argument and passes the same friendId,
         * memberId, status and both callbacks through unchanged. If instance is null, the call
         * throws NullPointerException before any request is made. Success and failure are reported
         * only through the callbacks the implementation invokes.
         */
        public static void updateFriendStatusNoExtra(IPetPhone instance, long friendId, String memberId, String status, Function0<Unit> onSuccess, Function1<? super ULifeError, Unit> onError) {
            // Supplies null for description in the fourth position, which updateFriendStatus marks
            // @Nullable. The remaining arguments keep that method's order.
            instance.updateFriendStatus(friendId, memberId, status, null, onSuccess, onError);
        }
    }

    /**
     * 更新好友通话状态
     */
    public void updateFriendCallState(long friendId, @NotNull String memberId, int state, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 扫描附近wifi
     */
    public void scanWiFi(@NotNull Function1<? super ScanResult, Unit> onSuccess,@NotNull Function1<? super Scanner, Unit> onStarted,@NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取扫描到的设备信息列表
     */
    public void getScannedDeviceInfoList(@NotNull String section, @NotNull List<String> bssids, @NotNull Function1<? super List<PetSearchPetInfo>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 创建宠物语音播放通道
     */
    public void createDeviceAudioPlay(@Nullable AudioConfig audioConfig, @NotNull IAudioPlayListener callback, @NotNull Function1<? super AudioPlayEngine, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 摧毁宠物语音播放通道
     */
    public void destroyDeviceAudioPlay(@NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 宠物语音发起通话
     */
    public void startCallToDevice(@NotNull ICallListener callback, @NotNull Function1<? super CallDeviceEngine, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 接听设备发起的通话
     */
    public void acceptCallFromDevice(@NotNull ICallListener callback, @NotNull Function1<? super CallDeviceEngine, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 结束宠物语音通话
     */
    public void endDeviceCall(@NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 飞行模式
     */
    public void enableDeviceAirplaneMode(int isOpen, @NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 蓝牙
     */
    public void enableDeviceBluetooth(long isOpen, @NotNull Function1<? super Map<String, ? extends Object>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 添加安心守护区域
     */
    public void addDeviceFences(@Nullable String areaId, @Nullable String petId, @Nullable String setupWay, @Nullable String areaName, @Nullable String geo, @Nullable String openStatus, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 更新安心守护区域
     */
    public void updateDeviceFences(@Nullable String areaId, @Nullable String petId, @Nullable String setupWay, @Nullable String areaName, @Nullable String geo, @Nullable String openStatus, @Nullable String alarmNotify, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取安心守护区域列表
     */
    public void getDeviceFences(@NotNull Function1<? super List<FenceInfo>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 删除安心守护区域
     */
    public void deleteDeviceFences(@NotNull String areaId, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 请求添加好友
     */
    public void requestAddFriend(@NotNull String petId, @NotNull String memberId, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 上传宠物头像图片
     */
    public void uploadPetAvatar(@NotNull Bitmap avatar, @NotNull Function1<? super String, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取设备列表
     */
    public void getDeviceList(@NotNull List<String> codeList, @Nullable String page, @Nullable String size, @Nullable String keyword, @Nullable String memberIds, @NotNull Function1<? super List<TrackDeviceAggregationInfo>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取家的wifi列表
     */
    public void getHouseWiFiList(@NotNull Function1<? super List<TrustWifiInfo>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 删除家的wifi
     */
    public void deleteHouseWiFi(@NotNull String petId, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 添加家的wifi
     * @param wifiName     wifi名称
     * @param wifiPassword wifi密码
     * @param location     位置名称
     * @param latitude     纬度
     * @param longitude    经度
     */
    public void addHouseWiFi(@NotNull String wifiName, @Nullable String wifiPassword, @NotNull String location, @NotNull String latitude, @NotNull String longitude, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 编辑家的wifi
     * @param id           编号
     * @param wifiName     wifi名称
     * @param wifiPassword wifi密码,没密码的传空值
     * @param location     位置名称
     * @param latitude     纬度
     * @param longitude    经度
     */
    public void updateHouseWiFi(@NotNull String id, @NotNull String wifiName, @Nullable String wifiPassword, @NotNull String location, @NotNull String latitude, @NotNull String longitude, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 根据歌单编号获取歌曲列表
     */
    public void getSongsByPlayListId(long musicPlayId, @NotNull String sourceId, @NotNull Function1<? super List<MusicInfosEntity>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取默认歌单列表
     */
    public void getDefaultMusicPlayList(@NotNull String sourceId, @NotNull String internationalCode, @NotNull Function1<? super List<MusicPlayEntity>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 设置设备闹钟
     */
    public void setDeviceAlarm(long deviceId, @Nullable String startTime, @Nullable Integer repeat, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 获取设备音乐列表
     */
    @kotlin.Deprecated(message = "此方法已废弃", replaceWith = @ReplaceWith(expression = "getDefaultMusicPlayList&&getSongsByPlayListId", imports = {}))
    public void getDeviceMusicList(@NotNull Function1<? super List<MusicListEntity>, Unit> onSuccess, @NotNull Function1<? super ULifeError, Unit> onError);

    /**
     * 销毁
     */
    public void onDestroy();
}
