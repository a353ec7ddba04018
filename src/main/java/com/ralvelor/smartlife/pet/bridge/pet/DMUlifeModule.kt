package com.ralvelor.smartlife.pet.bridge.pet

import android.Manifest
import com.blankj.utilcode.util.GsonUtils
import android.dreame.module.util.LogUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ixvonia.sdk.petphone.audio.call.CallDeviceEngine
import com.ixvonia.sdk.petphone.audio.player.AudioPlayEngine
import com.ixvonia.sdk.petphone.phone.IPetPhone
import com.ixvonia.sdk.tracker.bean.DeviceFeatureStatus
import com.ixvonia.sdk.tracker.bean.TrackerAwsBean
import com.ixvonia.sdk.tracker.bean.TrackerDeviceProps
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.repository.client.device.entity.FriendInfo
import com.ixvonia.sdk.tracker.tracker.DevicePropsListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class DMUlifeModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    private var deviceAudioPlayEngine: AudioPlayEngine? = null
    private var iPetPhone: IPetPhone? = null

    /**
     * These strings are the event names passed to onReceiveNativeEvent. Renaming one changes the
     * name that receivers must match.
     */
    private val EVENT_ON_PROPS_CHANGED = "onPropsChanged"
    private val EVENT_ON_LOCATION_UPDATE = "onLocationUpdate"
    private val EVENT_ON_LATEST_POSITION = "onLatestPosition"
    private val EVENT_ON_CALL_STATE_CHANGED = "onCallStateChanged"
    private val EVENT_ON_AUDIO_ROUTE_CHANGED = "onAudioRouteChanged"
    private val EVENT_ONDEVICE_FEATURE_STATUS_CHANGED = "onDeviceFeatureChanged"
    private val EVENT_WIFI_DEVICE_CHANGED = "onWifiDeviceChanged"
    private val EVENT_AUDIO_RECORD_PROGRESS = "onAudioRecordProgress"
    private val EVENT_AUDIO_PLAY_PROGRESS = "onAudioPlayProgress"

    /**
     * 初始化设备属性监听
     */
    private val devicePropsListener: DevicePropsListener = object : DevicePropsListener {

        override fun onPropsChanged(changes: TrackerAwsBean) {
            LogUtil.d("GMUlifeModule", "onPropsChanged changes:$changes")
            // Payloads are sent as JSON strings, not as WritableMaps, so the receiving side must
            // parse them.
            onReceiveNativeEvent(EVENT_ON_PROPS_CHANGED, GsonUtils.toJson(changes))
        }

        override fun onLatestAllProps(
            changes: TrackerAwsBean, info: TrackerDeviceProps
        ) {
            LogUtil.d("GMUlifeModule", "onLatestAllProps changes:$changes ,info:$info")
            // info is wrapped in a one-element array, so the "info" field is a JSON array even
            // though it carries a single device.
            val list: Array<TrackerDeviceProps> = arrayOf(info)
            val map: MutableMap<String, Any?> = mutableMapOf(
                "imei" to info.imei,
                "props" to changes,
                "info" to list
            )
            onReceiveNativeEvent(EVENT_ON_LOCATION_UPDATE, GsonUtils.toJson(map))
        }

        override fun onLatestPosition(imei: String, position: DevicePosition) {
            LogUtil.d("GMUlifeModule", "onLatestPosition imei:$imei ,position:$position")
            val map: MutableMap<String, Any> = mutableMapOf(
                "imei" to imei,
                "position" to position
            )
            onReceiveNativeEvent(EVENT_ON_LATEST_POSITION, GsonUtils.toJson(map))
        }

        override fun onDeviceFeatureStatusChanged(deviceFeatureStatus: DeviceFeatureStatus) {
            LogUtil.d(
                "GMUlifeModule",
                "onDeviceFeatureStatusChanged deviceFeatureStatus:$deviceFeatureStatus"
            )
            onReceiveNativeEvent(EVENT_ONDEVICE_FEATURE_STATUS_CHANGED, GsonUtils.toJson(deviceFeatureStatus))
        }
    }

    private fun acceptCallFromDeviceSuccess(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        callDeviceEngine: CallDeviceEngine
    ) {
        LogUtil.d("GMUlifeModule", "acceptCallFromDevice success")
        // On success the payload is true. Other handlers send "{}" or a JSON string, so each
        // caller has to know which shape its method returns.
        dMUlifeModule.safeInvokeCallback(callback, true, true)
    }

    private fun acceptCallFromDeviceFailure(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        uLifeError: ULifeError
    ) {
        val code = uLifeError.code
        val msg = uLifeError.msg
        LogUtil.d("GMUlifeModule", "acceptCallFromDevice failed: code=$code, msg=$msg")
        // Only the message reaches the callback. The error code goes to the log alone, so callers
        // cannot branch on it.
        dMUlifeModule.safeInvokeCallback(callback, false, uLifeError.msg)
    }

    private fun acceptFriendRequestSuccess(dMUlifeModule: DMUlifeModule, callback: Callback, success: FriendInfo) {
        LogUtil.d("GMUlifeModule", "acceptFriendRequest success, friendInfo: ${GsonUtils.toJson(success)}")
        val response = UTrackerResponseModel(
            success = true,
            friendInfo = success
        )
        // The response object is serialized to a JSON string, not passed as a native map.
        dMUlifeModule.safeInvokeCallback(callback, true, GsonUtils.toJson(response))
    }

    private fun acceptFriendRequestFailure(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        uLifeError: ULifeError
    ) {
        val code = uLifeError.code
        val msg = uLifeError.msg
        LogUtil.d("GMUlifeModule", "acceptFriendRequest failed: code=$code, msg=$msg")
        dMUlifeModule.safeInvokeCallback(callback, false, uLifeError.msg)
    }

    private fun addDeviceFencesSuccess(dMUlifeModule: DMUlifeModule, callback: Callback) {
        LogUtil.d("GMUlifeModule", "addDeviceFences success")
        dMUlifeModule.safeInvokeCallback(callback, true, true)
    }

    private fun addDeviceFencesFailure(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        uLifeError: ULifeError
    ) {
        val code = uLifeError.code
        val msg = uLifeError.msg
        LogUtil.d("GMUlifeModule", "addDeviceFences failed: code=$code, msg=$msg")
        dMUlifeModule.safeInvokeCallback(callback, false, uLifeError.msg)
    }

    private fun addHouseWiFiSuccess(dMUlifeModule: DMUlifeModule, callback: Callback) {
        LogUtil.d("GMUlifeModule", "addHouseWiFi success")
        // This success passes the string "{}" where most siblings pass true.
        dMUlifeModule.safeInvokeCallback(callback, true, "{}")
    }

    private fun addHouseWiFiFailure(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        uLifeError: ULifeError
    ) {
        val code = uLifeError.code
        val msg = uLifeError.msg
        LogUtil.d("GMUlifeModule", "addHouseWiFi failed: code=$code, msg=$msg")
        dMUlifeModule.safeInvokeCallback(callback, false, uLifeError.msg)
    }

    private fun addPetInfoSuccess(dMUlifeModule: DMUlifeModule, callback: Callback) {
        LogUtil.d("GMUlifeModule", "addPetInfo success")
        dMUlifeModule.safeInvokeCallback(callback, true, true)
    }

    private fun addPetInfoFailure(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        uLifeError: ULifeError
    ) {
        val code = uLifeError.code
        val msg = uLifeError.msg
        LogUtil.d("GMUlifeModule", "addPetInfo failed: code=$code, msg=$msg")
        dMUlifeModule.safeInvokeCallback(callback, false, uLifeError.msg)
    }

    private fun addSoundFileSuccess(dMUlifeModule: DMUlifeModule, callback: Callback) {
        LogUtil.d("GMUlifeModule", "addSoundFile success")
        dMUlifeModule.safeInvokeCallback(callback, true, true)
    }

    private fun addSoundFileFailure(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        uLifeError: ULifeError
    ) {
        val code = uLifeError.code
        val msg = uLifeError.msg
        LogUtil.d("GMUlifeModule", "addSoundFile failed: code=$code, msg=$msg")
        dMUlifeModule.safeInvokeCallback(callback, false, uLifeError.msg)
    }

    private fun calibrateDeviceLocationSuccess(dMUlifeModule: DMUlifeModule, callback: Callback) {
        LogUtil.d("GMUlifeModule", "calibrateDeviceLocation success")
        dMUlifeModule.safeInvokeCallback(callback, true, true)
    }

    private fun calibrateDeviceLocationFailure(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        uLifeError: ULifeError
    ) {
        val code = uLifeError.code
        val msg = uLifeError.msg
        LogUtil.d("GMUlifeModule", "calibrateDeviceLocation failed: code=$code, msg=$msg")
        dMUlifeModule.safeInvokeCallback(callback, false, uLifeError.msg)
    }

    /**
     * 检查并请求 Android 原生麦克风权限。
     *   - 授权通过 / 已有权限：返回 0
     *   - 用户点击取消：返回 -90
     *   - 无 Activity：返回 -1
     */
    private suspend fun checkAndRequestMicrophonePermission(): Int {
        // The result is 0 when granted, -90 when denied or only partly granted, and -1 when no
        // Activity is available to show the request. Each path resumes exactly once.
        return suspendCancellableCoroutine { continuation ->
            val permission = Manifest.permission.RECORD_AUDIO
            // If the permission is already held, this returns 0 before any Activity is needed, so
            // it works with the app in the background.
            if (XXPermissions.isGranted(reactApplicationContext, permission)) {
                continuation.resume(0)
                return@suspendCancellableCoroutine
            }
            // Asking the user needs a foreground Activity. Without one the result is -1 and no
            // request is made.
            val activity = currentActivity ?: run {
                LogUtil.e("GMUlifeModule", "checkAndRequestMicrophonePermission: currentActivity is null")
                continuation.resume(-1)
                return@suspendCancellableCoroutine
            }
            // The no-op handler does not withdraw the system dialog. If the coroutine is cancelled
            // while the dialog is open, the later result is dropped by the isActive guards below.
            continuation.invokeOnCancellation { /* no-op */ }
            XXPermissions.with(activity)
                .permission(permission)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // Resume at most once per continuation. A callback that arrives after
                        // cancellation or an earlier resume must return without touching the
                        // continuation.
                        if (!continuation.isActive) return
                        if (all) {
                            continuation.resume(0)
                        } else {
                            // 部分授权：RECORD_AUDIO 未全部授予，视作拒绝（-90）
                            continuation.resume(-90)
                        }
                    }
                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        if (!continuation.isActive) return
                        // Permanent denial returns -90, the same as a one-time denial, so callers
                        // cannot tell the two apart. The difference shows only in the log.
                        if (never) {
                            LogUtil.w("GMUlifeModule", "checkAndRequestMicrophonePermission: microphone denied permanently")
                        }
                        continuation.resume(-90)
                    }
                })
        }
    }

    private fun createDeviceAudioPlaySuccess(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        audioPlayEngine: AudioPlayEngine
    ) {
        LogUtil.d("GMUlifeModule", "createDeviceAudioPlay success")
        // The engine is kept on the module before the callback runs, so a call made from inside
        // the callback already sees it. A second success replaces the stored reference.
        dMUlifeModule.deviceAudioPlayEngine = audioPlayEngine
        dMUlifeModule.safeInvokeCallback(callback, true, true)
    }

    private fun createDeviceAudioPlayFailure(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        uLifeError: ULifeError
    ) {
        val code = uLifeError.code
        val msg = uLifeError.msg
        LogUtil.d("GMUlifeModule", "createDeviceAudioPlay failed: code=$code, msg=$msg")
        dMUlifeModule.safeInvokeCallback(callback, false, uLifeError.msg)
    }

    private fun deleteDeviceFencesSuccess(dMUlifeModule: DMUlifeModule, callback: Callback) {
        LogUtil.d("GMUlifeModule", "deleteDeviceFences success")
        dMUlifeModule.safeInvokeCallback(callback, true, true)
    }

    private fun deleteDeviceFencesFailure(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        uLifeError: ULifeError
    ) {
        val code = uLifeError.code
        val msg = uLifeError.msg
        LogUtil.d("GMUlifeModule", "deleteDeviceFences failed: code=$code, msg=$msg")
        dMUlifeModule.safeInvokeCallback(callback, false, uLifeError.msg)
    }

    private fun deleteFriendSuccess(dMUlifeModule: DMUlifeModule, callback: Callback) {
        LogUtil.d("GMUlifeModule", "deleteFriend success")
        dMUlifeModule.safeInvokeCallback(callback, true, true)
    }

    private fun deleteFriendFailure(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        uLifeError: ULifeError
    ) {
        val code = uLifeError.code
        val msg = uLifeError.msg
        LogUtil.d("GMUlifeModule", "deleteFriend failed: code=$code, msg=$msg")
        dMUlifeModule.safeInvokeCallback(callback, false, uLifeError.msg)
    }


    /**
     * 将 Any? 对象转换为 WritableArray
     * 支持 List、Array 类型的转换
     * @param value 要转换的值
     * @return 转换后的 WritableArray，如果转换失败返回 null
     */
    private fun convertToWritableArray(value: Any?): WritableArray? {
        // Only List and Array produce a result. Null and every other type give null, so callers
        // must handle a missing array.
        if (value == null) {
            return null
        }

        val writableArray = Arguments.createArray()
        
        when (value) {
            is List<*> -> {
                for (item in value) {
                    when {
                        // Nulls are pushed as nulls, and so are nested items that fail to convert,
                        // so indexes match the source list.
                        item == null -> writableArray.pushNull()
                        item is String -> writableArray.pushString(item)
                        item is Boolean -> writableArray.pushBoolean(item)
                        item is Int -> writableArray.pushInt(item)
                        // Longs and Floats are widened to double because WritableArray has no long
                        // or float push. Longs above 2^53 lose precision.
                        item is Long -> writableArray.pushDouble(item.toDouble())
                        item is Double -> writableArray.pushDouble(item)
                        item is Float -> writableArray.pushDouble(item.toDouble())
                        item is Map<*, *> -> {
                            val map = convertToWritableMap(item)
                            if (map != null) {
                                writableArray.pushMap(map)
                            } else {
                                writableArray.pushNull()
                            }
                        }
                        item is List<*> || item is Array<*> -> {
                            val nestedArray = convertToWritableArray(item)
                            if (nestedArray != null) {
                                writableArray.pushArray(nestedArray)
                            } else {
                                writableArray.pushNull()
                            }
                        }
                        else -> {
                            // 对于其他类型，尝试使用 JSON 序列化
                            try {
                                val jsonString = GsonUtils.toJson(item)
                                writableArray.pushString(jsonString)
                            } catch (e: Exception) {
                                LogUtil.e("GMUlifeModule", "convertToWritableArray: failed to convert item, error: ${e.message}")
                                writableArray.pushString(item.toString())
                            }
                        }
                    }
                }
            }
            is Array<*> -> {
                for (item in value) {
                    when {
                        item == null -> writableArray.pushNull()
                        item is String -> writableArray.pushString(item)
                        item is Boolean -> writableArray.pushBoolean(item)
                        item is Int -> writableArray.pushInt(item)
                        // The Array branch repeats the List branch item for item. A change to one
                        // should be made to both so lists and arrays convert alike.
                        item is Long -> writableArray.pushDouble(item.toDouble())
                        item is Double -> writableArray.pushDouble(item)
                        item is Float -> writableArray.pushDouble(item.toDouble())
                        item is Map<*, *> -> {
                            val map = convertToWritableMap(item)
                            if (map != null) {
                                writableArray.pushMap(map)
                            } else {
                                writableArray.pushNull()
                            }
                        }
                        item is List<*> || item is Array<*> -> {
                            val nestedArray = convertToWritableArray(item)
                            if (nestedArray != null) {
                                writableArray.pushArray(nestedArray)
                            } else {
                                writableArray.pushNull()
                            }
                        }
                        else -> {
                            // 对于其他类型，尝试使用 JSON 序列化
                            try {
                                val jsonString = GsonUtils.toJson(item)
                                writableArray.pushString(jsonString)
                            } catch (e: Exception) {
                                LogUtil.e("GMUlifeModule", "convertToWritableArray: failed to convert item, error: ${e.message}")
                                writableArray.pushString(item.toString())
                            }
                        }
                    }
                }
            }
            else -> {
                // 如果不是 List 或 Array，返回 null
                return null
            }
        }
        return writableArray
    }

    /**
     * 将 Any? 对象转换为 WritableMap
     * @param value 要转换的值，可以是 Map、Object 或其他类型
     * @return 转换后的 WritableMap，如果转换失败返回 null
     */
    private fun convertToWritableMap(value: Any?): WritableMap? {
        if (value == null) {
            return null
        }
        
        // 如果已经是 WritableMap，直接返回
        if (value is WritableMap) {
            return value
        }
        
        // 使用 Arguments.createMap() 创建 WritableMap
        val writableMap = Arguments.createMap()
        
        // Only a Map fills writableMap in place. The String and object branches return the result
        // of a recursive call on the parsed map, or null. They never reach the final return.
        when (value) {
            is Map<*, *> -> {
                // 遍历 Map 并设置到 WritableMap
                for ((key, mapValue) in value) {
                    // A null key becomes the empty string. If the map also has a key that converts
                    // to the same string, the entry written later overwrites the earlier one.
                    val keyString = key?.toString() ?: ""
                    when {
                        mapValue == null -> writableMap.putNull(keyString)
                        mapValue is String -> writableMap.putString(keyString, mapValue)
                        mapValue is Boolean -> writableMap.putBoolean(keyString, mapValue)
                        mapValue is Int -> writableMap.putInt(keyString, mapValue)
                        // Longs go out as doubles, which are exact only up to 2^53. For example,
                        // 9007199254740993 arrives as 9007199254740992.
                        mapValue is Long -> writableMap.putDouble(keyString, mapValue.toDouble())
                        mapValue is Double -> writableMap.putDouble(keyString, mapValue)
                        mapValue is Float -> writableMap.putDouble(keyString, mapValue.toDouble())
                        mapValue is Map<*, *> -> {
                            // A nested value that fails to convert leaves its key out of the map
                            // entirely. Arrays push null in the same case so their item positions
                            // are kept.
                            val nestedMap = convertToWritableMap(mapValue)
                            if (nestedMap != null) {
                                writableMap.putMap(keyString, nestedMap)
                            }
                        }
                        mapValue is List<*> || mapValue is Array<*> -> {
                            val nestedArray = convertToWritableArray(mapValue)
                            if (nestedArray != null) {
                                writableMap.putArray(keyString, nestedArray)
                            }
                        }
                        else -> {
                            // 对于其他类型，尝试使用 JSON 序列化后再解析到 WritableMap
                            try {
                                val jsonString = GsonUtils.toJson(mapValue)
                                // Other objects are turned into JSON and read back as a
                                // string-keyed map, so they reach JS as nested maps rather than
                                // strings. If the JSON is not an object, or parsing returns null,
                                // the key is left out. An exception stores toString() instead.
                                val parsedMapType = object : TypeToken<Map<String, Any?>>() {}.type
                                val parsedMap = GsonUtils.fromJson<Map<String, Any?>>(jsonString, parsedMapType)
                                if (parsedMap != null) {
                                    val nestedMap = convertToWritableMap(parsedMap)
                                    if (nestedMap != null) {
                                        writableMap.putMap(keyString, nestedMap)
                                    }
                                }
                            } catch (e: Exception) {
                                LogUtil.e("GMUlifeModule", "convertToWritableMap: failed to convert $keyString, error: ${e.message}")
                                writableMap.putString(keyString, mapValue.toString())
                            }
                        }
                    }
                }
            }
            is String -> {
                // 如果是 JSON 字符串，尝试解析为 WritableMap
                try {
                    val mapType = object : TypeToken<Map<String, Any?>>() {}.type
                    val map = GsonUtils.fromJson<Map<String, Any?>>(value, mapType)
                    if (map != null) {
                        val nestedMap = convertToWritableMap(map)
                        if (nestedMap != null) {
                            return nestedMap
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e("GMUlifeModule", "convertToWritableMap: failed to convert object, error: ${e.message}")
                }
                return null
            }
            else -> {
                // 对于其他对象类型，尝试使用 JSON 序列化
                try {
                    val jsonString = GsonUtils.toJson(value)
                    val mapType = object : TypeToken<Map<String, Any?>>() {}.type
                    val map = GsonUtils.fromJson<Map<String, Any?>>(jsonString, mapType)
                    if (map != null) {
                        val nestedMap = convertToWritableMap(map)
                        if (nestedMap != null) {
                            return nestedMap
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e("GMUlifeModule", "convertToWritableMap: failed to convert object, error: ${e.message}")
                }
                return null
            }
        }
        return writableMap
    }

}
