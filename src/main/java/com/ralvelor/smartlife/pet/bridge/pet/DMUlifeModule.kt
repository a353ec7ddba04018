/*
 * Bridges React Native JavaScript to the ULife pet tracker SDK through one native module. Each
 * @ReactMethod reads the module's current device handle, converts the JS arguments, calls the SDK
 * and answers through a Callback or a Promise. The handle is stored in iPetPhone by
 * deviceAuthorize, initialize(data) or getDevice, and releaseDevice clears it; most device calls
 * fail early with a fixed message while it is null. Results pass through paired private success
 * and failure helpers, which answer JS as (true, payload) or (false, message) through
 * safeInvokeCallback. Pushes from the SDK props listener, the call and audio listeners and WiFi
 * scans go out as named events through onReceiveNativeEvent, which turns their JSON strings back
 * into WritableMaps. A second handle, deviceAudioPlayEngine, holds a value only between
 * createDeviceAudioPlay and destroyDeviceAudioPlay and backs the player methods.
 */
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
import android.dreame.module.LocalApplication
import com.ixvonia.sdk.petphone.ULife
import com.ixvonia.sdk.tracker.repository.client.device.entity.DeviceDetail
import com.ixvonia.sdk.tracker.repository.client.device.entity.PetInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.SoundInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackDeviceAggregationInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerHistoryPositionListResponse
import org.json.JSONObject
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.ralvelor.smartlife.pet.bridge.pet.util.AudioPlaybackManager
import com.ixvonia.sdk.petphone.bean.ScanResult
import com.ixvonia.sdk.petphone.trust_wifi.Scanner
import com.ixvonia.sdk.tracker.tracker.WorkMode
import android.dreame.module.GlobalMainScope
import androidx.annotation.RequiresPermission
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.ralvelor.smartlife.pet.bridge.pet.util.AudioRecorder
import com.ixvonia.sdk.petphone.audio.call.ICallListener
import com.ixvonia.sdk.petphone.audio.player.IAudioPlayListener
import com.ixvonia.sdk.tracker.AudioConfig
import com.ixvonia.sdk.tracker.tracker.ReportFrequency
import android.graphics.BitmapFactory
import android.util.Base64

/**
 * Registered with React Native under the name returned by getName. An instance holds one selected
 * device at a time, so a later getDevice or deviceAuthorize replaces the stored handle without
 * calling onDestroy on the one it replaces.
 */
class DMUlifeModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Current device handle. It is written by getDevice, deviceAuthorizeReady and initializeReady
     * and cleared only by releaseDevice. Methods read it on every call, so each call targets
     * whichever device was set last.
     */
    private var iPetPhone: IPetPhone? = null
    /**
     * Player engine from a successful createDeviceAudioPlay, cleared in
     * destroyDeviceAudioPlaySuccess. startAudioPlay, stopAudioPlay and getAudioPlayCurrentPosition
     * refuse to run while it is null. It is independent of iPetPhone, so releaseDevice leaves it
     * set.
     */
    private var deviceAudioPlayEngine: AudioPlayEngine? = null

    /**
     * Event names the JS side subscribes to through the device event emitter. Renaming one here
     * silently disconnects the matching JS listener, because emitting to a name nobody listens on
     * raises no error.
     */
    private val EVENT_ON_PROPS_CHANGED = "onPropsChanged"
    private val EVENT_ON_LOCATION_UPDATE = "onLocationUpdate"
    private val EVENT_ON_LATEST_POSITION = "onLatestPosition"
    /**
     * These three are public, unlike the others, so code outside this class can read the same
     * names. acceptCallFromDevice writes the route event name as a literal with the same value, so
     * the two must be changed together.
     */
    val EVENT_ON_CALL_STATE_CHANGED = "onCallStateChanged"
    val EVENT_ON_AUDIO_ROUTE_CHANGED = "onAudioRouteChanged"
    private val EVENT_ONDEVICE_FEATURE_STATUS_CHANGED = "onDeviceFeatureChanged"
    private val EVENT_WIFI_DEVICE_CHANGED = "onWifiDeviceChanged"
    val EVENT_AUDIO_RECORD_PROGRESS = "onAudioRecordProgress"
    private val EVENT_AUDIO_PLAY_PROGRESS = "onAudioPlayProgress"

    /**
     * 初始化设备属性监听
     */
    private val devicePropsListener: DevicePropsListener = object : DevicePropsListener {

        // Registered with the SDK builder in initSdk. Each callback serializes its payload with
        // Gson and passes the string to onReceiveNativeEvent, which parses it back into a map
        // before emitting. The round trip turns the numeric fields of these payloads into doubles
        // on the JS side.
        override fun onPropsChanged(changes: TrackerAwsBean) {
            LogUtil.d("GMUlifeModule", "onPropsChanged changes:$changes")
            onReceiveNativeEvent(EVENT_ON_PROPS_CHANGED, GsonUtils.toJson(changes))
        }

        // Builds {imei, props, info}, where info is a one-element array that holds the props
        // object, so JS receives info as a list of length 1. The result is emitted as
        // onLocationUpdate.
        override fun onLatestAllProps(
            changes: TrackerAwsBean, info: TrackerDeviceProps
        ) {
            LogUtil.d("GMUlifeModule", "onLatestAllProps changes:$changes ,info:$info")
            val list: Array<TrackerDeviceProps> = arrayOf(info)
            val map: MutableMap<String, Any?> = mutableMapOf(
                "imei" to info.imei,
                "props" to changes,
                "info" to list
            )
            onReceiveNativeEvent(EVENT_ON_LOCATION_UPDATE, GsonUtils.toJson(map))
        }

        // Sends the IMEI beside the position so that a listener can tell which device reported it.
        override fun onLatestPosition(imei: String, position: DevicePosition) {
            LogUtil.d("GMUlifeModule", "onLatestPosition imei:$imei ,position:$position")
            val map: MutableMap<String, Any> = mutableMapOf(
                "imei" to imei,
                "position" to position
            )
            onReceiveNativeEvent(EVENT_ON_LATEST_POSITION, GsonUtils.toJson(map))
        }

        // Emitted as onDeviceFeatureChanged. Like every event here, the status goes through JSON
        // and back into a map, so an Int field such as 1 reaches JS as 1.0.
        override fun onDeviceFeatureStatusChanged(deviceFeatureStatus: DeviceFeatureStatus) {
            LogUtil.d(
                "GMUlifeModule",
                "onDeviceFeatureStatusChanged deviceFeatureStatus:$deviceFeatureStatus"
            )
            onReceiveNativeEvent(EVENT_ONDEVICE_FEATURE_STATUS_CHANGED, GsonUtils.toJson(deviceFeatureStatus))
        }
    }

    /**
     * The success and failure helpers that follow share one shape. A success answers (true, true),
     * (true, "{}") or (true, the JSON of a UTrackerResponseModel), and a failure logs code and msg
     * and answers (false, msg). Every caller shown passes this module as the module argument.
     */
    private fun acceptCallFromDeviceSuccess(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        callDeviceEngine: CallDeviceEngine
    ) {
        LogUtil.d("GMUlifeModule", "acceptCallFromDevice success")
        dMUlifeModule.safeInvokeCallback(callback, true, true)
    }

    /**
     * Only msg reaches JS. The error code goes to the log, so JS cannot branch on it.
     * endDeviceCallFailure is the only helper that also sends the code and data.
     */
    private fun acceptCallFromDeviceFailure(
        dMUlifeModule: DMUlifeModule,
        callback: Callback,
        uLifeError: ULifeError
    ) {
        val code = uLifeError.code
        val msg = uLifeError.msg
        LogUtil.d("GMUlifeModule", "acceptCallFromDevice failed: code=$code, msg=$msg")
        dMUlifeModule.safeInvokeCallback(callback, false, uLifeError.msg)
    }

    /**
     * The FriendInfo goes in the friendInfo field rather than in data, and the whole model is
     * JSON-encoded, so JS receives a string it must parse to read the friend.
     */
    private fun acceptFriendRequestSuccess(dMUlifeModule: DMUlifeModule, callback: Callback, success: FriendInfo) {
        LogUtil.d("GMUlifeModule", "acceptFriendRequest success, friendInfo: ${GsonUtils.toJson(success)}")
        val response = UTrackerResponseModel(
            success = true,
            friendInfo = success
        )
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

    /**
     * Answers with the string "{}" instead of true. The house WiFi add, update and delete helpers,
     * the scan-started helper and stopScanWiFi all use this same reply.
     */
    private fun addHouseWiFiSuccess(dMUlifeModule: DMUlifeModule, callback: Callback) {
        LogUtil.d("GMUlifeModule", "addHouseWiFi success")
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
        // Wraps the callback-based XXPermissions request in a suspend call so that audioRecord and
        // startCallToDevice can wait for it inside a coroutine. Both callers treat any code other
        // than 0 as a denial.
        return suspendCancellableCoroutine { continuation ->
            val permission = Manifest.permission.RECORD_AUDIO
            // The check uses the application context, so a permission that is already granted
            // needs no Activity and returns 0 at once, without showing any UI.
            if (XXPermissions.isGranted(reactApplicationContext, permission)) {
                continuation.resume(0)
                return@suspendCancellableCoroutine
            }
            // A permission request needs a current Activity. Without one the caller gets -1, which
            // the callers handle the same way as -90.
            val activity = currentActivity ?: run {
                LogUtil.e("GMUlifeModule", "checkAndRequestMicrophonePermission: currentActivity is null")
                continuation.resume(-1)
                return@suspendCancellableCoroutine
            }
            // Cancelling the coroutine does not close a dialog that is already showing. An answer
            // that arrives later is dropped by the isActive checks below.
            continuation.invokeOnCancellation { /* no-op */ }
            XXPermissions.with(activity)
                .permission(permission)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // isActive is false once the continuation has been resumed or cancelled.
                        // If both callbacks fire, or one fires after cancellation, the extra
                        // answer is ignored instead of resuming a second time.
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
                        // never marks a permanent denial. It only adds a warning to the log, and
                        // the result is still -90, so callers cannot tell it apart from a denial
                        // made once.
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
        // The only place deviceAudioPlayEngine becomes non-null. The player methods read it from
        // here later.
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
        // Returns null for null input and for anything that is neither a List nor an object Array.
        // Otherwise it converts element by element in order and recurses into nested maps and
        // lists. sendEventWithWritableMap does not call this directly; it is reached through list
        // values inside maps.
        if (value == null) {
            return null
        }

        val writableArray = Arguments.createArray()
        
        when (value) {
            is List<*> -> {
                for (item in value) {
                    when {
                        item == null -> writableArray.pushNull()
                        item is String -> writableArray.pushString(item)
                        item is Boolean -> writableArray.pushBoolean(item)
                        item is Int -> writableArray.pushInt(item)
                        // The bridge has no 64-bit integer, so a Long is sent as a double. For
                        // example, 3000000000L arrives as 3.0E9, and values beyond 2^53 lose
                        // precision.
                        item is Long -> writableArray.pushDouble(item.toDouble())
                        item is Double -> writableArray.pushDouble(item)
                        // A Float is widened, not rounded, so 0.1f arrives as about 0.10000000149.
                        item is Float -> writableArray.pushDouble(item.toDouble())
                        // A nested map that fails to convert becomes a null slot, so the array
                        // keeps the source's length and positions.
                        item is Map<*, *> -> {
                            val map = convertToWritableMap(item)
                            if (map != null) {
                                writableArray.pushMap(map)
                            } else {
                                writableArray.pushNull()
                            }
                        }
                        // A nested List or Array recurses. convertToWritableArray returns null
                        // only for non-list input, so in practice this pushes an array.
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
                                // Any other element, such as a data object, is pushed as a JSON
                                // string, not as a map. The same value inside a map would become a
                                // nested map through convertToWritableMap.
                                val jsonString = GsonUtils.toJson(item)
                                writableArray.pushString(jsonString)
                            } catch (e: Exception) {
                                LogUtil.e("GMUlifeModule", "convertToWritableArray: failed to convert item, error: ${e.message}")
                                // If Gson throws, the toString text is pushed, so an element is
                                // never skipped.
                                writableArray.pushString(item.toString())
                            }
                        }
                    }
                }
            }
            is Array<*> -> {
                // Same per-element rules as the List branch. Primitive arrays such as IntArray are
                // not Array<*>, so they fall through to the null return below.
                for (item in value) {
                    when {
                        item == null -> writableArray.pushNull()
                        item is String -> writableArray.pushString(item)
                        item is Boolean -> writableArray.pushBoolean(item)
                        item is Int -> writableArray.pushInt(item)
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
        // Handles three kinds of input. A Map is copied key by key, a String is parsed as a JSON
        // object, and any other object is serialized with Gson and parsed back into a map. It
        // returns null when the input is null or cannot be read as a JSON object, which lets
        // sendEventWithWritableMap fall back to sending a string.
        if (value == null) {
            return null
        }
        
        // 如果已经是 WritableMap，直接返回
        if (value is WritableMap) {
            // A WritableMap is passed through as the same instance rather than copied.
            return value
        }
        
        // 使用 Arguments.createMap() 创建 WritableMap
        val writableMap = Arguments.createMap()
        
        when (value) {
            is Map<*, *> -> {
                // 遍历 Map 并设置到 WritableMap
                for ((key, mapValue) in value) {
                    // A null key becomes the empty-string key. If the map also has a real "" key,
                    // whichever comes later in iteration overwrites the other.
                    val keyString = key?.toString() ?: ""
                    when {
                        mapValue == null -> writableMap.putNull(keyString)
                        mapValue is String -> writableMap.putString(keyString, mapValue)
                        mapValue is Boolean -> writableMap.putBoolean(keyString, mapValue)
                        mapValue is Int -> writableMap.putInt(keyString, mapValue)
                        // Same Long-to-double rule as for arrays, so 5000000000L is put as 5.0E9.
                        mapValue is Long -> writableMap.putDouble(keyString, mapValue.toDouble())
                        mapValue is Double -> writableMap.putDouble(keyString, mapValue)
                        mapValue is Float -> writableMap.putDouble(keyString, mapValue.toDouble())
                        mapValue is Map<*, *> -> {
                            val nestedMap = convertToWritableMap(mapValue)
                            // Unlike the array branch, a nested value that fails to convert is
                            // left out, so the key is absent rather than set to null.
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
                                // Other values, such as data objects, are round-tripped through
                                // JSON into Map<String, Any?>. Gson reads untyped numbers as
                                // Double by default, so an Int field holding 7 comes back as 7.0
                                // and is put as a double. A value whose JSON is not an object,
                                // such as a Char or an enum, makes fromJson throw and ends in the
                                // catch.
                                val jsonString = GsonUtils.toJson(mapValue)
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
                                // The fallback keeps the key with the value's toString text; a
                                // Char 'a' becomes the string "a".
                                writableMap.putString(keyString, mapValue.toString())
                            }
                        }
                    }
                }
            }
            is String -> {
                // 如果是 JSON 字符串，尝试解析为 WritableMap
                try {
                    // onReceiveNativeEvent depends on this branch. A JSON object string such as
                    // {"state":1} becomes a map whose state is 1.0. Arrays, plain text and
                    // malformed JSON either throw or give null and reach the null return below.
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
                // A string that is not a JSON object always gives null here; it is never wrapped
                // as a map holding the raw text.
                return null
            }
            else -> {
                // 对于其他对象类型，尝试使用 JSON 序列化
                try {
                    // UTrackerResponseModel replies reach this branch. Gson's serialized field
                    // names become the map keys, and nested objects turn into nested maps through
                    // the recursive call.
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
        // Only the Map branch reaches this return; the String and object branches return from
        // inside.
        return writableMap
    }


    // ==================== 私有业务回调抽取 ====================

    private fun initializeReady(imei: String) {
        // Ready callback of initialize(data). It stores whatever ULife.getDevice returns, which
        // may be null, and sends JS nothing. JS can only see the outcome through later calls.
        LogUtil.d("GMUlifeModule", "initialize onReady, imei: $imei")
        iPetPhone = ULife.getDevice(imei)
        LogUtil.d("GMUlifeModule", "initialize device instance obtained: ${iPetPhone != null}")
    }

    private fun initializeComplete() {
        LogUtil.d("GMUlifeModule", "initialize onComplete")
    }

    /**
     * Sets the handle before answering, so getDevice is not needed after a successful
     * authorization. The answer is (true, true) whether or not the lookup returned a handle; the
     * log line records which.
     */
    private fun deviceAuthorizeReady(imei: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "deviceAuthorize onReady, imei: $imei")
        iPetPhone = ULife.getDevice(imei)
        LogUtil.d("GMUlifeModule", "deviceAuthorize success, device instance obtained: ${iPetPhone != null}")
        safeInvokeCallback(callback, true, true)
    }

    private fun deviceAuthorizeComplete() {
        LogUtil.d("GMUlifeModule", "deviceAuthorize onComplete")
    }

    /**
     * Answers (false, msg) and leaves iPetPhone unchanged, so any earlier device stays selected.
     */
    private fun deviceAuthorizeFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "deviceAuthorize onError: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    /**
     * Echoes the SDK's result map to JS in the data field of a JSON-encoded model. The Bluetooth
     * helper below does the same.
     */
    private fun enableDeviceAirplaneModeSuccess(callback: Callback, result: Map<String, *>?) {
        LogUtil.d("GMUlifeModule", "enableDeviceAirplaneMode success, params: ${GsonUtils.toJson(result)}")
        val responseModel = UTrackerResponseModel(true, data = result)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun enableDeviceAirplaneModeFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "enableDeviceAirplaneMode failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun enableDeviceBluetoothSuccess(callback: Callback, result: Map<String, *>?) {
        LogUtil.d("GMUlifeModule", "enableDeviceBluetooth success, params: ${GsonUtils.toJson(result)}")
        val responseModel = UTrackerResponseModel(true, data = result)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun enableDeviceBluetoothFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "enableDeviceBluetooth failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun getPetInfoSuccess(callback: Callback, results: TrackerDeviceInfo?) {
        LogUtil.d("GMUlifeModule", "getPetInfo success, info: ${GsonUtils.toJson(results)}")
        val responseModel = UTrackerResponseModel(true, data = results)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getPetInfoFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getPetInfo failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    // ==================== Device Method Success Handlers ====================

    private fun getDeviceLocationSuccess(callback: Callback, position: DevicePosition?) {
        // The getter replies from here on share one format. The SDK value goes in data for a
        // single object or in dataList for a list, and the model is sent to JS as a JSON string.
        LogUtil.d("GMUlifeModule", "getDeviceLocation success, position: ${GsonUtils.toJson(position)}")
        val responseModel = UTrackerResponseModel(true, data = position)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getDeviceLocationFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getDeviceLocation failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun getDeviceHistoryPositionSuccess(
        callback: Callback,
        historyPosition: TrackerHistoryPositionListResponse?
    ) {
        LogUtil.d("GMUlifeModule", "getDeviceHistoryPosition success, response: ${GsonUtils.toJson(historyPosition)}")
        val responseModel = UTrackerResponseModel(true, data = historyPosition)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getDeviceHistoryPositionFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getDeviceHistoryPosition failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    /**
     * The status already arrives as a string and is placed in data unchanged, so JS finds a string
     * field inside the JSON text.
     */
    private fun getDeviceFeatureStatusSuccess(callback: Callback, status: String?) {
        LogUtil.d("GMUlifeModule", "getDeviceFeatureStatus success, state: $status")
        val responseModel = UTrackerResponseModel(true, data = status)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getDeviceFeatureStatusFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getDeviceFeatureStatus failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun endDeviceCallSuccess(callback: Callback) {
        LogUtil.d("GMUlifeModule", "endDeviceCall success")
        safeInvokeCallback(callback, true, true)
    }

    private fun endDeviceCallFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "endDeviceCall failed: code=${e.code}, msg=${e.msg}")
        // Unlike the other failure helpers, this builds a JSON object with code, msg and data, so
        // JS does get the error code for a failed hang-up. org.json drops a key whose value is
        // null, so a null e.data leaves data out.
        val job = JSONObject().apply {
            put("code", e.code)
            put("msg", e.msg)
            put("data", e.data)
        }
        safeInvokeCallback(callback, false, job.toString())
    }

    private fun destroyDeviceAudioPlaySuccess(callback: Callback) {
        LogUtil.d("GMUlifeModule", "destroyDeviceAudioPlay success")
        // The field is cleared only after the SDK reports success. After a failed destroy, the old
        // engine stays and the player methods keep using it.
        deviceAudioPlayEngine = null
        safeInvokeCallback(callback, true, true)
    }

    private fun destroyDeviceAudioPlayFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "destroyDeviceAudioPlay failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun getFriendInfoSuccess(callback: Callback, position: PetInfo?) {
        LogUtil.d("GMUlifeModule", "getFriendInfo success, petInfo: ${GsonUtils.toJson(position)}")
        val responseModel = UTrackerResponseModel(true, data = position)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getFriendInfoFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getFriendInfo failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun getFriendListSuccess(callback: Callback, oataPetList: List<FriendInfo>?) {
        LogUtil.d("GMUlifeModule", "getFriendList success, friendList: ${GsonUtils.toJson(oataPetList)}")
        // Lists go in dataList and single objects in data; JS must read the field that matches the
        // call.
        val responseModel = UTrackerResponseModel(true, dataList = oataPetList)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getFriendListFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getFriendList failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun getFriendLogListSuccess(callback: Callback, logList: List<Any>?) {
        LogUtil.d("GMUlifeModule", "getFriendLogList success, logList: ${GsonUtils.toJson(logList)}")
        val responseModel = UTrackerResponseModel(true, dataList = logList)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getFriendLogListFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getFriendLogList failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun getDeviceFencesSuccess(callback: Callback, fenceList: List<Any>?) {
        LogUtil.d("GMUlifeModule", "getDeviceFences success, params: ${GsonUtils.toJson(fenceList)}")
        val responseModel = UTrackerResponseModel(true, dataList = fenceList)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getDeviceFencesFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getDeviceFences failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun getDeviceInfoSuccess(callback: Callback, result: DeviceDetail?) {
        LogUtil.d("GMUlifeModule", "getDeviceInfo success, info: ${GsonUtils.toJson(result)}")
        val responseModel = UTrackerResponseModel(true, data = result)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getDeviceInfoFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getDeviceInfo failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun getDevicePropsSuccess(callback: Callback, result: TrackDeviceAggregationInfo?) {
        LogUtil.d("GMUlifeModule", "getDeviceProps success, info: ${GsonUtils.toJson(result)}")
        // Wraps the single result in a one-element array under data, so JS sees data as a list of
        // length 1. This matches the info array of the onLocationUpdate event.
        val responseModel = UTrackerResponseModel(true, data = Array(1) { result })
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getDevicePropsFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getDeviceProps failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun getDeviceMusicListSuccess(callback: Callback, musicList: List<Any>?) {
        LogUtil.d("GMUlifeModule", "getDeviceMusicList success, musicList: ${GsonUtils.toJson(musicList)}")
        val responseModel = UTrackerResponseModel(true, dataList = musicList)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getDeviceMusicListFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getDeviceMusicList failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun getPetBreedTypeSuccess(callback: Callback, petBreedListResponse: List<Any>?) {
        LogUtil.d("GMUlifeModule", "getPetBreedType success, breedList: ${GsonUtils.toJson(petBreedListResponse)}")
        val responseModel = UTrackerResponseModel(true, dataList = petBreedListResponse)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getPetBreedTypeFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getPetBreedType failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun getHouseWiFiListSuccess(callback: Callback, petBreedListResponse: List<Any>?) {
        LogUtil.d("GMUlifeModule", "getHouseWiFiList success, petInfo: ${GsonUtils.toJson(petBreedListResponse)}")
        // This list is placed under data, not dataList as in the other list helpers, so JS reads
        // the WiFi list from data.
        val responseModel = UTrackerResponseModel(true, data = petBreedListResponse)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getHouseWiFiListFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getHouseWiFiList failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun deleteHouseWiFiSuccess(callback: Callback) {
        LogUtil.d("GMUlifeModule", "deleteHouseWiFi success")
        // Answers with the string "{}", matching the other house WiFi helpers.
        safeInvokeCallback(callback, true, "{}")
    }

    private fun deleteHouseWiFiFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "deleteHouseWiFi failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    // ==================== Sound Method Success Handlers ====================

    private fun getSoundListSuccess(callback: Callback, position: List<SoundInfo>?) {
        LogUtil.d("GMUlifeModule", "getSoundList success, soundList: ${GsonUtils.toJson(position)}")
        val responseModel = UTrackerResponseModel(true, dataList = position)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getSoundListFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getSoundList failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun deleteSoundFileSuccess(callback: Callback) {
        LogUtil.d("GMUlifeModule", "deleteSoundFile success")
        safeInvokeCallback(callback, true, true)
    }

    private fun deleteSoundFileFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "deleteSoundFile failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun findSoundUrlById(list: List<SoundInfo>?, id: Long): String? {
        // Returns the URL of the first entry whose id matches. A null list, no match or an entry
        // with a null URL all give null.
        return list?.firstOrNull { it.id == id }?.url
    }

    private fun initSdk() {
        // Builds the SDK each time the module's lifecycle initialize runs. Logging is forced on,
        // and every SDK log line is routed to LogUtil at debug level whatever its level. The props
        // listener is attached here, so no push events reach JS until this has run.
        ULife.Builder()
            .openLog(true)
            .setLog { level, tag, msg ->
                LogUtil.d("UCloudLife", "tag:$tag, msg: $msg")
            }
            .setContext(LocalApplication.getInstance())
            .setDevicePropsListener(devicePropsListener)
            .build()

    }


    /**
     * 统一的事件发送方法
     *
     * @param event 事件名称
     */
    fun onReceiveNativeEvent(event: String, deviceId: String) {
        // In every caller shown, the second argument is a JSON string payload. It is emitted as a
        // map when it parses as a JSON object, and as a re-encoded string otherwise.
        sendEventWithWritableMap(event, deviceId)
    }

    // 音频播放回调
    private fun onAudioPlaybackStarted(jModule: DMUlifeModule,callback: Callback): Unit {
        // Answers the playAudioFile callback once AudioPlaybackManager reports that playback has
        // begun on the phone.
        jModule.safeInvokeCallback(callback, true, true)
        return Unit
    }
    // 音频播放错误回调
    private fun onAudioPlaybackError(jModule: DMUlifeModule,callback: Callback,error: String): Unit {
        jModule.safeInvokeCallback(callback, false, error)
        return Unit
    }
    /**
     * SDK初始化失败回调
     */
    private fun onInitializeError(error: ULifeError) {
        LogUtil.d("GMUlifeModule", "initialize onError: $error")
    }

    // 查询设备声音列表失败回调
    // @param callback 回调函数
    // @param e 错误信息
    private fun onSoundListLoadError(jModule: DMUlifeModule, callback: Callback,e: ULifeError): Unit {
        // Prefixes the SDK message with a Chinese text saying the sound list could not be fetched.
        // The message shape therefore differs from the plain msg of other failures.
        jModule.safeInvokeCallback(callback, false, "获取声音列表失败: ${e.msg}")
        return Unit
    }
    // 查询设备声音列表成功回调
    // @param module DMUlifeModule 实例
    // @param callback 回调函数
    // @param soundId 声音ID
    // @param sounds 声音列表
    private fun onSoundListLoaded(module: DMUlifeModule, soundId: Long , callback: Callback ,sounds: List<SoundInfo>): Unit {
        // Second step of playAudioFile. It finds the sound's URL by id in the list just fetched
        // and plays it on the phone through AudioPlaybackManager; the device does not play it. The
        // start or error callback of the manager answers JS.
        val soundUrl = module.findSoundUrlById(sounds, soundId)
        if (!soundUrl.isNullOrBlank()) {
            AudioPlaybackManager.getInstance()
                .play(
                    soundUrl,
                    {
                        onAudioPlaybackStarted(module, callback)
                    },
                    { error ->
                        onAudioPlaybackError(module, callback, error)
                    }
                )
        } else {
            // A missing or blank URL answers false with a not-found message before any playback
            // starts.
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
        // The SDK result map is ignored, and JS only gets (true, true). The shutdown and
        // setDeviceMode success helpers follow the same rule.
        LogUtil.d("GMUlifeModule", "rebootDevice success")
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

    // Puts the SDK map in the result field, not in data. Every device-control success helper that
    // follows, for set, start and stop, also uses result. The one exception is
    // toggleDeviceEmergencyInternetStopSuccess, which uses data.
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
        // Every Callback reply in this class passes through here. The reply is dropped when the
        // React context is restricted or has no active catalyst instance. Any exception from
        // invoke is logged and swallowed, so it never propagates into the caller, which is often
        // an SDK callback.
        try {
            val reactContext = reactApplicationContext
            if (reactContext == null || reactContext.isRestricted || !reactContext.hasActiveCatalystInstance()) {
                LogUtil.e("GMUlifeModule", "safeInvokeCallback skipped: React context is invalid")
                return
            }
            // The vararg array is spread back into separate arguments, so JS receives (ok,
            // payload) and not a single array.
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
        // Each scan result is pushed as its own onWifiDeviceChanged event while the scan runs. The
        // scanWiFi callback is answered separately by the success or error helper.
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
        // Scan start is answered with "{}", the same reply as the house WiFi helpers.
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
        // Same context check as safeInvokeCallback, except that an invalid context drops the event
        // without a log line.
        try {
            val reactContext = reactApplicationContext
            if (reactContext == null || reactContext.isRestricted || !reactContext.hasActiveCatalystInstance()) {
                return
            }
            // 将数据转换为 WritableMap
            val writableMap = convertToWritableMap(data)
            // A WritableMap gives JS an object it can read directly. The fallback below sends a
            // string instead, so JS listeners must accept both shapes.
            if (writableMap != null) {
                // 使用 WritableMap 发送事件
                reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(eventName, writableMap)
                LogUtil.d("GMUlifeModule", "sendEventWithWritableMap: $eventName with WritableMap")
            } else {
                // 如果转换失败，降级使用 JSON 字符串
                val jsonString = GsonUtils.toJson(data)
                // For a String payload, Gson encodes it again, so JS receives the text wrapped in
                // quotes with its inner quotes escaped; abc arrives as "abc".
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
        // Replies with the SDK map in the result field of a JSON string, the same format as the
        // lighting, frequency, volume, props, flash-light and ring helpers below.
        LogUtil.d("GMUlifeModule", "setDeviceFeatureStatus success, result: ${GsonUtils.toJson(result)}")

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
        // The start, stop and toggle emergency-internet successes reply with a WritableMap built
        // from the model rather than a JSON string, so JS receives an object. If conversion fails,
        // null is sent as the payload.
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

    /**
     * Same text as getName and as the literal tag used in most log calls, so all of the module's
     * log lines share one tag.
     */
    companion object {
        private const val TAG = "GMUlifeModule"
    }


    private fun toggleDeviceEmergencyInternetStopFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.code
        val errorMessage = e.msg
        LogUtil.d(TAG, "toggleDeviceEmergencyInternet stop failed: code=$errorCode, msg=$errorMessage")
        module.safeInvokeCallback(callback, false, e.msg)
    }

    private fun toggleDeviceEmergencyInternetStopSuccess(module: DMUlifeModule, callback: Callback, map: Map<*, *>): Unit {
        LogUtil.d(TAG, "toggleDeviceEmergencyInternet stop success, params: ${GsonUtils.toJson(map)}")
        val stringModel = UTrackerResponseModel(success = true, data = map)
        // Stopping through toggleDeviceEmergencyInternet puts the map in data. Stopping through
        // stopDeviceEmergencyInternet puts it in result. JS therefore reads different field names
        // for the same operation.
        module.safeInvokeCallback(callback, true, module.convertToWritableMap(stringModel))
    }

    private fun toggleDeviceEmergencyInternetStartFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.code
        val errorMessage = e.msg
        LogUtil.d(TAG, "toggleDeviceEmergencyInternet start failed: code=$errorCode, msg=$errorMessage")

        module.safeInvokeCallback(callback, false, e.msg)
    }

    private fun updateDeviceFencesFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.code
        val errorMessage = e.msg
        LogUtil.d(TAG, "updateDeviceFences failed: code=$errorCode, msg=$errorMessage")
        module.safeInvokeCallback(callback, false, e.msg)
    }

    private fun updateDeviceFencesSuccess(module: DMUlifeModule, callback: Callback): Unit {
        LogUtil.d(TAG, "updateDeviceFences success")
        module.safeInvokeCallback(callback, true, true)
    }

    private fun updateHouseWiFiFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.code
        val errorMessage = e.msg
        LogUtil.d(TAG, "updateHouseWiFi failed: code=$errorCode, msg=$errorMessage")
        module.safeInvokeCallback(callback, false, e.msg)
    }

    private fun updateHouseWiFiSuccess(module: DMUlifeModule, callback: Callback): Unit {
        LogUtil.d(TAG, "updateHouseWiFi success")
        module.safeInvokeCallback(callback, true, "{}")
    }

    private fun updatePetInfoFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.code
        val errorMessage = e.msg
        LogUtil.d(TAG, "updatePetInfo failed: code=$errorCode, msg=$errorMessage")
        module.safeInvokeCallback(callback, false, e.msg)
    }

    private fun updatePetInfoSuccess(module: DMUlifeModule, callback: Callback): Unit {
        LogUtil.d(TAG, "updatePetInfo success")
        module.safeInvokeCallback(callback, true, true)
    }

    private fun updateSoundFileFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.code
        val errorMessage = e.msg
        LogUtil.d(TAG, "updateSoundFile failed: code=$errorCode, msg=$errorMessage")
        module.safeInvokeCallback(callback, false, e.msg)
    }

    private fun updateSoundFileSuccess(module: DMUlifeModule, callback: Callback): Unit {
        LogUtil.d(TAG, "updateSoundFile success")
        module.safeInvokeCallback(callback, true, true)
    }

    private fun uploadPetAvatarFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.code
        val errorMessage = e.msg
        LogUtil.d(TAG, "uploadPetAvatar failed: code=$errorCode, msg=$errorMessage")
        module.safeInvokeCallback(callback, false, e.msg)
    }

    /**
     * The result string goes in data and the model is JSON-encoded, so the string arrives nested
     * inside JSON text.
     */
    private fun uploadPetAvatarSuccess(module: DMUlifeModule, callback: Callback, s: String): Unit {
        LogUtil.d(TAG, "uploadPetAvatar success, result: ${GsonUtils.toJson(s)}")
        val stringModel = UTrackerResponseModel(success = true, data = s)
        module.safeInvokeCallback(callback, true, GsonUtils.toJson(stringModel))
    }

    /**
     * 接听设备呼叫
     */
    @ReactMethod
    fun acceptCallFromDevice(callback: Callback) {
        // Accepting a call registers a listener whose state and route changes are sent as events.
        // These events are separate from the single callback answer for the accept itself.
        LogUtil.d(TAG, "acceptCallFromDevice called")
        if (iPetPhone == null) {
            LogUtil.d(TAG, "acceptCallFromDevice failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        // Inside this object expression, this refers to the listener, which is why the outer
        // module is named explicitly.
        iPetPhone?.acceptCallFromDevice(
            object : ICallListener {
                override fun onCallStateChange(state: Int, reasonCode: Int) {
                    LogUtil.d(TAG, "acceptCallFromDevice onCallStateChange: state=$state, reasonCode=$reasonCode")
                    val data = GsonUtils.toJson(mapOf("state" to state, "reasonCode" to reasonCode))

                    this@DMUlifeModule.onReceiveNativeEvent(EVENT_ON_CALL_STATE_CHANGED, data)
                }

                override fun onAudioRouteChanged(routing: Int) {
                    LogUtil.d(TAG, "acceptCallFromDevice onAudioRouteChanged: routing=$routing")
                    val data = GsonUtils.toJson(mapOf("routing" to routing))

                    this@DMUlifeModule.onReceiveNativeEvent("onAudioRouteChanged", data)
                }
            },
            { iCallDeviceEngine ->
                val module = this@DMUlifeModule
                // The call engine given to the success lambda is not stored. Later call control
                // goes through iPetPhone, for example endDeviceCall.
                module.acceptCallFromDeviceSuccess(module, callback, iCallDeviceEngine)

            },
            { exception ->
                val module = this@DMUlifeModule
                module.acceptCallFromDeviceFailure(module, callback, exception)

            }
        )
    }

    /**
     * 接受好友添加请求
     */
    @ReactMethod
    fun acceptFriendRequest(
        id: Int,
        auditResult: Int,
        callType: Int,
        callback: Callback
    ) {
        // JS passes the id as an Int, which is widened to Long for the SDK, so ids must fit in Int
        // range.
        LogUtil.d(TAG, "acceptFriendRequest called, id: $id, auditResult: $auditResult, callType: $callType")
        if (iPetPhone == null) {
            LogUtil.d(TAG, "acceptFriendRequest failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        iPetPhone?.acceptFriendRequest(
            id.toLong(),
            auditResult,
            callType,
            { result ->
                val module = this@DMUlifeModule
                module.acceptFriendRequestSuccess(module, callback, result)

            },
            { exception ->
                val module = this@DMUlifeModule
                module.acceptFriendRequestFailure(module, callback, exception)

            }
        )
    }

    /**
     * 添加设备围栏
     */
    @ReactMethod
    fun addDeviceFences(
        paramMap: ReadableMap,
        callback: Callback
    ) {
        // Every field is optional and is read before the device check. Numbers become strings
        // through Double.toString: radius 200 becomes "200.0", latitude 31.25 becomes "31.25", and
        // an absent key becomes an empty string.
        val fenceName = if (paramMap.hasKey("fenceName")) paramMap.getString("fenceName") else ""
        val latitude = if (paramMap.hasKey("latitude")) paramMap.getDouble("latitude").toString() else ""
        val longitude = if (paramMap.hasKey("longitude")) paramMap.getDouble("longitude").toString() else ""
        val radius = if (paramMap.hasKey("radius")) paramMap.getDouble("radius").toString() else ""
        val address = if (paramMap.hasKey("address")) paramMap.getString("address") else ""
        val coordinateType = if (paramMap.hasKey("coordinateType")) paramMap.getString("coordinateType") else ""

        LogUtil.d(TAG, "addDeviceFences called, fenceName: $fenceName, latitude: $latitude, longitude: $longitude, radius: $radius, address: $address, coordinateType: $coordinateType")
        if (iPetPhone == null) {
            LogUtil.d(TAG, "addDeviceFences failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        // Arguments are positional, so their order must match the SDK: name, latitude, longitude,
        // radius, address, coordinate type, then the success and failure lambdas.
        iPetPhone?.addDeviceFences(
            fenceName,
            latitude,
            longitude,
            radius,
            address,
            coordinateType,
            {
                val module = this@DMUlifeModule
                module.addDeviceFencesSuccess(module, callback)

            },
            { exception ->
                val module = this@DMUlifeModule
                module.addDeviceFencesFailure(module, callback, exception)

            }
        )
    }

    /**
     * 添加房屋WiFi信息
     */
    @ReactMethod
    fun addHouseWiFi(
        params: ReadableMap,
        callback: Callback
    ) {
        LogUtil.d(TAG, "addHouseWiFi called,")
        if (iPetPhone == null) {
            LogUtil.d(TAG, "addHouseWiFi failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        // A missing or null value becomes an empty string. Latitude and longitude are read as
        // strings here, whereas the fence methods read them as numbers.
        val ssid = params.getString("ssid") ?: ""
        val macAddress = params.getString("macAddress") ?: ""
        val latitude = params.getString("latitude") ?: ""
        val longitude = params.getString("longitude") ?: ""
        val address = params.getString("address") ?: ""
        iPetPhone?.addHouseWiFi(
            ssid,
            macAddress,
            latitude,
            longitude,
            address,
            {
                val module = this@DMUlifeModule
                module.addHouseWiFiSuccess(module, callback)

            },
            { exception ->
                val module = this@DMUlifeModule
                module.addHouseWiFiFailure(module, callback, exception)

            },
        )
    }

    /**
     * 添加宠物信息
     */
    @ReactMethod
    fun addPetInfo(
        paramsMap: ReadableMap,
        callback: Callback
    ) {
        // Logs the whole parameter map before the device check. petName is the only required
        // field.
        LogUtil.d(TAG, "addPetInfo called, paramsMap: ${GsonUtils.toJson(paramsMap.toHashMap())}")
        if (iPetPhone == null) {
            LogUtil.d(TAG, "addPetInfo failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        // A missing petName and an empty one fail with the same message, so JS cannot tell the two
        // apart.
        val petName = paramsMap.getString("petName") ?: run {
            LogUtil.d(TAG, "addPetInfo failed: petName is required")
            safeInvokeCallback(callback, false, "petName is required")
            return
        }
        if (petName.isEmpty()) {
            LogUtil.d(TAG, "addPetInfo failed: petName is required")
            safeInvokeCallback(callback, false, "petName is required")
            return
        }

        // Optional fields share one rule: a key that is present and non-null gives its string, and
        // any other case passes null to the SDK.
        val breed = if (paramsMap.hasKey("breed") && !paramsMap.isNull("breed")) paramsMap.getString("breed") else null
        val age = if (paramsMap.hasKey("age") && !paramsMap.isNull("age")) paramsMap.getString("age") else null
        val weight = if (paramsMap.hasKey("weight") && !paramsMap.isNull("weight")) paramsMap.getString("weight") else null
        val sex = if (paramsMap.hasKey("sex") && !paramsMap.isNull("sex")) paramsMap.getString("sex") else null
        val avatar = if (paramsMap.hasKey("avatar") && !paramsMap.isNull("avatar")) paramsMap.getString("avatar") else null
        // birthTimestamp is read as an Int and then widened to Long, so the value JS sends must
        // lie within Int range.
        val birthTimestamp = if (paramsMap.hasKey("birthTimestamp") && !paramsMap.isNull("birthTimestamp")) paramsMap.getInt("birthTimestamp").toLong() else null
        val breedType = if (paramsMap.hasKey("breedType") && !paramsMap.isNull("breedType")) paramsMap.getString("breedType") else null
        LogUtil.d(TAG, "addPetInfo parsed params: petName=$petName, breed=$breed, age=$age, weight=$weight, sex=$sex, avatar=$avatar, birthTimestamp=$birthTimestamp, breedType=$breedType")


        // Arguments are positional and must stay in the SDK's order: name, breed, age, weight,
        // sex, avatar, birth timestamp, breed type.
        iPetPhone?.addPetInfo(
            petName,
            breed,
            age,
            weight,
            sex,
            avatar,
            birthTimestamp,
            breedType,
            {
                val module = this@DMUlifeModule
                module.addPetInfoSuccess(module, callback)

            },
            { exception ->
                val module = this@DMUlifeModule
                module.addPetInfoFailure(module, callback, exception)

            },
        )
    }

    /**
     * 添加语音文件
     */
    @ReactMethod
    fun addSoundFile(
        params: ReadableMap,
        callback: Callback
    ) {
        LogUtil.d(TAG, "addSoundFile called, params: ${GsonUtils.toJson(params.toHashMap())}")
        if (iPetPhone == null) {
            LogUtil.d(TAG, "addSoundFile failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        // When absent, soundFile defaults to the text "0". soundSecond defaults to 0.0 when absent
        // or null and is narrowed to Float for the SDK, so 3.5 stays 3.5.
        val soundFile = params.getString("soundFile") ?: "0"
        val soundSecond = if (params.hasKey("soundSecond") && !params.isNull("soundSecond")) params.getDouble("soundSecond") else 0.0
        val url = params.getString("url") ?: ""
        iPetPhone?.addSoundFile(
            soundFile,
            soundSecond.toFloat(),
            url,
            {
                val module = this@DMUlifeModule
                module.addSoundFileSuccess(module, callback)

            },
            { exception ->
                val module = this@DMUlifeModule
                module.addSoundFileFailure(module, callback, exception)

            },
        )
    }


    /**
     * 录制音频
     */
    @ReactMethod
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    fun audioRecord(
        params: ReadableMap,
        promise: Promise
    ) {
        // recordTime is read as a number and truncated, so 7.9 gives 7. A missing or null value
        // gives 5, and so does a non-numeric one, because getDouble throws inside runCatching.
        val recordTime = runCatching {
            if (params.hasKey("recordTime") && !params.isNull("recordTime")) {
                params.getDouble("recordTime").toInt()
            } else {
                5
            }
        }.getOrDefault(5)

        LogUtil.d(TAG, "audioRecord called, recordTime: $recordTime")

        // The permission request suspends, so the work runs in a coroutine on GlobalMainScope.
        // Each early exit rejects the promise, and any exception in the block becomes
        // AUDIO_RECORD_ERROR.
        GlobalMainScope.launch {
            try {
                // Every non-zero code, -1 for no Activity or -90 for a denial, leads to the same
                // PERMISSION_DENIED rejection.
                val permissionGranted = checkAndRequestMicrophonePermission()
                if (permissionGranted != 0) {
                    promise.reject("PERMISSION_DENIED", "麦克风权限未授权")
                    return@launch
                }

                // Checked again after the suspension, because the Activity that showed the dialog
                // may be gone by the time the answer arrives.
                val activity = currentActivity
                if (activity == null) {
                    promise.reject("NO_ACTIVITY", "无法获取当前 Activity")
                    return@launch
                }

                // Non-positive values fall back to five seconds: 0 or -3 give 5.0, while 10 gives
                // 10.0.
                val recordSeconds = if (recordTime > 0) recordTime.toDouble() else 5.0

                // The promise is settled later by AudioRecordBridgeListener; this method itself only
                // rejects.
                AudioRecorder.getInstance().startRecording(recordSeconds, AudioRecordBridgeListener(promise, this@DMUlifeModule))
            } catch (e: Exception) {
                LogUtil.e(TAG, "audioRecord exception: ${e.message}")
                promise.reject("AUDIO_RECORD_ERROR", e.message ?: "录制异常")
            }
        }
    }



    /**
     * 停止录制音频
     * @param promise Promise 回调
     */
    @ReactMethod
    fun audioStopRecord(promise: Promise) {
        // Works on the AudioRecorder singleton that audioRecord starts.
        LogUtil.d("GMUlifeModule", "audioStopRecord called")
        val audioRecorder = AudioRecorder.getInstance()
        
        // Rejects with NOT_RECORDING when nothing is recording, so the second of two stop calls
        // fails.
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
            // Resolves only with {success: true}. The recording result itself reaches JS through
            // the listener passed in audioRecord.
            promise.resolve(result)
        } catch (e: Exception) {
            LogUtil.e("GMUlifeModule", "audioStopRecord exception: ${e.message}")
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
        // Latitude and longitude arrive as numbers and are passed on unchanged, unlike the fence
        // methods, which convert them to strings.
        LogUtil.d("GMUlifeModule", "calibrateDeviceLocation called, latitude: $latitude, longitude: $longitude")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "calibrateDeviceLocation failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // this inside these lambdas is the module, which the helpers take as their first argument.
        iPetPhone?.calibrateDeviceLocation(
            latitude,
            longitude,
            { calibrateDeviceLocationSuccess(this, callback) },
            { e -> calibrateDeviceLocationFailure(this, callback, e) }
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
        
        // The SDK receives a null AudioConfig here.
        val audioPlayEngine: AudioConfig? = null
        
        // 创建 IPetPhone 需要的监听器
        val listener = object : IAudioPlayListener {
            // All four listener callbacks share the onAudioPlayProgress event and differ only in
            // the type field: playPositionChanged, playStateChanged, audioRouteChanged or
            // channelStateChange.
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
        
        // A successful create replaces any earlier engine in deviceAudioPlayEngine without
        // destroying it first.
        iPetPhone?.createDeviceAudioPlay(
            audioPlayEngine,  // AudioPlayEngine 参数
            listener,         // IAudioPlayListener 参数
            { deviceAudioPlayEngine ->
                createDeviceAudioPlaySuccess(this, callback, deviceAudioPlayEngine)
            },
            { e -> createDeviceAudioPlayFailure(this, callback, e) }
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
            { deleteDeviceFencesSuccess(this, callback) },
            { e -> deleteDeviceFencesFailure(this, callback, e) }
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
        
        // Same Int-to-Long widening as acceptFriendRequest.
        iPetPhone?.deleteFriend(
            id.toLong(),
            { deleteFriendSuccess(this, callback) },
            { e -> deleteFriendFailure(this, callback, e) }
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
        
        // A missing or null wifiId is sent as an empty string rather than being rejected here.
        val wifiId = params.getString("wifiId") ?: ""
        
        iPetPhone?.deleteHouseWiFi(
                wifiId,
            { deleteHouseWiFiSuccess(callback) },
            { e -> deleteHouseWiFiFailure(callback, e) }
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
        
        // soundId must be a numeric string. "42" gives 42, while "abc" or a missing key gives null
        // and fails before any SDK call.
        val soundId = params.getString("soundId")?.toLongOrNull()
        if (soundId == null) {
            safeInvokeCallback(callback, false, "soundId无效")
            return
        }
        
        iPetPhone?.deleteSoundFile(
            soundId,
            { deleteSoundFileSuccess(callback) },
            { e -> deleteSoundFileFailure(callback, e) }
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
        
        // Only this success path clears deviceAudioPlayEngine.
        iPetPhone?.destroyDeviceAudioPlay(
            { destroyDeviceAudioPlaySuccess(callback) },
            { e -> destroyDeviceAudioPlayFailure(callback, e) }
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
        
        // Authorization sets iPetPhone and answers JS in the ready callback. The complete callback
        // only logs, and an error answers (false, msg).
        ULife.deviceAuthorize(
            imei,
            { deviceAuthorizeReady(imei, callback) },
            { deviceAuthorizeComplete() },
            { e -> deviceAuthorizeFailure(callback, e) }
        )
    }

    /**
     * 设置设备飞行模式
     * @param params JSON参数（包含time）
     * @param callback 回调函数
     */
    @ReactMethod
    fun enableDeviceAirplaneMode(params: ReadableMap, callback: Callback) {
        // This parsing runs before the device check. A missing time becomes 0, and a non-numeric
        // one fails through the callback even when no device is held.
        val airplaneTime = (params.getString("time") ?: "0").toIntOrNull() ?: run {
            safeInvokeCallback(callback, false, "time无效")
            return
        }
        // The parsed value goes to the SDK as an Int, so "30" is sent as 30.
        LogUtil.d("GMUlifeModule", "enableDeviceAirplaneMode called, airplaneTime: $airplaneTime")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "enableDeviceAirplaneMode failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        iPetPhone?.enableDeviceAirplaneMode(
            airplaneTime,
            { map -> enableDeviceAirplaneModeSuccess(callback, map) },
            { e -> enableDeviceAirplaneModeFailure(callback, e) }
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
        
        // duration is widened from Int to Long for the SDK.
        iPetPhone?.enableDeviceBluetooth(
            duration.toLong(),
            { map -> enableDeviceBluetoothSuccess(callback, map) },
            { e -> enableDeviceBluetoothFailure(callback, e) }
        )
    }

    /**
     * 记录是否启用 SDK 日志（不改变 SDK 设置）
     * @param enable 是否启用日志
     */
    @ReactMethod
    fun enableLog(enable: Boolean) {
        // Only writes the request to the log. SDK logging stays as initSdk set it, which is always
        // on.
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
        
        // Failures of this call are the only ones answered with a JSON object that carries code,
        // msg and data.
        iPetPhone?.endDeviceCall(
            { endDeviceCallSuccess(callback) },
            { e -> endDeviceCallFailure(callback, e) }
        )
    }

    /**
     * 获取音频播放器当前播放进度
     * @param callback 回调函数
     */
    @ReactMethod
    fun getAudioPlayCurrentPosition(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getAudioPlayCurrentPosition called")
        
        // Needs only the player from createDeviceAudioPlay, not iPetPhone.
        if (deviceAudioPlayEngine == null) {
            LogUtil.d("GMUlifeModule", "getAudioPlayCurrentPosition failed: deviceAudioPlayEngine is null")
            safeInvokeCallback(callback, false, "请先调用createDeviceAudioPlay创建播放器实例")
            return
        }
        
        try {
            val position = deviceAudioPlayEngine!!.getAudioPlayCurrentPosition()
            LogUtil.d("GMUlifeModule", "getAudioPlayCurrentPosition success: position=$position")
            // The position is sent as it is, not wrapped in a model.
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
        // Only looks up an already authorized device through ULife.getDevice; it performs no
        // authorization itself.
        LogUtil.d("GMUlifeModule", "getDevice called, imei: $imei")
        
        // 设备未找到或未授权时 ULife.getDevice 返回 null
        val device = ULife.getDevice(imei)
        // After a failed lookup the previous handle is kept, so an earlier device stays selected.
        if (device != null) {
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
            { s -> getDeviceFeatureStatusSuccess(callback, s) },
            { e -> getDeviceFeatureStatusFailure(callback, e) }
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
            { list -> getDeviceFencesSuccess(callback, list) },
            { e -> getDeviceFencesFailure(callback, e) }
        )
    }



    /**
     * 获取设备指定时间范围内的历史位置信息
     */
    @ReactMethod
    fun getDeviceHistoryPosition(
        startTime: String,
        endTime: String,
        continued: String?,
        callback: Callback
    ) {
        // This method and the getters that follow do not check iPetPhone first. They use a safe
        // call and fall into the elvis branch when it yields null. continued is passed through
        // unchanged and may be null.
        LogUtil.d("GMUlifeModule", "getDeviceHistoryPosition called, startTime: $startTime, endTime: $endTime, pageSize: $continued")
        iPetPhone?.getDeviceHistoryPosition(
            startTime,
            endTime,
            continued,
            { response ->
                LogUtil.d("GMUlifeModule", "getDeviceHistoryPosition success, entityList: ${response}")
                getDeviceHistoryPositionSuccess(callback, response)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "getDeviceHistoryPosition failed: $error")
                getDeviceHistoryPositionFailure(callback, error)
            }
        ) ?: run {
            // This branch also runs if the SDK call itself returns null; whether that can happen
            // depends on the SDK's return type.
            LogUtil.d("GMUlifeModule", "getDeviceHistoryPosition failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取设备信息
     */
    @ReactMethod
    fun getDeviceInfo(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getDeviceInfo called")
        iPetPhone?.getDeviceInfo(
            { detail ->
                LogUtil.d("GMUlifeModule", "getDeviceInfo success, detail: $detail")
                getDeviceInfoSuccess(callback, detail)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "getDeviceInfo failed: $error")
                getDeviceInfoFailure(callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getDeviceInfo failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取设备最新位置信息
     */
    @ReactMethod
    fun getDeviceLocation(lang: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "getDeviceLocation called, lang: $lang")
        // lang is passed to the SDK unchanged.
        iPetPhone?.getDeviceLocation(
            lang,
            { position ->
                LogUtil.d("GMUlifeModule", "getDeviceLocation success, position: $position")
                getDeviceLocationSuccess(callback, position)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "getDeviceLocation failed: $error")
                getDeviceLocationFailure(callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getDeviceLocation failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取设备音乐列表
     */
    @ReactMethod
    fun getDeviceMusicList(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getDeviceMusicList called")
        iPetPhone?.getDeviceMusicList(
            { musicList ->
                LogUtil.d("GMUlifeModule", "getDeviceMusicList success, count: ${musicList.size}")
                getDeviceMusicListSuccess(callback, musicList)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "getDeviceMusicList failed: $error")
                getDeviceMusicListFailure(callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getDeviceMusicList failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * Unlike the other getters, this one's result reaches JS as a one-element array in data.
     */
    @ReactMethod
    fun getDeviceProps(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getDeviceProps called")
        iPetPhone?.getDeviceProps(
            { deviceInfo ->
                LogUtil.d("GMUlifeModule", "getDeviceProps success, deviceInfo: $deviceInfo")
                getDevicePropsSuccess(callback, deviceInfo)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "getDeviceProps failed: $error")
                getDevicePropsFailure(callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getDeviceProps failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取设备属性监听
     */
    fun getDevicePropsListener(): DevicePropsListener {
        // Returns the same instance that initSdk registers, not a new one.
        return devicePropsListener
    }

    /**
     * 获取宠物好友信息
     * @param imei 设备IMEI
     * @param selectedDeviceImei 宠物设备IMEI
     * @param callback 回调，参数为 (success, data)
     **/
    @ReactMethod
    fun getFriendInfo(imei: String, selectedDeviceImei: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "getFriendInfo called, imei: $imei, selectedDeviceImei: $selectedDeviceImei")
        iPetPhone?.getFriendInfo(
            imei,
            selectedDeviceImei,
            { info ->
                LogUtil.d("GMUlifeModule", "getFriendInfo success, info: $info")
                getFriendInfoSuccess(callback, info)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "getFriendInfo failed: $error")
                getFriendInfoFailure(callback, error)
            },
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getFriendInfo failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取宠物好友列表
     * @param imei 设备IMEI
     * @param friendType 好友类型
     * @param callback 回调，参数为 (success, data)
     **/
    @ReactMethod
    fun getFriendList(imei: String, friendType: Int?, callback: Callback) {
        LogUtil.d("GMUlifeModule", "getFriendList called, imei: $imei, friendType: $friendType")
        // friendType may be null and is passed on as it is.
        iPetPhone?.getFriendList(
            imei,
            friendType,
            { list ->
                LogUtil.d("GMUlifeModule", "getFriendList success, list: $list")
                getFriendListSuccess(callback, list)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "getFriendList failed: $error")
                getFriendListFailure(callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getFriendList failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取宠物好友申请记录
     * @param imei 设备IMEI
     * @param callback 回调，参数为 (success, data)
     **/
    @ReactMethod
    fun getFriendLogList(imei: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "getFriendLogList called, imei: $imei")
        iPetPhone?.getFriendLogList(
            imei,
            { list ->
                LogUtil.d("GMUlifeModule", "getFriendLogList success, list: $list")
                getFriendLogListSuccess(callback, list)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "getFriendLogList failed: $error")
                getFriendLogListFailure(callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getFriendLogList failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取家庭WiFi列表
     */
    @ReactMethod
    fun getHouseWiFiList(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getHouseWiFiList called,")
        iPetPhone?.getHouseWiFiList(
            { list ->
                LogUtil.d("GMUlifeModule", "getHouseWiFiList success, list: $list")
                getHouseWiFiListSuccess(callback, list)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "getHouseWiFiList failed: $error")
                getHouseWiFiListFailure(callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getHouseWiFiList failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取宠物品种
     * @param type 宠物类型
     * @param callback 回调，参数为 (success, data)
     */
    @ReactMethod
    fun getPetBreedType(type: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "getPetBreedType called, type: $type")
        iPetPhone?.getPetBreedType(
            type,
            { petBreedType ->
                LogUtil.d("GMUlifeModule", "getPetBreedType success, petBreedType: $petBreedType")
                getPetBreedTypeSuccess(callback, petBreedType)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "getPetBreedType failed: $error")
                getPetBreedTypeFailure(callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getPetBreedType failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取宠物的状态信息
     */
    @ReactMethod
    fun getPetInfo(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getPetInfo called")
        iPetPhone?.getPetInfo(
            { petInfo ->
                LogUtil.d("GMUlifeModule", "getPetInfo success, petInfo: $petInfo")
                getPetInfoSuccess(callback, petInfo)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "getPetInfo failed: $error")
                getPetInfoFailure(callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getPetInfo failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取设备音频列表
     */
    @ReactMethod
    fun getSoundList(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getSoundList called")
        iPetPhone?.getSoundList(
            { soundList ->
                LogUtil.d("GMUlifeModule", "getSoundList success, count: ${soundList.size}")
                getSoundListSuccess(callback, soundList)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "getSoundList failed: $error")
                getSoundListFailure(callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getSoundList failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    override fun initialize() {
        super.initialize()
        initSdk()
    }

    /**
     * JS finds this module as NativeModules.GMUlifeModule, so changing the string breaks every JS
     * caller.
     */
    override fun getName(): String {
        return "GMUlifeModule"
    }

    /**
     * Releases both audio singletons and the SDK when the bridge is torn down. iPetPhone and
     * deviceAudioPlayEngine are neither cleared nor destroyed here.
     */
    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        AudioPlaybackManager.getInstance().release()
        AudioRecorder.getInstance().release()
        ULife.release();
    }

    /**
     * 暂停播放当前音频
     */
    @ReactMethod
    fun pauseAudioPlayback(callback: Callback) {
        // Pauses playback on the phone in AudioPlaybackManager, the player playAudioFile uses, not
        // the device-side engine. A false result from pause means nothing was playing.
        LogUtil.d("GMUlifeModule", "pauseAudioPlayback called")
        val audioManager = AudioPlaybackManager.getInstance()
        val result = audioManager.pause()
        if (result) {
            safeInvokeCallback(callback, true, true)
        } else {
            safeInvokeCallback(callback, false, "当前无正在播放的音频")
        }
    }

    /**
     * 播放音频文件
     * @param params 参数映射，包含：
     *              soundId (必需)：音频ID，long 类型
     */
    @ReactMethod
    fun playAudioFile(params: ReadableMap, callback: Callback) {
        LogUtil.d("GMUlifeModule", "playAudioFile called, params: ${GsonUtils.toJson(params.toHashMap())}")

        // The device handle is needed only to fetch the sound list; the audio itself plays on the
        // phone.
        iPetPhone ?: run {
            LogUtil.d("GMUlifeModule", "playAudioFile failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        // soundId arrives as a string and is parsed as a Long, so "15" gives 15. A non-numeric
        // value fails before the list is fetched.
        val audioIdStr = params.getString("soundId") ?: ""
        val soundId = audioIdStr.toLongOrNull()
        if (soundId == null) {
            safeInvokeCallback(callback, false, "soundId无效")
            return
        }
        // Every call fetches the whole list again to turn the id into a URL; nothing is cached
        // between calls.
        iPetPhone?.getSoundList(
            { soundList -> onSoundListLoaded(this, soundId, callback, soundList) },
            { error -> onSoundListLoadError(this, callback, error) }
        )
    }

    /**
     * 重启设备
     */
    @ReactMethod
    fun rebootDevice(callback: Callback) {
        LogUtil.d("GMUlifeModule", "rebootDevice called")
        iPetPhone?.rebootDevice(
            { result ->
                LogUtil.d("GMUlifeModule", "rebootDevice success: $result")
                onRebootDeviceSuccess(this, callback, result)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "rebootDevice failed: $error")
                onRebootDeviceError(this, callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "rebootDevice failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 拒绝设备来电
     */
    @ReactMethod
    fun rejectCallFromDevice(callback: Callback) {
        LogUtil.d("GMUlifeModule", "rejectCallFromDevice called")
        // Rejecting a call goes through the same SDK endDeviceCall that endDeviceCall uses, but a
        // failure here answers with msg only.
        iPetPhone?.endDeviceCall({
            LogUtil.d("GMUlifeModule", "rejectCallFromDevice success")
            onRejectCallSuccess(this, callback)
        }, {
            LogUtil.d("GMUlifeModule", "rejectCallFromDevice failed: $it")
            onRejectCallError(this, callback, it)
        }) ?: run {
            LogUtil.d("GMUlifeModule", "rejectCallFromDevice failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 释放设备实例
     */
    @ReactMethod
    fun releaseDevice() {
        // Lets the SDK tear down the handle before dropping it. With no device selected, this only
        // logs. The audio player field is left unchanged.
        LogUtil.d("GMUlifeModule", "releaseDevice called")
        iPetPhone?.onDestroy()
        iPetPhone = null
        LogUtil.d("GMUlifeModule", "releaseDevice completed, device instance released")
    }

    /**
     * 请求加为宠物好友
     * @param imei 设备IMEI
     * @param friendDeviceImei 好友设备IMEI
     */
    @ReactMethod
    fun requestAddFriend(imei: String, friendDeviceImei: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "requestAddFriend called, imei: $imei, friendDeviceImei: $friendDeviceImei")
        // Both IMEIs go to the SDK exactly as given. A success answers (true, true), and a failure
        // answers (false, msg).
        iPetPhone?.requestAddFriend(
            imei,
            friendDeviceImei,
            {
                LogUtil.d("GMUlifeModule", "requestAddFriend success")
                onRequestAddFriendSuccess(this, callback)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "requestAddFriend failed: $error")
                onRequestAddFriendError(this, callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "requestAddFriend failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 请求上报设备最新位置
     */
    @ReactMethod
    fun requestDeviceLocationUpdate(callback: Callback) {
        LogUtil.d("GMUlifeModule", "requestDeviceLocationUpdate called")
        // The SDK's result map comes back in the result field of a JSON string.
        iPetPhone?.requestDeviceLocationUpdate(
            { result ->
                LogUtil.d("GMUlifeModule", "requestDeviceLocationUpdate success: $result")
                onRequestDeviceLocationUpdateSuccess(this, callback, result)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "requestDeviceLocationUpdate failed: $error")
                onRequestDeviceLocationUpdateError(this, callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "requestDeviceLocationUpdate failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 扫描设备周边WiFi
     */
    @ReactMethod
    fun scanWiFi(callback: Callback) {
        LogUtil.d("GMUlifeModule", "scanWiFi called,")
        // The SDK takes three callbacks: one per result, one for a successful start and one for
        // errors. Results stream out as events, while the JS callback is answered once by the
        // start or error callback.
        iPetPhone?.scanWiFi(
            { result ->
                LogUtil.d("GMUlifeModule", "scanWiFi result: $result")
                onWiFiScanResult(this, result)
            },
            { scanner ->
                LogUtil.d("GMUlifeModule", "scanWiFi success: $scanner")
                onWiFiScanSuccess(this, callback, scanner)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "scanWiFi failed: $error")
                onWiFiScanError(this, callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "scanWiFi failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 设置指定数值的闹钟
     * @param id：闹钟id
     * @param playTime：播放时间
     * @param playFlag：播放模式
     */
    @ReactMethod
    fun setDeviceAlarm(id: Int, playTime: String?, playFlag: Int?, callback: Callback) {
        LogUtil.d("GMUlifeModule", "setDeviceAlarm called, id: $id, playTime: $playTime, playFlag: $playFlag")
        // playTime and playFlag may be null and are passed on as they are; id is widened to Long.
        iPetPhone?.setDeviceAlarm(
            id.toLong(),
            playTime,
            playFlag,
            {
                LogUtil.d("GMUlifeModule", "setDeviceAlarm success")
                onSetDeviceAlarmSuccess(this, callback)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "setDeviceAlarm failed: $error")
                onSetDeviceAlarmError(this, callback, error)
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "setDeviceAlarm failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }
    
    
    /**
     * 修改当前设备功能状态
     * @param state 需要修改的状态
     * @param callback 回调函数，接收修改结果
     */
    @ReactMethod
    fun setDeviceFeatureStatus(state: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "setDeviceFeatureStatus called, state: $state")
        // Reading iPetPhone into a local once means the null check and the call use the same
        // handle, even if another call replaces the field in between.
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "setDeviceFeatureStatus failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        device.setDeviceFeatureStatus(
            state,
            { params ->
                LogUtil.d("GMUlifeModule", "setDeviceFeatureStatus success, params: " + GsonUtils.toJson(params))
                onSetDeviceFeatureStatusSuccess(this, callback, params)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "setDeviceFeatureStatus failed: code=${error.code}, msg=${error.msg}")
                onSetDeviceFeatureStatusError(this, callback, error)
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
            { params ->
                LogUtil.d("GMUlifeModule", "setDeviceLighting success, params: " + GsonUtils.toJson(params))
                onSetDeviceLightingSuccess(this, callback, params)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "setDeviceLighting failed: code=${error.code}, msg=${error.msg}")
                onSetDeviceLightingError(this, callback, error)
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
        
        // Besides the listed values, any other number also selects FREQUENCY_5, so 0, 1 and 9 all
        // send the same request.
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
            { params ->
                LogUtil.d("GMUlifeModule", "setDeviceLocationReportingFrequency success, params: " + GsonUtils.toJson(params))
                onSetDeviceLocationReportingFrequencySuccess(this, callback, params)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "setDeviceLocationReportingFrequency failed: code=${error.code}, msg=${error.msg}")
                onSetDeviceLocationReportingFrequencyError(this, callback, error)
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
            { params ->
                LogUtil.d("GMUlifeModule", "setDeviceMode success, params: " + GsonUtils.toJson(params))
                onSetDeviceModeSuccess(this, callback, params)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "setDeviceMode failed: code=${error.code}, msg=${error.msg}")
                onSetDeviceModeError(this, callback, error)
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
        // Delegates completely, so setDeviceProps and setProps share the parsing, the device check
        // and the reply format.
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
            { params ->
                LogUtil.d("GMUlifeModule", "setDeviceVolume success, params: " + GsonUtils.toJson(params))
                onSetDeviceVolumeSuccess(this, callback, params)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "setDeviceVolume failed: code=${error.code}, msg=${error.msg}")
                onSetDeviceVolumeError(this, callback, error)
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
        LogUtil.d("GMUlifeModule", "setProps called, paramsMap: " + GsonUtils.toJson(paramsMap.toHashMap()))
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "setProps failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // 将ReadableMap转换为Map<String, Any?>以支持null值
        val params = HashMap<String, Any?>()
        // Copies the ReadableMap into a plain HashMap so that JS nulls survive as real null
        // entries for the SDK.
        val iterator = paramsMap.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            if (paramsMap.isNull(key)) {
                params[key] = null
            } else {
                // 根据值的类型进行转换
                when {
                    // Types are matched by the ReadableType enum name. Map and Array values match
                    // no branch and are left out of params with no error.
                    paramsMap.hasKey(key) && paramsMap.getType(key).name == "Boolean" -> {
                        params[key] = paramsMap.getBoolean(key)
                    }
                    paramsMap.hasKey(key) && paramsMap.getType(key).name == "Number" -> {
                        val value = paramsMap.getDouble(key)
                        // JS numbers all arrive as Double, so whole values are narrowed to Int.
                        // For example, 3.0 % 1.0 is 0.0 and becomes 3, while 2.5 % 1.0 is 0.5 and
                        // stays 2.5. Whole values outside the Int range are kept as Long, so
                        // 3e9 becomes 3000000000.
                        if (value % 1.0 == 0.0) {
                            // 如果是整数，转换为Int
                            params[key] = if (value >= Int.MIN_VALUE && value <= Int.MAX_VALUE) value.toInt() else value.toLong()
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
        // The reply wraps the SDK result map in result and JSON-encodes it.
        device.setProps(
            params,
            { result ->
                LogUtil.d("GMUlifeModule", "setProps success, params: " + GsonUtils.toJson(result))
                onSetPropsSuccess(this, callback, result)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "setProps failed: code=${error.code}, msg=${error.msg}")
                onSetPropsError(this, callback, error)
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
            { params ->
                LogUtil.d("GMUlifeModule", "shutdownDevice success, params: " + GsonUtils.toJson(params))
                onShutdownDeviceSuccess(this, callback, params)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "shutdownDevice failed: code=${error.code}, msg=${error.msg}")
                onShutdownDeviceError(this, callback, error)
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
        // Uses the engine from createDeviceAudioPlay rather than iPetPhone, so it works only
        // between create and destroy.
        val engine = deviceAudioPlayEngine
        if (engine == null) {
            LogUtil.d("GMUlifeModule", "startAudioPlay failed: deviceAudioPlayEngine is null")
            safeInvokeCallback(callback, false, "请先调用createDeviceAudioPlay创建播放器实例")
            return
        }
        
        // 从 Map 中提取参数
        val filePath = params.getString("filePath")
        // filePath is required, and both null and empty fail before the engine is touched.
        if (filePath.isNullOrEmpty()) {
            safeInvokeCallback(callback, false, "filePath不能为空")
            return
        }
        // 解析cycle参数，有默认值1
        val cycle = if (params.hasKey("cycle")) params.getInt("cycle") else 1
        // 解析startPos参数，有默认值0
        val startPos = if (params.hasKey("startPos")) params.getInt("startPos") else 0
        
        // cycle defaults to 1 and startPos to 0 only when their keys are absent. The answer is
        // (true, true) as soon as the engine call returns without throwing.
        try {
            engine.startAudioPlay(filePath, cycle, startPos)
            LogUtil.d("GMUlifeModule", "startAudioPlay, filePath=$filePath, cycle=$cycle, startPos=$startPos")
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
        // Checks the device before asking for the microphone and reads iPetPhone again after the
        // permission wait.
        LogUtil.d("GMUlifeModule", "startCallToDevice called")
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "startCallToDevice failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // 在GlobalMainScope中启动协程
        GlobalMainScope.launch {
            // 第一步：检查并请求麦克风权限，返回0表示已授权
            val permissionResult = checkAndRequestMicrophonePermission()
            // Both -1, for no Activity, and -90, for a denial, produce the same
            // unauthorized-microphone message.
            if (permissionResult != 0) {
                // 权限未授权，直接返回
                safeInvokeCallback(callback, false, "麦克风权限未授权")
                return@launch
            }
            
            // 第二步：权限已处理，开始调用连接设备通话
            val device = iPetPhone ?: return@launch
            val statusCallback = CallToDeviceListener(this@DMUlifeModule)
            device.startCallToDevice(
                statusCallback,
                { params ->
                    LogUtil.d("GMUlifeModule", "startCallToDevice success, params: $params")
                    // Answers JSON with result true and speaker set to whether the SDK passed a
                    // non-null value; null params give speaker false.
                    val response = UTrackerResponseModel(result = true, speaker = params != null)
                    safeInvokeCallback(callback, true, GsonUtils.toJson(response))
                },
                { error ->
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
            { params ->
                LogUtil.d("GMUlifeModule", "startDeviceEmergencyInternet success, params: " + GsonUtils.toJson(params))
                onStartDeviceEmergencyInternetSuccess(this, callback, params)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "startDeviceEmergencyInternet failed: code=${error.code}, msg=${error.msg}")
                onStartDeviceEmergencyInternetError(this, callback, error)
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
            { params ->
                LogUtil.d("GMUlifeModule", "startDeviceLight success, params: " + GsonUtils.toJson(params))
                onStartDeviceFlashLightSuccess(this, callback, params)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "startDeviceLight failed: code=${error.code}, msg=${error.msg}")
                onStartDeviceFlashLightError(this, callback, error)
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
        
        // seconds is widened to Long for setDeviceStartRing.
        device.setDeviceStartRing(
            seconds.toLong(),
            { params ->
                LogUtil.d("GMUlifeModule", "startDeviceRing success, params: " + GsonUtils.toJson(params))
                onStartDeviceRingSuccess(this, callback, params)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "startDeviceRing failed: code=${error.code}, msg=${error.msg}")
                onStartDeviceRingError(this, callback, error)
            }
        )
    }
    
    /**
     * 开启设备定位追踪任务
     * @param callback 回调函数，仅在启动失败时回调
     */
    @ReactMethod
    fun startTrackingDevicePositionTask(callback: Callback) {
        // The callback is answered only when starting throws. A running task reports its start,
        // positions, failures and stop only to the log, never to JS.
        LogUtil.d("GMUlifeModule", "startTrackingDevicePositionTask called")
        val device = iPetPhone
        if (device == null) {
            LogUtil.d("GMUlifeModule", "startTrackingDevicePositionTask failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        try {
            device.startTrackingDevicePositionTask(
                {
                    // 这个回调用于通知开发者"任务已经开始运行"，不用回调给js
                    LogUtil.d("GMUlifeModule", "startTrackingDevicePositionTask task started")
                },
                { position ->
                    LogUtil.d("GMUlifeModule", "startTrackingDevicePositionTask onTrackingReport: ${GsonUtils.toJson(position)}")
                },
                { error ->
                    LogUtil.d("GMUlifeModule", "startTrackingDevicePositionTask onTaskFail: $error")
                },
                { stopReason ->
                    LogUtil.d("GMUlifeModule", "startTrackingDevicePositionTask onTaskStop: $stopReason")
                }
            )
        } catch (e: Exception) {
            LogUtil.e("GMUlifeModule", "startTrackingDevicePositionTask failed: ${e.message}")
            safeInvokeCallback(callback, false, "Failed to start tracking task: ${e.message}")
        }
    }
    

    /** 停止播放音频 */
    @ReactMethod
    fun stopAudioPlay(callback: Callback) {
        LogUtil.d("GMUlifeModule", "stopAudioPlay called")
        
        // The local copy shadows the field so that the null check and the stop call see the same
        // engine.
        val deviceAudioPlayEngine = this.deviceAudioPlayEngine

        if (deviceAudioPlayEngine == null) {
            LogUtil.d("GMUlifeModule", "stopAudioPlay failed: deviceAudioPlayEngine is null")
            safeInvokeCallback(callback, false, "请先调用createDeviceAudioPlay创建播放器实例")
            return
        }

        try {
            deviceAudioPlayEngine.stopAudioPlay()
            LogUtil.d("GMUlifeModule", "stopAudioPlay success")
            safeInvokeCallback(callback, true, true)
        } catch (e: Exception) {
            LogUtil.e("GMUlifeModule", "stopAudioPlay failed: ${e.message}")
            safeInvokeCallback(callback, false, "stopAudioPlay 执行失败: ${e.message}")
        }
    }

    /** 关闭紧急WiFi */
    @ReactMethod
    fun stopDeviceEmergencyInternet(callback: Callback) {
        LogUtil.d("GMUlifeModule", "stopDeviceEmergencyInternet called")

        val iPetPhone = this.iPetPhone

        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "stopDeviceEmergencyInternet failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        // Replies with a WritableMap whose result field holds the SDK map.
        iPetPhone.stopDeviceEmergencyInternet(
            { data -> onStopDeviceEmergencyInternetSuccess(this, callback, data) },
            { error -> onStopDeviceEmergencyInternetError(this, callback, error) }
        )
    }

    /** 关灯 */
    @ReactMethod
    fun stopDeviceFlashLight(callback: Callback) {
        LogUtil.d("GMUlifeModule", "stopDeviceLight called")
        val iPetPhone = this.iPetPhone

        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "stopDeviceLight failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        iPetPhone.stopDeviceFlashLight(
            { data -> onStopDeviceFlashLightSuccess(this, callback, data) },
            { error -> onStopDeviceFlashLightError(this, callback, error) }
        )
    }

    /** 停止响铃 */
    @ReactMethod
    fun stopDeviceRing(callback: Callback) {
        LogUtil.d("GMUlifeModule", "stopDeviceRing called")
        val iPetPhone = this.iPetPhone

        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "stopDeviceRing failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        // Calls the SDK's setDeviceStopRing, and the reply carries the SDK map in result as a JSON
        // string.
        iPetPhone.setDeviceStopRing(
            { data -> onStopDeviceRingSuccess(this, callback, data) },
            { error -> onStopDeviceRingError(this, callback, error) }
        )
    }

    /** 停止 scan wifi */
    @ReactMethod
    fun stopScanWiFi(callback: Callback) {
        LogUtil.d("GMUlifeModule", "stopScanWiFi called,")

        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "stopScanWiFi failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        // 不下发到设备，直接返回成功
        LogUtil.d("GMUlifeModule", "stopScanWiFi success")
        safeInvokeCallback(callback, true, "{}")
    }

    /** 开/关紧急WiFi */
    @ReactMethod
    fun toggleDeviceEmergencyInternet(open: Boolean, callback: Callback) {
        // true starts and false stops. The two success paths use different fields, result for
        // start and data for stop, and both reply with a WritableMap.
        LogUtil.d("GMUlifeModule", "toggleDeviceEmergencyInternet called, open: $open")
        val iPetPhone = this.iPetPhone

        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "toggleDeviceEmergencyInternet failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        if (open) {
            iPetPhone.startDeviceEmergencyInternet(
                { data -> onToggleDeviceEmergencyInternetSuccess(this, callback, data) },
                { error -> toggleDeviceEmergencyInternetStartFailed(this, callback, error) }
            )
        } else {
            iPetPhone.stopDeviceEmergencyInternet(
                { data -> toggleDeviceEmergencyInternetStopSuccess(this, callback, data) },
                { error -> toggleDeviceEmergencyInternetStopFailed(this, callback, error) }
            )
        }
    }

    /** 更新围栏 */
    @ReactMethod
    fun updateDeviceFences(paramMap: ReadableMap, callback: Callback) {
        // Parsed exactly as in addDeviceFences, plus fenceId read as a string. Everything is
        // parsed before the device check.
        val fenceId = if (paramMap.hasKey("fenceId")) paramMap.getString("fenceId") else ""
        val fenceName =
            if (paramMap.hasKey("fenceName")) paramMap.getString("fenceName") else ""
        val latitude = if (paramMap.hasKey("latitude")) paramMap.getDouble("latitude").toString() else ""
        val longitude = if (paramMap.hasKey("longitude")) paramMap.getDouble("longitude").toString() else ""
        val radius = if (paramMap.hasKey("radius")) paramMap.getDouble("radius").toString() else ""
        val address = if (paramMap.hasKey("address")) paramMap.getString("address") else ""
        val coordinateType =
            if (paramMap.hasKey("coordinateType")) paramMap.getString("coordinateType") else ""

        LogUtil.d(
            "GMUlifeModule",
            "updateDeviceFences called, fenceId: $fenceId, fenceName: $fenceName, latitude: $latitude, longitude: $longitude, radius: $radius, address: $address, coordinateType: $coordinateType"
        )

        val iPetPhone = this.iPetPhone
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "updateDeviceFences failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        // Arguments are positional, with fenceId first and the remaining fields in the same order
        // as addDeviceFences.
        iPetPhone.updateDeviceFences(
            fenceId, fenceName, latitude, longitude, radius, address, coordinateType,
            {
                updateDeviceFencesSuccess(this, callback)
            },
            { error ->
                updateDeviceFencesFailed(this, callback, error)
            }
        )
    }

    /** 更新家 WiFi 信息 */
    @ReactMethod
    fun updateHouseWiFi(params: ReadableMap, callback: Callback) {
        LogUtil.d("GMUlifeModule", "updateHouseWiFi called,")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "updateHouseWiFi failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        val wifiId = params.getString("wifiId") ?: ""
        val ssid = params.getString("ssid") ?: ""
        val macAddress = params.getString("macAddress") ?: ""
        val latitude = params.getString("latitude") ?: ""
        val longitude = params.getString("longitude") ?: ""
        val address = params.getString("address") ?: ""
        
        iPetPhone?.updateHouseWiFi(
            wifiId, ssid, macAddress, latitude, longitude, address,
            { updateHouseWiFiSuccess(this, callback) },
            { error -> updateHouseWiFiFailed(this, callback, error) }
        )
    }

    /** 更新宠物信息 */
    @ReactMethod
    fun updatePetInfo(paramsMap: ReadableMap, callback: Callback) {
        LogUtil.d("GMUlifeModule", "updatePetInfo called, paramsMap: ${GsonUtils.toJson(paramsMap.toHashMap())}")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "updatePetInfo failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // petId is required and must be a non-empty string; a null petId becomes empty and fails
        // here.
        val petId = paramsMap.getString("petId") ?: ""
        if (petId.isEmpty()) {
            LogUtil.d("GMUlifeModule", "updatePetInfo failed: petId is required")
            safeInvokeCallback(callback, false, "petId is required")
            return
        }
        
        // The optional fields follow the same present-and-non-null rule as addPetInfo, and
        // birthTimestamp carries the same Int range limit.
        val name = if (paramsMap.hasKey("petName") && !paramsMap.isNull("petName")) paramsMap.getString("petName") else null
        val breed = if (paramsMap.hasKey("breed") && !paramsMap.isNull("breed")) paramsMap.getString("breed") else null
        val age = if (paramsMap.hasKey("age") && !paramsMap.isNull("age")) paramsMap.getString("age") else null
        val wight = if (paramsMap.hasKey("weight") && !paramsMap.isNull("weight")) paramsMap.getString("weight") else null
        val sex = if (paramsMap.hasKey("sex") && !paramsMap.isNull("sex")) paramsMap.getString("sex") else null
        val avatar = if (paramsMap.hasKey("avatar") && !paramsMap.isNull("avatar")) paramsMap.getString("avatar") else null
        val birthTimestamp = if (paramsMap.hasKey("birthTimestamp") && !paramsMap.isNull("birthTimestamp")) paramsMap.getInt("birthTimestamp").toLong() else null
        val breedType = if (paramsMap.hasKey("breedType") && !paramsMap.isNull("breedType")) paramsMap.getString("breedType") else null
        
        LogUtil.d("GMUlifeModule", "updatePetInfo parsed params: petId=$petId, petName=$name, breed=$breed, age=$age, weight=$wight, sex=$sex, avatar=$avatar, birthTimestamp=$birthTimestamp, breedType=$breedType")
        
        // The positional order must match the SDK: pet id, name, breed, age, weight, sex, avatar,
        // birth timestamp, breed type.
        iPetPhone?.updatePetInfo(
            petId, name, breed, age, wight, sex, avatar, birthTimestamp, breedType,
            { updatePetInfoSuccess(this, callback) },
            { error -> updatePetInfoFailed(this, callback, error) }
        )
    }

    /** 更新 sound 音频信息 */
    @ReactMethod
    fun updateSoundFile(params: ReadableMap, callback: Callback) {
        LogUtil.d("GMUlifeModule", "updateSoundFile called, params: ${GsonUtils.toJson(params.toHashMap())}")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "updateSoundFile failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // soundId is parsed as in deleteSoundFile. name defaults to an empty string when missing
        // or null.
        val soundId = params.getString("soundId")?.toLongOrNull() ?: run {
            safeInvokeCallback(callback, false, "soundId无效")
            return
        }
        val name = params.getString("name") ?: ""
        
        iPetPhone?.updateSoundFile(
            soundId, name,
            { updateSoundFileSuccess(this, callback) },
            { error -> updateSoundFileFailed(this, callback, error) }
        )
    }

    /** 上传宠物头像 */
    @ReactMethod
    fun uploadPetAvatar(imageData: String, callback: Callback) {
        // Expects base64 image text. The logged length counts characters, not decoded bytes.
        LogUtil.d("GMUlifeModule", "uploadPetAvatar called, imageData length: ${imageData.length}")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "uploadPetAvatar failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        // Base64.decode throws IllegalArgumentException on malformed input, which the catch
        // answers as false. BitmapFactory.decodeByteArray returns null for bytes it cannot decode
        // as an image, and that result is handed to the SDK as it is.
        try {
            // 将字符串数据转换为Bitmap
            val imageBytes = android.util.Base64.decode(imageData, android.util.Base64.DEFAULT)
            iPetPhone?.let {
                LogUtil.d("GMUlifeModule", "uploadPetAvatar: attempting to upload ${imageBytes.size} bytes")
                it.uploadPetAvatar(
                    BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size),
                    { data -> uploadPetAvatarSuccess(this, callback, data) },
                    { error -> uploadPetAvatarFailed(this, callback, error) }
                )
            }
        } catch (e: Exception) {
            LogUtil.e("GMUlifeModule", "uploadPetAvatar failed: ${e.message}")
            safeInvokeCallback(callback, false, "Failed to decode image data: ${e.message}")
        }
    }

    /**
     * Authorizes like deviceAuthorize but takes the IMEI from a map and sends JS no reply at all.
     * Success only sets iPetPhone, and errors are only logged.
     */
    @ReactMethod
    fun initialize(data: ReadableMap) {
        val imei = data.getString("imei") ?: ""
        LogUtil.d("GMUlifeModule", "initialize called, imei: $imei")
        ULife.deviceAuthorize(
            imei,
            { initializeReady(imei) },
            { initializeComplete() },
            { error -> onInitializeError(error) }
        )
    }

    /**
     * This method and the two below keep no state and do nothing. Events go out through the device
     * event emitter whether or not any listener is registered.
     */
    @ReactMethod
    fun addListener(eventName: String) {
    }

    @ReactMethod
    fun removeAllListeners(s: String?) {
    }

    @ReactMethod
    fun removeListener(eventName: String) {
    }
}
