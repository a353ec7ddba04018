package com.ralvelor.smartlife.pet.bridge.pet

import com.blankj.utilcode.util.GsonUtils
import android.dreame.module.util.LogUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.ralvelor.smartlife.pet.bridge.pet.util.AudioRecorder
import com.ixvonia.sdk.petphone.ULife
import com.ixvonia.sdk.petphone.audio.player.AudioPlayEngine
import com.ixvonia.sdk.petphone.audio.player.IAudioPlayListener
import com.ixvonia.sdk.petphone.phone.IPetPhone

/**
 * React Native bridge over a ULife pet phone. Apart from deviceAuthorize, getDevice and the
 * recorder, every call needs a device from getDevice. Callback-based methods pass a success flag
 * plus a payload or message to safeInvokeCallback. audioStopRecord settles a Promise instead.
 */
class DMUlifeModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule() {

    /**
     * Null until getDevice succeeds. Each device method checks this first and fails with a hint to
     * call getDevice rather than reaching the SDK.
     */
    private var iPetPhone: IPetPhone? = null
    /**
     * getAudioPlayCurrentPosition reads this property and refuses to run while it is null.
     */
    private var deviceAudioPlayEngine: AudioPlayEngine? = null
    private val EVENT_AUDIO_PLAY_PROGRESS: String

    /**
     * 停止录制音频
     * @param promise Promise 回调
     */
    @ReactMethod
    fun audioStopRecord(promise: Promise) {
        LogUtil.d("GMUlifeModule", "audioStopRecord called")
        val audioRecorder = AudioRecorder.getInstance()
        
        // Stopping when nothing is recording rejects with NOT_RECORDING, so a repeated stop call
        // rejects rather than resolving a second time.
        if (!audioRecorder.isRecording()) {
            LogUtil.e("GMUlifeModule", "audioStopRecord failed: not recording")
            promise.reject("NOT_RECORDING", "未开始录制")
            return
        }
        
        try {
            audioRecorder.stopRecording()
            LogUtil.d("GMUlifeModule", "audioStopRecord success")
            
            val result = Arguments.createMap()
            result.putBoolean("success", true)
            promise.resolve(result)
        } catch (e: Exception) {
            LogUtil.e("GMUlifeModule", "audioStopRecord exception: ${e.message}")
            // Exception messages can be null, so a fixed text keeps the rejection message
            // non-null.
            promise.reject("AUDIO_STOP_ERROR", e.message ?: "停止录制异常")
        }
    }

    /**
     * 校准设备位置
     * @param latitude 纬度
     * @param longitude 经度
     * @param callback 回调函数
     */
    @ReactMethod
    fun calibrateDeviceLocation(latitude: Double, longitude: Double, callback: Callback) {
        LogUtil.d("GMUlifeModule", "calibrateDeviceLocation called, latitude: $latitude, longitude: $longitude")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "calibrateDeviceLocation failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // iPetPhone is a mutable property, so Kotlin cannot smart-cast it after the null check.
        // The safe call is what lets this compile; the check above is what reports the error.
        iPetPhone?.calibrateDeviceLocation(
            latitude,
            longitude,
            { calibrateDeviceLocationDone(callback) },
            { e -> calibrateDeviceLocationFailed(callback, e) }
        )
    }

    /**
     * 创建设备端IM语音播放器
     * @param callback 回调函数
     */
    @ReactMethod
    fun createDeviceAudioPlay(callback: Callback) {
        LogUtil.d("GMUlifeModule", "createDeviceAudioPlay called")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "createDeviceAudioPlay failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // The engine argument is always null here. The engine produced by the SDK arrives through
        // the ready lambda below.
        val audioPlayEngine: AudioPlayEngine? = null
        
        // 创建 IPetPhone 需要的监听器
        val listener = object : IAudioPlayListener {
            override fun onAudioPlayPositionChanged(position: Long) {
                LogUtil.d("GMUlifeModule", "createDeviceAudioPlay onAudioPlayPositionChanged: position=$position")
                onReceiveNativeEvent(EVENT_AUDIO_PLAY_PROGRESS, GsonUtils.toJson(mapOf(
                    "type" to "playPositionChanged",
                    "position" to position
                )))
            }
            
            override fun onAudioPlayStateChanged(state: Int, reasonCode: Int) {
                LogUtil.d("GMUlifeModule", "createDeviceAudioPlay onAudioPlayStateChanged: state=$state, reasonCode=$reasonCode")
                onReceiveNativeEvent(EVENT_AUDIO_PLAY_PROGRESS, GsonUtils.toJson(mapOf(
                    "type" to "playStateChanged",
                    "state" to state,
                    "reasonCode" to reasonCode
                )))
            }
            
            override fun onAudioRouteChanged(routing: Int) {
                LogUtil.d("GMUlifeModule", "createDeviceAudioPlay onAudioRouteChanged: routing=$routing")
                onReceiveNativeEvent(EVENT_AUDIO_PLAY_PROGRESS, GsonUtils.toJson(mapOf(
                    "type" to "audioRouteChanged",
                    "routing" to routing
                )))
            }
            
            override fun onChannelStateChange(state: Int, reasonCode: Int) {
                LogUtil.d("GMUlifeModule", "createDeviceAudioPlay onChannelStateChange: state=$state, reasonCode=$reasonCode")
                onReceiveNativeEvent(EVENT_AUDIO_PLAY_PROGRESS, GsonUtils.toJson(mapOf(
                    "type" to "channelStateChange",
                    "state" to state,
                    "reasonCode" to reasonCode
                )))
            }
        }
        
        // The ready lambda's parameter shadows the deviceAudioPlayEngine property. This method
        // never assigns that property.
        iPetPhone?.createDeviceAudioPlay(
            audioPlayEngine,  // AudioPlayEngine 参数
            listener,         // IAudioPlayListener 参数
            { deviceAudioPlayEngine ->
                createDeviceAudioPlayReady(callback, deviceAudioPlayEngine)
            },
            { e -> createDeviceAudioPlayFailed(callback, e) }
        )
    }

