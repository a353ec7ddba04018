package com.ralvelor.smartlife.pet.bridge.pet

import android.dreame.module.GlobalMainScope
import com.blankj.utilcode.util.GsonUtils
import android.dreame.module.util.LogUtil
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.ixvonia.sdk.petphone.audio.player.AudioPlayEngine
import com.ixvonia.sdk.petphone.phone.IPetPhone
import com.ixvonia.sdk.tracker.tracker.ReportFrequency
import com.ixvonia.sdk.tracker.tracker.WorkMode

/**
 * A React Native bridge module where every device call needs iPetPhone and audio playback needs
 * deviceAudioPlayEngine. While either one is null, the matching method answers false with a
 * message naming the call that must come first.
 */
class DMUlifeModule(
    private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {
    
    private var iPetPhone: IPetPhone? = null
    private var deviceAudioPlayEngine: AudioPlayEngine? = null
    
    /**
     * 修改当前设备功能状态
     * @param state 需要修改的状态
     * @param callback 回调函数，接收修改结果
     */
    @ReactMethod
    fun setDeviceFeatureStatus(state: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "setDeviceFeatureStatus called, state: $state")
        // The property is copied into a local so that the null check holds for the rest of the
        // method. A var property cannot be smart-cast after the check.
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "setDeviceFeatureStatus failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // Each path through this method ends in exactly one callback invocation, either the null
        // guard, onSuccess or onError. This matters because a React Native Callback may be invoked
        // only once.
        device.setDeviceFeatureStatus(
            state,
            onSuccess = { params ->
                LogUtil.d("GMUlifeModule", "setDeviceFeatureStatus success, params: " + GsonUtils.toJson(params))
                safeInvokeCallback(callback, true, GsonUtils.toJson(params))
            },
            onError = { error ->
                LogUtil.d("GMUlifeModule", "setDeviceFeatureStatus failed: code=${error.code}, msg=${error.msg}")
                safeInvokeCallback(callback, false, error.msg)
            }
        )
    }
    
    /**
     * 开启补光灯
     * @param seconds 开启持续时长，单位秒
     * @param callback 回调函数，接收开启结果
     */
    @ReactMethod
    fun setDeviceLighting(seconds: Int, callback: Callback) {
        LogUtil.d("GMUlifeModule", "setDeviceLighting called, seconds: $seconds")
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "setDeviceLighting failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        device.setDeviceLighting(
            seconds,
            onSuccess = { params ->
                LogUtil.d("GMUlifeModule", "setDeviceLighting success, params: " + GsonUtils.toJson(params))
                safeInvokeCallback(callback, true, GsonUtils.toJson(params))
            },
            onError = { error ->
                LogUtil.d("GMUlifeModule", "setDeviceLighting failed: code=${error.code}, msg=${error.msg}")
                safeInvokeCallback(callback, false, error.msg)
            }
        )
    }
    
    /**
     * 设置定位上报频率
     * @param frequency 定位反馈频率，1-5，2-15，3-30，4-45，其他-5
     * @param callback 回调函数，接收设置结果
     */
    @ReactMethod
    fun setDeviceLocationReportingFrequency(frequency: Int, callback: Callback) {
        LogUtil.d("GMUlifeModule", "setDeviceLocationReportingFrequency called, frequency: $frequency")
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "setDeviceLocationReportingFrequency failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // Codes 1 to 4 select 5, 15, 30 and 45. Any other code, including 0 or negatives, falls
        // back to FREQUENCY_5, so it cannot be told apart from code 1.
        val reportFrequency = when (frequency) {
            1 -> ReportFrequency.FREQUENCY_5
            2 -> ReportFrequency.FREQUENCY_15
            3 -> ReportFrequency.FREQUENCY_30
            4 -> ReportFrequency.FREQUENCY_45
            else -> ReportFrequency.FREQUENCY_5
        }
        LogUtil.d("GMUlifeModule", "setDeviceLocationReportingFrequency reportFrequency: $reportFrequency")
        device.setDeviceLocationReportingFrequency(
            reportFrequency,
            onSuccess = { params ->
                LogUtil.d("GMUlifeModule", "setDeviceLocationReportingFrequency success, params: " + GsonUtils.toJson(params))
                safeInvokeCallback(callback, true, GsonUtils.toJson(params))
            },
            onError = { error ->
                LogUtil.d("GMUlifeModule", "setDeviceLocationReportingFrequency failed: code=${error.code}, msg=${error.msg}")
                safeInvokeCallback(callback, false, error.msg)
            }
        )
    }
    
    /**
     * 设置工作模式
     * @param mode 切换到哪个模式，1-普通模式，2-寻找模式，3-追踪模式，4-免改密寻找模式，5-无蓝牙/WiFi寻找模式，其他-普通模式
     * @param callback 回调函数，接收设置结果
     */
    @ReactMethod
    fun setDeviceMode(mode: Int, callback: Callback) {
        LogUtil.d("GMUlifeModule", "setDeviceMode called, mode: $mode")
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "setDeviceMode failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // Codes 1 to 5 map to their modes. Any other value silently selects WORK_MODE_NORMAL, the
        // same as 1, rather than being rejected.
        val workModel = when (mode) {
            1 -> WorkMode.WORK_MODE_NORMAL
            2 -> WorkMode.WORK_MODE_FIND
            3 -> WorkMode.WORK_MODE_TRACK
            4 -> WorkMode.WORK_MODE_FIND_PET_NO_CHANG_PWD
            5 -> WorkMode.WORK_MODE_FIND_WITHOUT_BLE_WIFI
            else -> WorkMode.WORK_MODE_NORMAL
        }
        LogUtil.d("GMUlifeModule", "setDeviceMode workModel: $workModel")
        device.setDeviceMode(
            workModel,
            onSuccess = { params ->
                LogUtil.d("GMUlifeModule", "setDeviceMode success, params: " + GsonUtils.toJson(params))
                safeInvokeCallback(callback, true, GsonUtils.toJson(params))
            },
            onError = { error ->
                LogUtil.d("GMUlifeModule", "setDeviceMode failed: code=${error.code}, msg=${error.msg}")
                safeInvokeCallback(callback, false, error.msg)
            }
        )
    }
    
    /**
     * 设置设备属性（与setProps等价）
     * @param paramsMap 参数字典
     * @param callback 回调函数，接收设置结果
     */
    @ReactMethod
    fun setDeviceProps(paramsMap: ReadableMap, callback: Callback) {
        // This shares every rule with setProps, including the null guard and the value conversion.
        LogUtil.d("GMUlifeModule", "setDeviceProps called (alias of setProps)")
        // 直接调用setProps方法实现
        setProps(paramsMap, callback)
    }
    
    /**
     * 设置喇叭音量
     * @param volume 音量等级
     * @param callback 回调函数，接收设置结果
     */
    @ReactMethod
    fun setDeviceVolume(volume: Int, callback: Callback) {
        LogUtil.d("GMUlifeModule", "setDeviceVolume called, volume: $volume")
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "setDeviceVolume failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        device.setDeviceVolume(
            volume,
            onSuccess = { params ->
                LogUtil.d("GMUlifeModule", "setDeviceVolume success, params: " + GsonUtils.toJson(params))
                safeInvokeCallback(callback, true, GsonUtils.toJson(params))
            },
            onError = { error ->
                LogUtil.d("GMUlifeModule", "setDeviceVolume failed: code=${error.code}, msg=${error.msg}")
                safeInvokeCallback(callback, false, error.msg)
            }
        )
    }
    
    /**
     * 设置设备属性
     * @param paramsMap 参数字典
     * @param callback 回调函数，接收设置结果
     */
    @ReactMethod
    fun setProps(paramsMap: ReadableMap, callback: Callback) {
        // The whole incoming map is logged before the device check, so it is logged even when the
        // call fails at once.
        LogUtil.d("GMUlifeModule", "setProps called, paramsMap: " + GsonUtils.toJson(paramsMap.toHashMap()))
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "setProps failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // 将ReadableMap转换为Map<String, Any?>以支持null值
        val params = HashMap<String, Any?>()
        val iterator = paramsMap.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            // Null is checked before the type branches because the typed getters cannot read a
            // null entry. A null entry is kept as a key mapped to null, not dropped, so the device
            // receives an explicit null for it.
            if (paramsMap.isNull(key)) {
                params[key] = null
            } else {
                // 根据值的类型进行转换
                when {
                    // The type is matched by its enum name, so these literals must stay exactly
                    // "Boolean", "Number" and "String". Map and Array values match no branch and
                    // are left out of params entirely.
                    paramsMap.hasKey(key) && paramsMap.getType(key).name == "Boolean" -> {
                        params[key] = paramsMap.getBoolean(key)
                    }
                    paramsMap.hasKey(key) && paramsMap.getType(key).name == "Number" -> {
                        val value = paramsMap.getDouble(key)
                        // JS numbers all arrive as Double, so whole values are narrowed to Int.
                        // For example, 3.0 % 1.0 is 0.0 and becomes 3, while 2.5 % 1.0 is 0.5 and
                        // stays 2.5. Whole values outside the Int range are clamped by toInt, so
                        // 3e9 becomes 2147483647.
                        if (value % 1.0 == 0.0) {
                            // 如果是整数，转换为Int
                            params[key] = value.toInt()
                        } else {
                            // 如果是浮点数，保留Double
                            params[key] = value
                        }
                    }
                    paramsMap.hasKey(key) && paramsMap.getType(key).name == "String" -> {
                        params[key] = paramsMap.getString(key)
                    }
                }
            }
        }
        LogUtil.d("GMUlifeModule", "setProps parsed params: " + GsonUtils.toJson(params))
        device.setProps(
            params,
            onSuccess = { result ->
                LogUtil.d("GMUlifeModule", "setProps success, params: " + GsonUtils.toJson(result))
                safeInvokeCallback(callback, true, GsonUtils.toJson(result))
            },
            onError = { error ->
                LogUtil.d("GMUlifeModule", "setProps failed: code=${error.code}, msg=${error.msg}")
                safeInvokeCallback(callback, false, error.msg)
            }
        )
    }
    
    /**
     * 设备远程关机
     * @param callback 回调函数，接收关机结果
     */
    @ReactMethod
    fun shutdownDevice(callback: Callback) {
        LogUtil.d("GMUlifeModule", "shutdownDevice called")
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "shutdownDevice failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        device.shutdownDevice(
            onSuccess = { params ->
                LogUtil.d("GMUlifeModule", "shutdownDevice success, params: " + GsonUtils.toJson(params))
                safeInvokeCallback(callback, true, GsonUtils.toJson(params))
            },
            onError = { error ->
                LogUtil.d("GMUlifeModule", "shutdownDevice failed: code=${error.code}, msg=${error.msg}")
                safeInvokeCallback(callback, false, error.msg)
            }
        )
    }
    
    /**
     * 设备录音播放文件
     * @param params 播放参数
     *   - filePath: 播放文件路径
     *   - cycle: 播放循环次数，默认1
     *   - startPos: 开始播放起始位置，默认0
     * @param callback 回调函数，接收播放结果
     */
    @ReactMethod
    fun startAudioPlay(params: ReadableMap, callback: Callback) {
        LogUtil.d("GMUlifeModule", "startAudioPlay called, params: " + GsonUtils.toJson(params.toHashMap()))
        val engine = deviceAudioPlayEngine
        if (engine == null) {
            LogUtil.d("GMUlifeModule", "startAudioPlay failed: deviceAudioPlayEngine is null")
            safeInvokeCallback(callback, false, "请先调用createDeviceAudioPlay创建播放器实例")
            return
        }
        
        // 从 Map 中提取参数
        val filePath = params.getString("filePath")
        // Both a missing filePath and an empty string are rejected before the engine is touched.
        if (filePath.isNullOrEmpty()) {
            safeInvokeCallback(callback, false, "filePath不能为空")
            return
        }
        // 解析cycle参数，有默认值1
        val cycle = if (params.hasKey("cycle")) params.getInt("cycle") else 1
        // 解析startPos参数，有默认值0
        val startPos = if (params.hasKey("startPos")) params.getInt("startPos") else 0
        
        // Exceptions from the engine are turned into a false result, so a failing start never
        // propagates to the bridge.
        try {
            engine.startAudioPlay(filePath, cycle, startPos)
            LogUtil.d("GMUlifeModule", "startAudioPlay, filePath=$filePath, cycle=$cycle, startPos=$startPos")
            // Success here means only that engine.startAudioPlay returned without throwing, not
            // that playback finished. It also reports the boolean true, not a JSON string.
            safeInvokeCallback(callback, true, true)
        } catch (e: Exception) {
            LogUtil.e("GMUlifeModule", "startAudioPlay failed: ${e.message}")
            safeInvokeCallback(callback, false, "startAudioPlay 执行失败: ${e.message}")
        }
    }
    
    /**
     * 连接设备通话
     * @param callback 回调函数，接收连接结果
     */
    @ReactMethod
    fun startCallToDevice(callback: Callback) {
        LogUtil.d("GMUlifeModule", "startCallToDevice called")
        // This early check runs before the coroutine starts, so a missing device is reported
        // without a permission prompt.
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "startCallToDevice failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // 在GlobalMainScope中启动协程
        GlobalMainScope.launch {
            // 第一步：检查并请求麦克风权限，返回0表示已授权
            val permissionResult = checkAndRequestMicrophonePermission()
            // Any nonzero result counts as not granted, and in that case startCallToDevice is
            // never reached.
            if (permissionResult != 0) {
                // 权限未授权，直接返回
                safeInvokeCallback(callback, false, "麦克风权限未授权")
                return@launch
            }
            
            // 第二步：权限已处理，开始调用连接设备通话
            val device = iPetPhone ?: return@launch
            val statusCallback = StartCallToDeviceCallback(this@DMUlifeModule)
            device.startCallToDevice(
                callbackStatus = statusCallback,
                onSuccess = { params ->
                    LogUtil.d("GMUlifeModule", "startCallToDevice success, params: " + GsonUtils.toJson(params))
                    val response = UTrackerResponseModel(result = true, speaker = params)
                    safeInvokeCallback(callback, true, GsonUtils.toJson(response))
                },
                onError = { error ->
                    LogUtil.d("GMUlifeModule", "startCallToDevice failed: code=${error.code}, msg=${error.msg}")
                    safeInvokeCallback(callback, false, error.msg)
                }
            )
        }
    }
    
    /**
     * 开启设备紧急联网
     * @param callback 回调函数，接收切换结果
     */
    @ReactMethod
    fun startDeviceEmergencyInternet(callback: Callback) {
        LogUtil.d("GMUlifeModule", "startDeviceEmergencyInternet called")
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "startDeviceEmergencyInternet failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        device.startDeviceEmergencyInternet(
            onSuccess = { params ->
                LogUtil.d("GMUlifeModule", "startDeviceEmergencyInternet success, params: " + GsonUtils.toJson(params))
                safeInvokeCallback(callback, true, GsonUtils.toJson(params))
            },
            onError = { error ->
                LogUtil.d("GMUlifeModule", "startDeviceEmergencyInternet failed: code=${error.code}, msg=${error.msg}")
                safeInvokeCallback(callback, false, error.msg)
            }
        )
    }
    
    /**
     * 设备闪烁提示
     * @param second 秒数
     * @param callback 回调函数，接收设置结果
     */
    @ReactMethod
    fun startDeviceFlashLight(second: Int, callback: Callback) {
        LogUtil.d("GMUlifeModule", "startDeviceLight called, second: $second")
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "startDeviceLight failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        device.startDeviceFlashLight(
            second,
            onSuccess = { params ->
                LogUtil.d("GMUlifeModule", "startDeviceLight success, params: " + GsonUtils.toJson(params))
                safeInvokeCallback(callback, true, GsonUtils.toJson(params))
            },
            onError = { error ->
                LogUtil.d("GMUlifeModule", "startDeviceLight failed: code=${error.code}, msg=${error.msg}")
                safeInvokeCallback(callback, false, error.msg)
            }
        )
    }

    /**
     * 设备开始振铃
     * @param seconds 铃声持续时间，单位为秒
     * @param callback 回调函数，接收设置结果
     */
    @ReactMethod
    fun startDeviceRing(seconds: Int, callback: Callback) {
        LogUtil.d("GMUlifeModule", "startDeviceRing called, seconds: $seconds")
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "startDeviceRing failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // JS calls this startDeviceRing, but the device method it calls is setDeviceStartRing.
        device.setDeviceStartRing(
            seconds,
            onSuccess = { params ->
                LogUtil.d("GMUlifeModule", "startDeviceRing success, params: " + GsonUtils.toJson(params))
                safeInvokeCallback(callback, true, GsonUtils.toJson(params))
            },
            onError = { error ->
                LogUtil.d("GMUlifeModule", "startDeviceRing failed: code=${error.code}, msg=${error.msg}")
                safeInvokeCallback(callback, false, error.msg)
            }
        )
    }
    
    /**
     * 开启设备定位追踪任务
     * @param callback 回调函数，仅在启动失败时回调
     */
    @ReactMethod
    fun startTrackingDevicePositionTask(callback: Callback) {
        LogUtil.d("GMUlifeModule", "startTrackingDevicePositionTask called")
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "startTrackingDevicePositionTask failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // callback is invoked only when starting the task throws. On a normal start, and on later
        // reports, failures or stops, it is never called, and those events are only logged.
        try {
            device.startTrackingDevicePositionTask(
                onTaskStart = {
                    // 这个回调用于通知开发者"任务已经开始运行"，不用回调给js
                    LogUtil.d("GMUlifeModule", "startTrackingDevicePositionTask task started")
                },
                onTrackingReport = { position ->
                    LogUtil.d("GMUlifeModule", "startTrackingDevicePositionTask onTrackingReport: ${GsonUtils.toJson(position)}")
                },
                onTaskFail = { error ->
                    LogUtil.d("GMUlifeModule", "startTrackingDevicePositionTask onTaskFail: $error")
                },
                onTaskStop = { stopReason ->
                    LogUtil.d("GMUlifeModule", "startTrackingDevicePositionTask onTaskStop: $stopReason")
                }
            )
        } catch (e: Exception) {
            LogUtil.e("GMUlifeModule", "startTrackingDevicePositionTask failed: ${e.message}")
            safeInvokeCallback(callback, false, "Failed to start tracking task: ${e.message}")
        }
    }
    
}
