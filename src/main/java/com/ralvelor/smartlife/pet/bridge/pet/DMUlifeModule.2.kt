package com.ralvelor.smartlife.pet.bridge.pet

import android.dreame.module.LocalApplication
import com.blankj.utilcode.util.GsonUtils
import android.dreame.module.util.LogUtil
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.ixvonia.sdk.petphone.ULife
import com.ixvonia.sdk.petphone.audio.player.AudioPlayEngine
import com.ixvonia.sdk.petphone.phone.IPetPhone
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.repository.client.device.entity.DeviceDetail
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.repository.client.device.entity.PetInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.SoundInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackDeviceAggregationInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerHistoryPositionListResponse
import com.ixvonia.sdk.tracker.tracker.DevicePropsListener
import org.json.JSONObject

/**
 * React Native bridge module wrapping the ULife pet SDK. Every result reaches JavaScript through
 * safeInvokeCallback as a success flag plus a payload. On success the payload is usually the JSON
 * of a UTrackerResponseModel, with single objects in data and lists in dataList. On failure it is
 * usually the SDK error message.
 */
class DMUlifeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Stays null until initialize or deviceAuthorize reaches onReady. Each of those overwrites it
     * with the instance for the given imei.
     */
    private var iPetPhone: IPetPhone? = null
    /**
     * Cleared only in destroyDeviceAudioPlaySuccess.
     */
    private var deviceAudioPlayEngine: AudioPlayEngine? = null
    /**
     * Passed to the SDK in initSdk, so it has to exist before initSdk runs. Property changes
     * delivered here produce no further action.
     */
    private val devicePropsListener: DevicePropsListener = DevicePropsListener { imei, pid, data ->
    }

    // ==================== 私有业务回调抽取 ====================

    private fun initializeReady(imei: String) {
        LogUtil.d("GMUlifeModule", "initialize onReady, imei: $imei")
        // ULife.getDevice may yield null. The log line below records whether an instance was
        // obtained.
        iPetPhone = ULife.getDevice(imei)
        LogUtil.d("GMUlifeModule", "initialize device instance obtained: ${iPetPhone != null}")
    }

    private fun initializeComplete() {
        LogUtil.d("GMUlifeModule", "initialize onComplete")
    }

    private fun deviceAuthorizeReady(imei: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "deviceAuthorize onReady, imei: $imei")
        // Replaces any instance kept from initialize. The callback below reports success whether
        // or not an instance was obtained; only the log records which.
        iPetPhone = ULife.getDevice(imei)
        LogUtil.d("GMUlifeModule", "deviceAuthorize success, device instance obtained: ${iPetPhone != null}")
        safeInvokeCallback(callback, true, true)
    }

    private fun deviceAuthorizeComplete() {
        LogUtil.d("GMUlifeModule", "deviceAuthorize onComplete")
    }

    /**
     * Only e.msg reaches JavaScript. e.code appears only in the log.
     */
    private fun deviceAuthorizeFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "deviceAuthorize onError: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    /**
     * result may be null. The response is still built and reported as success, with data left
     * null.
     */
    private fun enableDeviceAirplaneModeSuccess(callback: Callback, result: Map<String, Int>?) {
        LogUtil.d("GMUlifeModule", "enableDeviceAirplaneMode success, params: ${GsonUtils.toJson(result)}")
        val responseModel = UTrackerResponseModel(true, data = result)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun enableDeviceAirplaneModeFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "enableDeviceAirplaneMode failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun enableDeviceBluetoothSuccess(callback: Callback, result: Map<String, Int>?) {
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
     * The status string is logged as is and stored under data. A null status serializes according
     * to GsonUtils' handling of null fields.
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

    /**
     * The payload is the boolean true, not a JSON string as in the data-returning handlers.
     */
    private fun endDeviceCallSuccess(callback: Callback) {
        LogUtil.d("GMUlifeModule", "endDeviceCall success")
        safeInvokeCallback(callback, true, true)
    }

    private fun endDeviceCallFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "endDeviceCall failed: code=${e.code}, msg=${e.msg}")
        // Unlike the other failure handlers, which pass only e.msg, this one passes a JSON string
        // with code, msg and data so the caller can inspect the error code.
        val job = JSONObject().apply {
            put("code", e.code)
            put("msg", e.msg)
            put("data", e.data)
        }
        safeInvokeCallback(callback, false, job.toString())
    }

    private fun destroyDeviceAudioPlaySuccess(callback: Callback) {
        LogUtil.d("GMUlifeModule", "destroyDeviceAudioPlay success")
        // The engine reference is dropped only after the SDK confirms destruction. On failure it
        // is kept.
        deviceAudioPlayEngine = null
        safeInvokeCallback(callback, true, true)
    }

    private fun destroyDeviceAudioPlayFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "destroyDeviceAudioPlay failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    /**
     * Despite the parameter name, this is the friend's PetInfo. It is stored under data.
     */
    private fun getFriendInfoSuccess(callback: Callback, position: PetInfo?) {
        LogUtil.d("GMUlifeModule", "getFriendInfo success, petInfo: ${GsonUtils.toJson(position)}")
        val responseModel = UTrackerResponseModel(true, data = position)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getFriendInfoFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getFriendInfo failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    /**
     * A null list is passed through as dataList, so success can carry no list at all.
     */
    private fun getFriendListSuccess(callback: Callback, oataPetList: List<PetInfo>?) {
        LogUtil.d("GMUlifeModule", "getFriendList success, friendList: ${GsonUtils.toJson(oataPetList)}")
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
        // A single aggregation result is wrapped in a one-element array under data, so the caller
        // gets a list here. A null result still becomes one element, for example [null].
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
        // This list goes under data, not dataList as in the other list handlers, so the caller
        // reads it from a different field.
        val responseModel = UTrackerResponseModel(true, data = petBreedListResponse)
        safeInvokeCallback(callback, true, GsonUtils.toJson(responseModel))
    }

    private fun getHouseWiFiListFailure(callback: Callback, e: ULifeError) {
        LogUtil.d("GMUlifeModule", "getHouseWiFiList failed: code=${e.code}, msg=${e.msg}")
        safeInvokeCallback(callback, false, e.msg)
    }

    private fun deleteHouseWiFiSuccess(callback: Callback) {
        LogUtil.d("GMUlifeModule", "deleteHouseWiFi success")
        // Success here passes the string "{}" rather than true, so the caller receives an empty
        // JSON object.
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

    /**
     * Returns null when the list is null or no entry has the id. With duplicate ids, the first
     * match wins.
     */
    private fun findSoundUrlById(list: List<SoundInfo>?, id: Long): String? {
        return list?.firstOrNull { it.id == id }?.url
    }

    /**
     * Builds the SDK with SDK logging enabled and forwarded to LogUtil under the tag "UCloudLife".
     * The level argument is dropped, so every SDK message is written at debug level.
     */
    private fun initSdk() {
        ULife.Builder()
            .openLog(true)
            .setLog { level, tag, msg ->
                LogUtil.d("UCloudLife", "tag:$tag, msg: $msg")
            }
            .setContext(LocalApplication.getInstance())
            .setDevicePropsListener(devicePropsListener)
            .build()

    }
}
