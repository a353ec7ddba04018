package com.ralvelor.smartlife.pet.bridge.pet

import com.blankj.utilcode.util.GsonUtils
import android.dreame.module.util.LogUtil
import android.graphics.BitmapFactory
import android.util.Base64
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.ixvonia.sdk.petphone.ULife
import com.ixvonia.sdk.petphone.audio.player.AudioPlayEngine
import com.ixvonia.sdk.petphone.phone.IPetPhone

/**
 * Bridges pet-phone device operations to JavaScript. Every method answers through
 * safeInvokeCallback, with a success flag first and then a payload or an error message.
 */
class DMUlifeModule(
    private val reactContext: ReactApplicationContext

) : ReactContextBaseJavaModule(reactContext) {


    /**
     * Null until a player is created. Audio calls report an error through the callback instead of
     * throwing.
     */
    private var deviceAudioPlayEngine: AudioPlayEngine? = null

    /**
     * Null until a device instance is set. Every device call checks it first and fails through the
     * callback.
     */
    private var iPetPhone: IPetPhone? = null
    /** 停止播放音频 */
    @ReactMethod
    fun stopAudioPlay(callback: Callback) {
        LogUtil.d("GMUlifeModule", "stopAudioPlay called")
        
        // Copied into a local so the null check and the call use the same instance, even if the
        // field is reassigned in between. This also lets the compiler smart-cast it to non-null.
        val deviceAudioPlayEngine = this.deviceAudioPlayEngine

        if (deviceAudioPlayEngine == null) {
            LogUtil.d("GMUlifeModule", "stopAudioPlay failed: deviceAudioPlayEngine is null")
            safeInvokeCallback(callback, false, "请先调用createDeviceAudioPlay创建播放器实例")
            return
        }

        // Any exception from the engine is caught so the callback is still invoked exactly once.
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

        // The result comes back asynchronously through these lambdas, not from this method.
        iPetPhone.stopDeviceEmergencyInternet(
            { data -> onStopEmergencyInternetSuccess(this, callback, data) },
            { error -> onStopEmergencyInternetError(this, callback, error) }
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
            { data -> onStopFlashLightSuccess(this, callback, data) },
            { error -> onStopFlashLightError(this, callback, error) }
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

        iPetPhone.setDeviceStopRing(
            { data -> onStopRingSuccess(this, callback, data) },
            { error -> onStopRingError(this, callback, error) }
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
        // The device is never contacted here, but a device instance is still required so callers
        // get the same precondition as the other WiFi calls.
        safeInvokeCallback(callback, true, "{}")
    }

    /** 开/关紧急WiFi */
    @ReactMethod
    fun toggleDeviceEmergencyInternet(open: Boolean, callback: Callback) {
        LogUtil.d("GMUlifeModule", "toggleDeviceEmergencyInternet called, open: $open")
        val iPetPhone = this.iPetPhone

        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "toggleDeviceEmergencyInternet failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }

        // Opening and closing use separate handlers, so the result reported back tells which
        // direction was requested.
        if (open) {
            iPetPhone.startDeviceEmergencyInternet(
                { data -> onToggleOpenSuccess(this, callback, data) },
                { error -> onToggleOpenError(this, callback, error) }
            )
        } else {
            iPetPhone.stopDeviceEmergencyInternet(
                { data -> onToggleCloseSuccess(this, callback, data) },
                { error -> onToggleCloseError(this, callback, error) }
            )
        }
    }

    /** 更新围栏 */
    @ReactMethod
    fun updateDeviceFences(paramMap: ReadableMap, callback: Callback) {
        // A missing key becomes an empty string rather than an error. Numbers are sent as
        // Double.toString text, so a radius of 200 goes out as "200.0".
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

        iPetPhone.updateDeviceFences(
            fenceId, fenceName, latitude, longitude, radius, address, coordinateType,
            {
                onUpdateFencesSuccess(this, callback)
            },
            { error ->
                onUpdateFencesError(this, callback, error)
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
        
        // A null value for any of these keys is sent as an empty string.
        val wifiId = params.getString("wifiId") ?: ""
        val ssid = params.getString("ssid") ?: ""
        val macAddress = params.getString("macAddress") ?: ""
        val latitude = params.getString("latitude") ?: ""
        val longitude = params.getString("longitude") ?: ""
        val address = params.getString("address") ?: ""
        
        // The null check above has already returned, so this safe call only guards against the
        // field changing in between.
        iPetPhone?.updateHouseWiFi(
            wifiId, ssid, macAddress, latitude, longitude, address,
            { onUpdateWiFiSuccess(this, callback) },
            { error -> onUpdateWiFiError(this, callback, error) }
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
        
        // petId is the only required field. Null and empty are both rejected before the update is
        // sent.
        val petId = paramsMap.getString("petId") ?: ""
        if (petId.isEmpty()) {
            LogUtil.d("GMUlifeModule", "updatePetInfo failed: petId is required")
            safeInvokeCallback(callback, false, "petId is required")
            return
        }
        
        // An optional field goes to the SDK only if its key is present and not null. Otherwise
        // null is passed in its place.
        val name = if (paramsMap.hasKey("petName") && !paramsMap.isNull("petName")) paramsMap.getString("petName") else null
        val breed = if (paramsMap.hasKey("breed") && !paramsMap.isNull("breed")) paramsMap.getString("breed") else null
        val age = if (paramsMap.hasKey("age") && !paramsMap.isNull("age")) paramsMap.getString("age") else null
        val wight = if (paramsMap.hasKey("weight") && !paramsMap.isNull("weight")) paramsMap.getString("weight") else null
        val sex = if (paramsMap.hasKey("sex") && !paramsMap.isNull("sex")) paramsMap.getString("sex") else null
        val avatar = if (paramsMap.hasKey("avatar") && !paramsMap.isNull("avatar")) paramsMap.getString("avatar") else null
        // Read as Int and then widened, so the value passed from JavaScript has to fit in the Int
        // range.
        val birthTimestamp = if (paramsMap.hasKey("birthTimestamp") && !paramsMap.isNull("birthTimestamp")) paramsMap.getInt("birthTimestamp").toLong() else null
        val breedType = if (paramsMap.hasKey("breedType") && !paramsMap.isNull("breedType")) paramsMap.getString("breedType") else null
        
        LogUtil.d("GMUlifeModule", "updatePetInfo parsed params: petId=$petId, petName=$name, breed=$breed, age=$age, weight=$wight, sex=$sex, avatar=$avatar, birthTimestamp=$birthTimestamp, breedType=$breedType")
        
        iPetPhone?.updatePetInfo(
            petId, name, breed, age, wight, sex, avatar, birthTimestamp, breedType,
            { onUpdatePetSuccess(this, callback) },
            { error -> onUpdatePetError(this, callback, error) }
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
        
        // soundId arrives as a string and is parsed to Long. For example, "42" becomes 42L, while
        // a missing value, "abc" or "4.2" is rejected before the device is contacted.
        val soundId = params.getString("soundId")?.toLongOrNull() ?: run {
            safeInvokeCallback(callback, false, "soundId无效")
            return
        }
        val name = params.getString("name") ?: ""
        
        iPetPhone?.updateSoundFile(
            soundId, name,
            { onUpdateSoundSuccess(this, callback) },
            { error -> onUpdateSoundError(this, callback, error) }
        )
    }

    /** 上传宠物头像 */
    @ReactMethod
    fun uploadPetAvatar(imageData: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "uploadPetAvatar called, imageData length: ${imageData.length}")
        
        if (iPetPhone == null) {
            LogUtil.d("GMUlifeModule", "uploadPetAvatar failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        
        try {
            // 将字符串数据转换为Bitmap
            val imageBytes = android.util.Base64.decode(imageData, android.util.Base64.DEFAULT)
            iPetPhone?.let {
                LogUtil.d("GMUlifeModule", "uploadPetAvatar: attempting to upload ${imageBytes.size} bytes")
                it.uploadPetAvatar(
                    BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size),
                    { data -> onUploadAvatarSuccess(this, callback, data) },
                    { error -> onUploadAvatarError(this, callback, error) }
                )
                safeInvokeCallback(callback, false, "uploadPetAvatar method not yet implemented in Android SDK")
            }
        } catch (e: Exception) {
            LogUtil.e("GMUlifeModule", "uploadPetAvatar failed: ${e.message}")
            safeInvokeCallback(callback, false, "Failed to decode image data: ${e.message}")
        }
    }

    @ReactMethod
    fun initialize(data: ReadableMap) {
        // A missing or null imei is sent to authorization as an empty string. This method has no
        // callback, so results go only to the three handlers below.
        val imei = data.getString("imei") ?: ""
        LogUtil.d("GMUlifeModule", "initialize called, imei: $imei")
        ULife.deviceAuthorize(
            imei,
            { onInitializeAuthorized(imei, this) },
            { onInitializeDone() },
            { error -> onInitializeFailed(error) }
        )
    }

    /**
     * A no-op, so that JavaScript listener registration calls resolve. This module does no
     * listener bookkeeping.
     */
    @ReactMethod
    fun addListener(eventName: String) {
    }

    /**
     * A no-op for the same reason as addListener.
     */
    @ReactMethod
    fun removeAllListeners(s: String?) {
    }

    /**
     * A no-op for the same reason as addListener.
     */
    @ReactMethod
    fun removeListener(eventName: String) {
    }

}
