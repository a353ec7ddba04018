package com.ralvelor.smartlife.pet.bridge.pet

import android.Manifest
import android.dreame.module.GlobalMainScope
import com.blankj.utilcode.util.GsonUtils
import android.dreame.module.util.LogUtil
import androidx.annotation.RequiresPermission
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.ralvelor.smartlife.pet.bridge.pet.util.AudioRecorder
import com.ixvonia.sdk.petphone.audio.call.ICallListener
import com.ixvonia.sdk.petphone.phone.IPetPhone
import com.ixvonia.sdk.tracker.error.ULifeError

class DMUlifeModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        private const val TAG = "GMUlifeModule"
    }

    /**
     * This stays null until assigned elsewhere. Every bridge method here checks it first and
     * answers through the callback with the same message instead of calling the SDK.
     */
    private var iPetPhone: IPetPhone? = null

    /**
     * The failure helpers log both code and message, but only the message string reaches JS; the
     * error code is never passed to the callback.
     */
    private fun toggleDeviceEmergencyInternetStopFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.getCode()
        val errorMessage = e.getMsg()
        LogUtil.d(TAG, "toggleDeviceEmergencyInternet stop failed: code=$errorCode, msg=$errorMessage")
        module.safeInvokeCallback(callback, false, e.getMsg())
    }

    /**
     * The SDK map is wrapped in UTrackerResponseModel with success=true and converted to a
     * WritableMap, so JS receives an object.
     */
    private fun toggleDeviceEmergencyInternetStopSuccess(module: DMUlifeModule, callback: Callback, map: Map<*, *>): Unit {
        LogUtil.d(TAG, "toggleDeviceEmergencyInternet stop success, params: ${GsonUtils.toJson(map)}")
        val stringModel = UTrackerResponseModel(success = true, data = map)
        module.safeInvokeCallback(callback, true, module.convertToWritableMap(stringModel))
    }

    private fun toggleDeviceEmergencyInternetStartFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.getCode()
        val errorMessage = e.getMsg()
        LogUtil.d(TAG, "toggleDeviceEmergencyInternet start failed: code=$errorCode, msg=$errorMessage")

        module.safeInvokeCallback(callback, false, e.getMsg())
    }

    private fun updateDeviceFencesFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.getCode()
        val errorMessage = e.getMsg()
        LogUtil.d(TAG, "updateDeviceFences failed: code=$errorCode, msg=$errorMessage")
        module.safeInvokeCallback(callback, false, e.getMsg())
    }

    private fun updateDeviceFencesSuccess(module: DMUlifeModule, callback: Callback): Unit {
        LogUtil.d(TAG, "updateDeviceFences success")
        module.safeInvokeCallback(callback, true, true)
    }

    private fun updateHouseWiFiFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.getCode()
        val errorMessage = e.getMsg()
        LogUtil.d(TAG, "updateHouseWiFi failed: code=$errorCode, msg=$errorMessage")
        module.safeInvokeCallback(callback, false, e.getMsg())
    }

    /**
     * The success payload differs between methods. Here JS receives the string "{}", while the
     * fence, pet info and sound file updates pass boolean true.
     */
    private fun updateHouseWiFiSuccess(module: DMUlifeModule, callback: Callback): Unit {
        LogUtil.d(TAG, "updateHouseWiFi success")
        module.safeInvokeCallback(callback, true, "{}")
    }

    private fun updatePetInfoFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.getCode()
        val errorMessage = e.getMsg()
        LogUtil.d(TAG, "updatePetInfo failed: code=$errorCode, msg=$errorMessage")
        module.safeInvokeCallback(callback, false, e.getMsg())
    }

    private fun updatePetInfoSuccess(module: DMUlifeModule, callback: Callback): Unit {
        LogUtil.d(TAG, "updatePetInfo success")
        module.safeInvokeCallback(callback, true, true)
    }

    private fun updateSoundFileFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.getCode()
        val errorMessage = e.getMsg()
        LogUtil.d(TAG, "updateSoundFile failed: code=$errorCode, msg=$errorMessage")
        module.safeInvokeCallback(callback, false, e.getMsg())
    }

    private fun updateSoundFileSuccess(module: DMUlifeModule, callback: Callback): Unit {
        LogUtil.d(TAG, "updateSoundFile success")
        module.safeInvokeCallback(callback, true, true)
    }

    private fun uploadPetAvatarFailed(module: DMUlifeModule, callback: Callback, e: ULifeError): Unit {
        val errorCode = e.getCode()
        val errorMessage = e.getMsg()
        LogUtil.d(TAG, "uploadPetAvatar failed: code=$errorCode, msg=$errorMessage")
        module.safeInvokeCallback(callback, false, e.getMsg())
    }

    /**
     * Unlike the map-based success at toggleDeviceEmergencyInternetStopSuccess, this result
     * reaches JS as a JSON string, not a WritableMap.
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
        LogUtil.d(TAG, "acceptCallFromDevice called")
        // The null check only picks the error path. The later calls still need "?." because
        // iPetPhone is a mutable property and Kotlin will not smart-cast it to non-null.
        if (iPetPhone == null) {
            LogUtil.d(TAG, "acceptCallFromDevice failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        iPetPhone?.acceptCallFromDevice(
            callback = object : ICallListener {
                // Call state changes reach JS as native events, not through the callback. A React
                // Native callback can be invoked only once, and these can arrive repeatedly. The
                // payload is a JSON string such as {"state":2,"reasonCode":0}.
                override fun onCallStateChange(state: Int, reasonCode: Int) {
                    LogUtil.d(TAG, "acceptCallFromDevice onCallStateChange: state=$state, reasonCode=$reasonCode")
                    val data = GsonUtils.toJson(mapOf("state" to state, "reasonCode" to reasonCode))

                    // "this@DMUlifeModule" is required here because a bare "this" inside the
                    // anonymous object is the listener.
                    this@DMUlifeModule.onReceiveNativeEvent("onCallStateChange", data)
                }

                override fun onAudioRouteChanged(routing: Int) {
                    LogUtil.d(TAG, "acceptCallFromDevice onAudioRouteChanged: routing=$routing")
                    val data = GsonUtils.toJson(mapOf("routing" to routing))

                    this@DMUlifeModule.onReceiveNativeEvent("onAudioRouteChanged", data)
                }
            },
            successCallback = { iCallDeviceEngine ->
                val module = this@DMUlifeModule
                module.acceptCallFromDeviceEngine(module, callback, iCallDeviceEngine)

            },
            failureCallback = { exception ->
                val module = this@DMUlifeModule
                module.acceptCallFromDeviceError(module, callback, exception)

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
        LogUtil.d(TAG, "acceptFriendRequest called, id: $id, auditResult: $auditResult, callType: $callType")
        if (iPetPhone == null) {
            LogUtil.d(TAG, "acceptFriendRequest failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        iPetPhone?.acceptFriendRequest(
            id = id,
            auditResult = auditResult,
            callType = callType,
            successCallback = { result ->
                val module = this@DMUlifeModule
                module.acceptFriendRequestInfo(module, callback, result)

            },
            failureCallback = { exception ->
                val module = this@DMUlifeModule
                module.acceptFriendRequestError(module, callback, exception)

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
        // Fields are read before the device check. A missing key becomes "", and numbers are sent
        // as Double.toString, so a radius of 200 from JS arrives as "200.0".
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

        iPetPhone?.addDeviceFences(
            fenceName = fenceName,
            latitude = latitude,
            longitude = longitude,
            radius = radius,
            address = address,
            coordinateType = coordinateType,
            successCallback = {
                val module = this@DMUlifeModule
                module.addDeviceFencesSuccess(module, callback)

            },
            failureCallback = { exception ->
                val module = this@DMUlifeModule
                module.addDeviceFencesError(module, callback, exception)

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

        // Each value from getString that is null is replaced with an empty string, so the SDK
        // always receives non-null strings.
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
            successCallback = {
                val module = this@DMUlifeModule
                module.addHouseWiFiSuccess(module, callback)

            },
            failureCallback = { exception ->
                val module = this@DMUlifeModule
                module.addHouseWiFiError(module, callback, exception)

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
        LogUtil.d(TAG, "addPetInfo called, paramsMap: ${GsonUtils.toJson(paramsMap.toHashMap())}")
        if (iPetPhone == null) {
            LogUtil.d(TAG, "addPetInfo failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        // A null petName and an empty one are rejected with the same message, so the SDK never
        // receives a blank name.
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

        // Optional fields become null whether the key is absent or explicitly null, and are passed
        // on as null.
        val breed = if (paramsMap.hasKey("breed") && !paramsMap.isNull("breed")) paramsMap.getString("breed") else null
        val age = if (paramsMap.hasKey("age") && !paramsMap.isNull("age")) paramsMap.getString("age") else null
        val weight = if (paramsMap.hasKey("weight") && !paramsMap.isNull("weight")) paramsMap.getString("weight") else null
        val sex = if (paramsMap.hasKey("sex") && !paramsMap.isNull("sex")) paramsMap.getString("sex") else null
        val avatar = if (paramsMap.hasKey("avatar") && !paramsMap.isNull("avatar")) paramsMap.getString("avatar") else null
        // birthTimestamp is read with getInt, so it must fit in an Int (at most 2147483647) before
        // being widened to Long for the call.
        val birthTimestamp = if (paramsMap.hasKey("birthTimestamp") && !paramsMap.isNull("birthTimestamp")) paramsMap.getInt("birthTimestamp").toLong() else null
        val breedType = if (paramsMap.hasKey("breedType") && !paramsMap.isNull("breedType")) paramsMap.getString("breedType") else null
        LogUtil.d(TAG, "addPetInfo parsed params: petName=$petName, breed=$breed, age=$age, weight=$weight, sex=$sex, avatar=$avatar, birthTimestamp=$birthTimestamp, breedType=$breedType")


        iPetPhone?.addPetInfo(
            petName,
            breed,
            age,
            weight,
            sex,
            avatar,
            birthTimestamp,
            breedType,
            successCallback = {
                val module = this@DMUlifeModule
                module.addPetInfoSuccess(module, callback)

            },
            failureCallback = { exception ->
                val module = this@DMUlifeModule
                module.addPetInfoError(module, callback, exception)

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

        // A missing soundFile is sent as "0", a missing soundSecond as 0.0, and a missing url as
        // "". The duration is narrowed to Float for the SDK.
        val soundFile = params.getString("soundFile") ?: "0"
        val soundSecond = if (params.hasKey("soundSecond") && !params.isNull("soundSecond")) params.getDouble("soundSecond") else 0.0
        val url = params.getString("url") ?: ""
        iPetPhone?.addSoundFile(
            soundFile,
            soundSecond.toFloat(),
            url,
            successCallback = {
                val module = this@DMUlifeModule
                module.addSoundFileSuccess(module, callback)

            },
            failureCallback = { exception ->
                val module = this@DMUlifeModule
                module.addSoundFileError(module, callback, exception)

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
        // Any failure reading recordTime falls back to 5 seconds, as does a missing or null key. A
        // fractional value is cut toward zero, so 2.9 becomes 2.
        val recordTime = runCatching {
            if (params.hasKey("recordTime") && !params.isNull("recordTime")) {
                params.getDouble("recordTime").toInt()
            } else {
                5
            }
        }.getOrDefault(5)

        LogUtil.d(TAG, "audioRecord called, recordTime: $recordTime")

        // The permission check and the recorder start run in GlobalMainScope, off the bridge call,
        // so audioRecord returns before recording begins.
        GlobalMainScope.launch {
            try {
                val permissionGranted = checkAndRequestMicrophonePermission()
                // Any non-zero result counts as denied, and the recording is not started.
                if (permissionGranted != 0) {
                    promise.reject("PERMISSION_DENIED", "麦克风权限未授权")
                    return@launch
                }

                val activity = currentActivity
                // Without a foreground activity the call rejects with NO_ACTIVITY before
                // recording.
                if (activity == null) {
                    promise.reject("NO_ACTIVITY", "无法获取当前 Activity")
                    return@launch
                }

                // A zero or negative length also becomes 5.0, so the recorder is always asked for
                // a positive duration; 0.4 from JS truncates to 0 and records 5 seconds.
                val recordSeconds = if (recordTime > 0) recordTime.toDouble() else 5.0

                // The promise is settled later by AudioRecordCallback; this method itself only
                // rejects.
                AudioRecorder.getInstance().startRecording(recordSeconds, AudioRecordCallback(promise, this@DMUlifeModule))
            } catch (e: Exception) {
                LogUtil.e(TAG, "audioRecord exception: ${e.message}")
                promise.reject("AUDIO_RECORD_ERROR", e.message ?: "录制异常")
            }
        }
    }

}
