package com.ralvelor.smartlife.pet.bridge.pet

import com.blankj.utilcode.util.GsonUtils
import android.dreame.module.util.LogUtil
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.ralvelor.smartlife.pet.bridge.pet.util.AudioPlaybackManager
import com.ixvonia.sdk.petphone.bean.ScanResult
import com.ixvonia.sdk.petphone.trust_wifi.Scanner
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.tracker.WorkMode

class DMUlifeModule(
    context: ReactApplicationContext
) : ReactContextBaseJavaModule(context) {

    /**
     * Event name under which each Wi-Fi scan result is emitted.
     */
    private val EVENT_WIFI_DEVICE_CHANGED: String

    /**
     * 统一的事件发送方法
     *
     * @param event 事件名称
     */
    fun onReceiveNativeEvent(event: String, deviceId: String) {
        // The second argument goes out as the event payload, so any string can be passed here, not
        // only a device id.
        sendEventWithWritableMap(event, deviceId)
    }

    // 音频播放回调
    private fun onAudioPlaybackStarted(jModule: DMUlifeModule,callback: Callback): Unit {
        // Playback start is reported as (true, true), the same shape as other success callbacks
        // without data.
        jModule.safeInvokeCallback(callback, true, true)
        return Unit
    }
    // 音频播放错误回调
    private fun onAudioPlaybackError(jModule: DMUlifeModule,callback: Callback,error: String): Unit {
        // The player's error string is passed through unchanged as the second argument.
        jModule.safeInvokeCallback(callback, false, error)
        return Unit
    }
    /**
     * SDK初始化失败回调
     */
    private fun onInitializeError(error: ULifeError) {
        // An initialization failure is only logged. No callback or event tells JS about it.
        LogUtil.d("GMUlifeModule", "initialize onError: $error")
    }

    // 查询设备声音列表失败回调
    // @param callback 回调函数
    // @param e 错误信息
    private fun onSoundListLoadError(jModule: DMUlifeModule, callback: Callback,e: ULifeError): Unit {
        // Unlike the other error handlers, this one prefixes the SDK message with a fixed text and
        // drops the code.
        jModule.safeInvokeCallback(callback, false, "获取声音列表失败: ${e.msg}")
        return Unit
    }
    // 查询设备声音列表成功回调
    // @param module DMUlifeModule 实例
    // @param callback 回调函数
    // @param soundId 声音ID
    // @param sounds 声音列表
    private fun onSoundListLoaded(module: DMUlifeModule, soundId: Long , callback: Callback ,sounds: List<SoundInfo>): Unit {
        val soundUrl = module.findSoundUrlById(sounds, soundId)
        // A null or blank URL, including a soundId missing from the list, fails the callback
        // without starting playback.
        if (!soundUrl.isNullOrBlank()) {
            // Success is reported as soon as playback starts, not when it finishes. If an error
            // arrives after the start, it reaches the same callback a second time.
            AudioPlaybackManager.getInstance()
                .play(
                    audioUrl = soundUrl,
                    onPlaybackStart = {
                        onAudioPlaybackStarted(module, callback)
                    },
                    onError = { error ->
                        onAudioPlaybackError(module, callback, error)
                    }
                )
        } else {
            // The failure text is fixed, so JS cannot tell an empty sound list from a soundId that
            // is not in it.
            module.safeInvokeCallback(callback, false, "未找到soundId对应的音频文件")
        }
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onRebootDeviceSuccess(module: DMUlifeModule, callback: Callback,result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "rebootDevice success")
        // The SDK result map is ignored. JS receives only (true, true) for a reboot.
        module.safeInvokeCallback(callback, true, true)
        return Unit
    }
    
    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onRebootDeviceError(module: DMUlifeModule, callback: Callback,error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "rebootDevice failed: code=${error.code}, msg=${error.msg}")
        // Error callbacks follow one shape: false, then the SDK message string. The numeric code
        // appears only in the log.
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }
    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onRejectCallSuccess(module: DMUlifeModule, callback: Callback): Unit {
        LogUtil.d("GMUlifeModule", "rejectCallFromDevice success")
        // Rejecting a call returns no data. JS receives (true, true).
        module.safeInvokeCallback(callback, true, true)
        return Unit
    }
    
    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onRejectCallError(module: DMUlifeModule, callback: Callback,error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "rejectCallFromDevice failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

/**
 * 成功回调
 * @param module DMUlifeModule 实例
 * @param callback 回调函数
 */
private fun onRequestAddFriendSuccess(module: DMUlifeModule, callback: Callback): Unit {
    LogUtil.d("GMUlifeModule", "requestAddFriend success")
    // Friend-request success carries no data. JS receives (true, true).
    module.safeInvokeCallback(callback, true, true)
    return Unit
}

/**
 * 错误回调
 * @param module DMUlifeModule 实例
 * @param callback 回调函数
 */
private fun onRequestAddFriendError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
    LogUtil.d("GMUlifeModule", "requestAddFriend failed: code=${error.code}, msg=${error.msg}")
    module.safeInvokeCallback(callback, false, error.msg)
    return Unit
}