    /**
     * 删除设备电子围栏
     * @param fenceId 围栏ID
     * @param callback 回调函数
     */
    @ReactMethod
    fun deleteDeviceFences(fenceId: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "deleteDeviceFences called, fenceId: $fenceId")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "deleteDeviceFences failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        iPetPhone?.deleteDeviceFences(
            fenceId,
            { deleteDeviceFencesDone(callback) },
            { e -> deleteDeviceFencesFailed(callback, e) }
        )
    }

    /**
     * 删除好友
     * @param id 好友ID
     * @param callback 回调函数
     */
    @ReactMethod
    fun deleteFriend(id: Int, callback: Callback) {
        LogUtil.d("GMUlifeModule", "deleteFriend called, id: $id")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "deleteFriend failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        iPetPhone?.deleteFriend(
            id,
            { deleteFriendDone(callback) },
            { e -> deleteFriendFailed(callback, e) }
        )
    }

    /**
     * 删除绑定的家庭WiFi
     * @param params JSON参数（包含wifiId）
     * @param callback 回调函数
     */
    @ReactMethod
    fun deleteHouseWiFi(params: ReadableMap, callback: Callback) {
        LogUtil.d("GMUlifeModule", "deleteHouseWiFi called,")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "deleteHouseWiFi failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // A null wifiId is forwarded as an empty string instead of being rejected here.
        val wifiId = params.getString("wifiId") ?: ""
        
        iPetPhone?.deleteHouseWiFi(
                wifiId,
            { deleteHouseWiFiDone(callback) },
            { e -> deleteHouseWiFiFailed(callback, e) }
        )
    }

    /**
     * 删除自定义铃声
     * @param params JSON参数（包含soundId）
     * @param callback 回调函数
     */
    @ReactMethod
    fun deleteSoundFile(params: ReadableMap, callback: Callback) {
        LogUtil.d("GMUlifeModule", "deleteSoundFile called, params: ${GsonUtils.toJson(params.toHashMap())}")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "deleteSoundFile failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // The id arrives as a string and must parse as a Long. For example, "42" becomes 42L,
        // while a missing or non-numeric value such as "abc" fails through the callback without
        // calling the SDK.
        val soundId = params.getString("soundId")?.toLongOrNull()
        if (soundId == null) {
            safeInvokeCallback(callback, false, "soundId无效")
            return
        }
        
        iPetPhone?.deleteSoundFile(
            soundId,
            { deleteSoundFileDone(callback) },
            { e -> deleteSoundFileFailed(callback, e) }
        )
    }

    /**
     * 销毁设备端IM语音播放器
     * @param callback 回调函数
     */
    @ReactMethod
    fun destroyDeviceAudioPlay(callback: Callback) {
        LogUtil.d("GMUlifeModule", "destroyDeviceAudioPlay called")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "destroyDeviceAudioPlay failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        iPetPhone?.destroyDeviceAudioPlay(
            { destroyDeviceAudioPlayDone(callback) },
            { e -> destroyDeviceAudioPlayFailed(callback, e) }
        )
    }

    /**
     * 设备授权
     * @param imei 设备IMEI
     * @param callback 回调函数
     */
    @ReactMethod
    fun deviceAuthorize(imei: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "deviceAuthorize called, imei: $imei")
        
        // No device instance is needed here. Only the started and failure handlers are given the
        // JS callback; the done handler receives none.
        ULife.deviceAuthorize(
            imei,
            { deviceAuthorizeStarted(imei, callback) },
            { deviceAuthorizeDone() },
            { e -> deviceAuthorizeFailed(callback, e) }
        )
    }

    /**
     * 设置设备飞行模式
     * @param params JSON参数（包含time）
     * @param callback 回调函数
     */
    @ReactMethod
    fun enableDeviceAirplaneMode(params: ReadableMap, callback: Callback) {
        // This parsing runs before the device check. A missing time becomes 0, but a non-numeric
        // one throws NumberFormatException even when no device is held.
        val airplaneTime = (params.getString("time") ?: "0").toInt()
        LogUtil.d("GMUlifeModule", "enableDeviceAirplaneMode called, airplaneTime: $airplaneTime")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "enableDeviceAirplaneMode failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        iPetPhone?.enableDeviceAirplaneMode(
            airplaneTime,
            { map -> enableDeviceAirplaneModeDone(callback, map) },
            { e -> enableDeviceAirplaneModeFailed(callback, e) }
        )
    }

    /**
     * 开启设备蓝牙
     * @param duration 时长
     * @param callback 回调函数
     */
    @ReactMethod
    fun enableDeviceBluetooth(duration: Int, callback: Callback) {
        LogUtil.d("GMUlifeModule", "enableDeviceBluetooth called, duration: $duration")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "enableDeviceBluetooth failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        iPetPhone?.enableDeviceBluetooth(
            duration,
            { map -> enableDeviceBluetoothDone(callback, map) },
            { e -> enableDeviceBluetoothFailed(callback, e) }
        )
    }

    /**
     * 记录是否启用 SDK 日志（不改变 SDK 设置）
     * @param enable 是否启用日志
     */
    @ReactMethod
    fun enableLog(enable: Boolean) {
        LogUtil.d("GMUlifeModule", "enableLog called, enable: $enable")
        LogUtil.d("GMUlifeModule", "enableLog: SDK log is ${if (enable) "enabled" else "disabled"}")
    }

    /**
     * 结束设备通话
     * @param callback 回调函数
     */
    @ReactMethod
    fun endDeviceCall(callback: Callback) {
        LogUtil.d("GMUlifeModule", "endDeviceCall called")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "endDeviceCall failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        iPetPhone?.endDeviceCall(
            { endDeviceCallDone(callback) },
            { e -> endDeviceCallFailed(callback, e) }
        )
    }

    /**
     * 获取音频播放器当前播放进度
     * @param callback 回调函数
     */
    @ReactMethod
    fun getAudioPlayCurrentPosition(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getAudioPlayCurrentPosition called")
        
        if (deviceAudioPlayEngine == null) {
            LogUtil.d("GMUlifeModule", "getAudioPlayCurrentPosition failed: deviceAudioPlayEngine is null")
            safeInvokeCallback(callback, false, "请先调用createDeviceAudioPlay创建播放器实例")
            return
        }
        
        try {
            // The !! is needed because the property cannot be smart-cast. If it turned null after
            // the check, the NullPointerException would be caught below and reported as a failure.
            val position = deviceAudioPlayEngine!!.getAudioPlayCurrentPosition()
            LogUtil.d("GMUlifeModule", "getAudioPlayCurrentPosition success: position=$position")
            // The position itself is the success payload.
            safeInvokeCallback(callback, true, position)
        } catch (e: Exception) {
            LogUtil.e("GMUlifeModule", "getAudioPlayCurrentPosition failed: ${e.message}")
            safeInvokeCallback(callback, false, "获取播放进度失败: ${e.message}")
        }
    }

    /**
     * 获取设备实例（需要先授权设备）
     * @param imei 设备IMEI
     * @param callback 回调函数
     */
    @ReactMethod
    fun getDevice(imei: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "getDevice called, imei: $imei")
        
        // 设备未找到或未授权时 ULife.getDevice 返回 null
        val device = ULife.getDevice(imei)
        if (device != null) {
            // A successful lookup replaces any device held before. A failed lookup leaves the
            // previous device in place, so later calls keep using it.
            iPetPhone = device
            LogUtil.d("GMUlifeModule", "getDevice success, device instance obtained")
            safeInvokeCallback(callback, true, true)
        } else {
            LogUtil.d("GMUlifeModule", "getDevice failed: device not found or not authorized")
            safeInvokeCallback(callback, false, "设备未找到或未授权，请先调用deviceAuthorize进行授权")
        }
    }

    /**
     * 获取设备功能状态
     * @param callback 回调函数
     */
    @ReactMethod
    fun getDeviceFeatureStatus(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getDeviceFeatureStatus called")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "getDeviceFeatureStatus failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        iPetPhone?.getDeviceFeatureStatus(
            { s -> getDeviceFeatureStatusDone(callback, s) },
            { e -> getDeviceFeatureStatusFailed(callback, e) }
        )
    }

    /**
     * 获取设备电子围栏列表
     * @param callback 回调函数
     */
    @ReactMethod
    fun getDeviceFences(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getDeviceFences called")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "getDeviceFences failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        iPetPhone?.getDeviceFences(
            { list -> getDeviceFencesDone(callback, list) },
            { e -> getDeviceFencesFailed(callback, e) }
        )
    }

}