/**
 * 成功回调
 * @param module DMUlifeModule 实例
 * @param callback 回调函数
 * @param result 结果
 */
private fun onRequestDeviceLocationUpdateSuccess(module: DMUlifeModule, callback: Callback,result: Map<*, *>): Unit {
    LogUtil.d("GMUlifeModule", "requestDeviceLocationUpdate success, params: ${GsonUtils.toJson(result)}")

    // Wraps the SDK result as {success, result} and sends it as a JSON string, not as a map. JS
    // has to parse the second argument.
    val response = UTrackerResponseModel(
        success = true,
        result  = result
    )
    module.safeInvokeCallback(callback, true, GsonUtils.toJson(response))
    return Unit
}

/**
 * 错误回调
 * @param module DMUlifeModule 实例
 * @param callback 回调函数
 */
private fun onRequestDeviceLocationUpdateError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
    LogUtil.d("GMUlifeModule", "requestDeviceLocationUpdate failed: code=${error.code}, msg=${error.msg}")
    module.safeInvokeCallback(callback, false, error.msg)
    return Unit
}

/**
 * 安全调用Callback（React 上下文无效时跳过）
 */
    private fun safeInvokeCallback(callback: Callback, vararg args: Any?) {
        try {
            val reactContext = reactApplicationContext
            // Callbacks are dropped when the React context is restricted or has no active Catalyst
            // instance, because JS has nothing left to receive them. The skip is logged, and the
            // JS promise or handler is then never answered.
            if (reactContext == null || reactContext.isRestricted || !reactContext.hasActiveCatalystInstance()) {
                // Log lines use the tag GMUlifeModule, not the class name, so filter on that tag.
                LogUtil.e("GMUlifeModule", "safeInvokeCallback skipped: React context is invalid")
                return
            }
            // A React Native Callback allows a single invocation, so each callback passed in here
            // must reach this line at most once per call from JS. A second invocation throws, and
            // the catch below turns that into a log line instead of a crash.
            callback.invoke(*args)
        } catch (e: Exception) {
            LogUtil.e("GMUlifeModule", "safeInvokeCallback failed: ${e.message}")
        }
    }

    /**
     * 发送WiFi扫描结果事件
     * @param module DMUlifeModule 实例
     * @param result 扫描结果
     */
    private fun onWiFiScanResult(module: DMUlifeModule, result: ScanResult): Unit {
        // Each scan result is serialized to JSON and sent as the event payload in the deviceId
        // slot of onReceiveNativeEvent.
        module.onReceiveNativeEvent(module.EVENT_WIFI_DEVICE_CHANGED, GsonUtils.toJson(result))
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     * @param scanner 扫描器
     */
    private fun onWiFiScanSuccess(module: DMUlifeModule, callback: Callback, scanner: Scanner): Unit {
        LogUtil.d("GMUlifeModule", "scanWiFi success")
        // Success only means scanning has started. The scanner is not passed to JS. Individual
        // results arrive later as EVENT_WIFI_DEVICE_CHANGED events through onWiFiScanResult.
        module.safeInvokeCallback(callback, true, "{}")
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onWiFiScanError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "scanWiFi failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }


    /**
     * 发送事件到前端（使用 WritableMap，无法转换时降级为 JSON 字符串）
     * 
     * @param eventName 事件名称
     * @param data 事件数据
     */
    fun sendEventWithWritableMap(eventName: String, data: Any?) {
        try {
            val reactContext = reactApplicationContext
            // The event is dropped silently when the bridge is inactive. Unlike
            // safeInvokeCallback, nothing is logged, so a missing event shows no trace in the
            // logs.
            if (reactContext == null || reactContext.isRestricted || !reactContext.hasActiveCatalystInstance()) {
                return
            }
            // 将数据转换为 WritableMap
            val writableMap = convertToWritableMap(data)
            // A null map means the data could not be converted. The same payload is then sent as a
            // Gson JSON string, so listeners must accept either an object or a string for the same
            // event name.
            if (writableMap != null) {
                // 使用 WritableMap 发送事件
                reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(eventName, writableMap)
                LogUtil.d("GMUlifeModule", "sendEventWithWritableMap: $eventName with WritableMap")
            } else {
                // 如果转换失败，降级使用 JSON 字符串
                val jsonString = GsonUtils.toJson(data)
                reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(eventName, jsonString)
                LogUtil.d("GMUlifeModule", "sendEventWithWritableMap: $eventName with JSON string (fallback)")
            }
        } catch (e: Exception) {
            LogUtil.e("GMUlifeModule", "sendEventWithWritableMap failed: ${e.message}")
        }
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetDeviceAlarmSuccess(module: DMUlifeModule, callback: Callback): Unit {
        LogUtil.d("GMUlifeModule", "setDeviceAlarm success")
        // Setting an alarm returns no data. JS receives (true, true).
        module.safeInvokeCallback(callback, true, true)
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetDeviceAlarmError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "setDeviceAlarm failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return  Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     * @param result 结果
     */
    private fun onSetDeviceFeatureStatusSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "setDeviceFeatureStatus success, result: ${GsonUtils.toJson(result)}")

        // Same wrapping as the other result-carrying handlers: the second callback argument is a
        // JSON string of success and result.
        val response = UTrackerResponseModel(
            success = true,
            result  = result
        )

        module.safeInvokeCallback(
            callback,
            true, 
            GsonUtils.toJson(response)     // JSON 字符串
        )
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetDeviceFeatureStatusError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "setDeviceFeatureStatus failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }
    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetDeviceLightingSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "setDeviceLighting success, params: ${GsonUtils.toJson(result)}")

        val response = UTrackerResponseModel(
            success = true,
            result = result
        )
        
        module.safeInvokeCallback(callback, true, GsonUtils.toJson(response))
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetDeviceLightingError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "setDeviceLighting failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetDeviceLocationReportingFrequencySuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "setDeviceLocationReportingFrequency success, params: ${GsonUtils.toJson(result)}")
        
        val response = UTrackerResponseModel(
            success = true,
            result = result
        )
        
        module.safeInvokeCallback(callback, true, GsonUtils.toJson(response))
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetDeviceLocationReportingFrequencyError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "setDeviceLocationReportingFrequency failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetDeviceModeSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "setDeviceMode success")
        // The result map is ignored here, as for reboot and shutdown. JS only gets (true, true).
        module.safeInvokeCallback(callback, true, true)
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetDeviceModeError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "setDeviceMode failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetDeviceVolumeSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "setDeviceVolume success, params: ${GsonUtils.toJson(result)}")
        
        val response = UTrackerResponseModel(
            success = true,
            result = result
        )
        
        module.safeInvokeCallback(callback, true, GsonUtils.toJson(response))
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetDeviceVolumeError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "setDeviceVolume failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetPropsSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "setProps success, result: ${GsonUtils.toJson(result)}")
        
        val response = UTrackerResponseModel(
            success = true,
            result = result
        )
        
        module.safeInvokeCallback(callback, true, GsonUtils.toJson(response))
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onSetPropsError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "setProps failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onShutdownDeviceSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "shutdownDevice success")
        // The result map is ignored here. JS only gets (true, true).
        module.safeInvokeCallback(callback, true, true)
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onShutdownDeviceError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "shutdownDevice failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onStartDeviceEmergencyInternetSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "startDeviceEmergencyInternet start success, params: ${GsonUtils.toJson(result)}")
        
        val response = UTrackerResponseModel(
            success = true,
            result = result,
        )
        
        // 转换为 WritableMap
        val writableMap = module.convertToWritableMap(response)
        module.safeInvokeCallback(callback, true, writableMap)
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onStartDeviceEmergencyInternetError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "startDeviceEmergencyInternet start failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onStartDeviceFlashLightSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "startDeviceLight success, params: ${GsonUtils.toJson(result)}")
        
        val response = UTrackerResponseModel(
            success = true,
            result = result
        )
        
        // The light and ring handlers all send the wrapped JSON string, so JS can read the SDK
        // result after parsing it.
        module.safeInvokeCallback(callback, true, GsonUtils.toJson(response))
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onStartDeviceFlashLightError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "startDeviceLight failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onStartDeviceRingSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "startDeviceRing success, params: ${GsonUtils.toJson(result)}")
        
        val response = UTrackerResponseModel(
            success = true,
            result = result
        )
        
        module.safeInvokeCallback(callback, true, GsonUtils.toJson(response))
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onStartDeviceRingError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "startDeviceRing failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onStopDeviceRingSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "stopDeviceRing success, params: ${GsonUtils.toJson(result)}")
     
        val response = UTrackerResponseModel(
            success = true,
            result = result
        )
        
        module.safeInvokeCallback(callback, true, GsonUtils.toJson(response))
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onStopDeviceRingError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "stopDeviceRing failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

    /* ---------- 位置追踪相关 ---------- */

    /**
     * 位置追踪启动回调
     */
    private fun onTrackingStarted(): Unit {
        return Unit
    }
    
    /**
     * 设备位置更新回调
     * @param position 设备位置信息
     */
    private fun onDevicePositionUpdate(position: DevicePosition): Unit {
       // 可以在这里发送位置更新事件到前端
        return Unit
    }
    
    /**
     * 位置追踪错误回调
     * @param error 错误信息
     */
    private fun onTrackingError(error: ULifeError): Unit {
        return Unit
    }
    
    //成功回调 状态发生更改
    private fun onWorkModeChanged(mode: WorkMode): Unit {
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onStopDeviceEmergencyInternetSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "stopDeviceEmergencyInternet stop success, params: ${GsonUtils.toJson(result)}")
        
        val response = UTrackerResponseModel(
            success = true,
            result = result
        )
        
        // 转换为 WritableMap
        val writableMap = module.convertToWritableMap(response)
        module.safeInvokeCallback(callback, true, writableMap)
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onStopDeviceEmergencyInternetError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "stopDeviceEmergencyInternet stop failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onStopDeviceFlashLightSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "stopDeviceLight success, params: ${GsonUtils.toJson(result)}")

        val response = UTrackerResponseModel(
            success = true,
            result = result
        )
        
        module.safeInvokeCallback(callback, true, GsonUtils.toJson(response))
        return Unit
    }

    /**
     * 错误回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onStopDeviceFlashLightError(module: DMUlifeModule, callback: Callback, error: ULifeError): Unit {
        LogUtil.d("GMUlifeModule", "stopDeviceLight failed: code=${error.code}, msg=${error.msg}")
        module.safeInvokeCallback(callback, false, error.msg)
        return Unit
    }

    /**
     * 成功回调
     * @param module DMUlifeModule 实例
     * @param callback 回调函数
     */
    private fun onToggleDeviceEmergencyInternetSuccess(module: DMUlifeModule, callback: Callback, result: Map<*, *>): Unit {
        LogUtil.d("GMUlifeModule", "toggleDeviceEmergencyInternet start success, params: ${GsonUtils.toJson(result)}")
        
        val response = UTrackerResponseModel(
            success = true,
            result = result
        )
        
        // 转换为 WritableMap
        val writableMap = module.convertToWritableMap(response)
        module.safeInvokeCallback(callback, true, writableMap)
        return Unit
    }
}
