/*
 * Serves a single device, named by mImei, as an IPetPhone by handing each request to one of
 * several collaborators: the ITrackerDevice from TrackerDeviceFactory, a DeviceCommandClient built
 * from that device's repository clients, a HouseWifiRepository for home Wi-Fi, and per-session
 * DeviceCallManager and MusicManager objects. The tracker device and command client are built in
 * init, can be dropped with resetSessions and rebuilt with initTrackerSession. Every use of them
 * goes through a safe call, so while one is null the request is skipped and neither callback
 * fires. Command-client replies pass through small private handlers: a null payload becomes a
 * null-pointer error, and a ResponseThrowable becomes a labelled ULifeError. The token and
 * customer id are read each time a request is made, so the setters only affect later requests.
 */
package com.ixvonia.sdk.petphone.phone

import android.graphics.Bitmap

import com.ixvonia.sdk.petphone.audio.call.CallDeviceEngine
import com.ixvonia.sdk.petphone.audio.call.ICallListener
import com.ixvonia.sdk.petphone.audio.player.AudioPlayEngine
import com.ixvonia.sdk.petphone.audio.player.IAudioPlayListener
import com.ixvonia.sdk.petphone.audio.player.MusicManager
import com.ixvonia.sdk.petphone.bean.ScanResult
import com.ixvonia.sdk.petphone.trust_wifi.Scanner
import com.ixvonia.sdk.tracker.AudioConfig
import com.ixvonia.sdk.tracker.DeviceCallManager
import com.ixvonia.sdk.tracker.DeviceCommandClient
import com.ixvonia.sdk.tracker.HouseWifiRepository
import com.ixvonia.sdk.tracker.LogConfig
import com.ixvonia.sdk.tracker.PetPhoneRegistry
import com.ixvonia.sdk.tracker.error.Process.processNetworkError
import com.ixvonia.sdk.tracker.error.Process.processNullPoint
import com.ixvonia.sdk.tracker.error.ResponseThrowable
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.error.ULifeException
import com.ixvonia.sdk.tracker.repository.client.bss.entity.DictionaryInfo
import com.ixvonia.sdk.tracker.repository.client.bss.entity.UploadMp3Resp
import com.ixvonia.sdk.tracker.repository.client.device.entity.DeviceDetail
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.repository.client.device.entity.FenceInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.FriendInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.FriendLogInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.MusicInfosEntity
import com.ixvonia.sdk.tracker.repository.client.device.entity.MusicListEntity
import com.ixvonia.sdk.tracker.repository.client.device.entity.MusicPlayEntity
import com.ixvonia.sdk.tracker.repository.client.device.entity.PetInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.PetSearchPetInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.SoundInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackDeviceAggregationInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceAttr
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerHistoryPositionListResponse
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrustWifiInfo
import com.ixvonia.sdk.tracker.task.TaskController
import com.ixvonia.sdk.tracker.task.find.FindModeStatus
import com.ixvonia.sdk.tracker.task.positioning.AccuracyPosition
import com.ixvonia.sdk.tracker.task.tools.ble.BleClient
import com.ixvonia.sdk.tracker.tracker.ITrackerDevice
import com.ixvonia.sdk.tracker.tracker.ReportFrequency
import com.ixvonia.sdk.tracker.tracker.TaskType
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceFactory
import com.ixvonia.sdk.tracker.tracker.TrainingType
import com.ixvonia.sdk.tracker.tracker.WorkMode
import com.ixvonia.sdk.tracker.util.GsonUtils
import com.ixvonia.sdk.tracker.util.RequestUtil

import java.io.File

/**
 * mImei selects the device in TrackerDeviceFactory, DeviceCallManager, MusicManager and
 * PetPhoneRegistry. accessToken and customerId are vars so they can be replaced after construction
 * without building a new instance.
 */
public class PetPhoneImpl(
    private var mImei: String,
    private var accessToken: String,
    private var customerId: String
) : IPetPhone {

    /**
     * Null when the factory has no device for mImei, or after resetSessions. Every tracker-backed
     * method is then a no-op that calls neither onSuccess nor onError.
     */
    private var trackerDevice: ITrackerDevice?
    private var apiClient: DeviceCommandClient?
    private var wifiManager: HouseWifiRepository?
    private var callSession: DeviceCallManager? = null
    /**
     * Holds at most one audio-play session. createDeviceAudioPlay replaces it, and both outcomes
     * of destroyDeviceAudioPlay reset it to null.
     */
    private var audioManager: MusicManager? = null
    /**
     * Fallback string returned by the deprecated getDeviceFeatureStatus when the device has no
     * usable MODE_DND value. It is never changed by this class.
     */
    private var defaultFeatureStatus: String = "0,1,1,1,1,1"
    /**
     * Order matters: the device is looked up first, the client is derived from its repo, and only
     * then does initScanner run, so the scanner gets both, or null for each when the lookup
     * failed.
     */
    init {
        val device = TrackerDeviceFactory.getTrackerDevice(mImei)
        trackerDevice = device
        // Same construction as in initTrackerSession. Change both together or the two paths will
        // build the client differently.
        apiClient = if (device != null) DeviceCommandClient(device.repo.getDeviceClient(), device.repo.getBssClient()) else null
        wifiManager = HouseWifiRepository()
        // Strings are immutable, so the scanner keeps the token and customer id current at this
        // moment. A later setAccessToken or setUserId reaches it only when initTrackerSession runs
        // again.
        wifiManager?.initScanner(trackerDevice, apiClient, accessToken, customerId, mImei)
    }

    override fun getToken(): String? = accessToken

    override fun getUserId(): String? = customerId

    /**
     * Affects requests made after this call. The Wi-Fi scanner keeps the old id until
     * initTrackerSession passes the new one.
     */
    public fun setUserId(userId: String) {
        customerId = userId
    }

    /**
     * Later apiClient requests use the new token at once. HouseWifiRepository only receives it on
     * the next initTrackerSession.
     */
    public fun setAccessToken(token: String) {
        accessToken = token
    }

    /**
     * Only the device and command client are dropped. wifiManager, callSession and audioManager
     * are untouched, and tracker or friend requests are silently skipped until initTrackerSession
     * is called.
     */
    public fun resetSessions() {
        trackerDevice = null
        apiClient = null
    }

    /**
     * Repeats the init lookup so a device registered after construction, or after resetSessions,
     * can be picked up. It re-initialises the existing wifiManager rather than creating a new one.
     */
    public fun initTrackerSession() {
        val device = TrackerDeviceFactory.getTrackerDevice(mImei)
        trackerDevice = device
        apiClient = if (device != null) DeviceCommandClient(device.repo.getDeviceClient(), device.repo.getBssClient()) else null
        wifiManager?.initScanner(trackerDevice, apiClient, accessToken, customerId, mImei)
    }

    /**
     * The attribute list from the client is passed straight to onSuccess. Failures are turned into
     * a ULifeError labelled for feature status.
     */
    override fun getDeviceFeatureStatus(
        codeList: List<String>,
        onSuccess: (List<TrackerDeviceAttr>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // The token is copied to a local so the request uses the value current at call time.
        val token = accessToken
        apiClient?.getDeviceAttrList(
            customerId,
            mImei,
            token,
            codeList,
            { attrs: List<TrackerDeviceAttr> -> passDeviceAttrs(onSuccess, attrs) },
            { error: ResponseThrowable -> featureStatusError(onError, error) }
        )
    }

    /**
     * Builds a two-entry map of type and value, serialises it with GsonUtils, and sends the JSON
     * text as the single property under key "34". For example, type "A" and state "1" become one
     * property whose value is the JSON for {type=A, value=1}.
     */
    override fun setDeviceFeatureStatus(
        type: String,
        state: String,
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {

        val value = mapOf("type" to type, "value" to state)
        val params: Map<String, String> = mapOf("34" to GsonUtils.toJson(value))
        // onSuccess accepts a nullable map. Function parameters are contravariant in Kotlin, so it
        // can be passed where setProps expects a non-null map.
        this.setProps(params, onSuccess, onError);
    }

    /**
     * Pure delegation to the tracker device. The start, progress, error and end callbacks all come
     * from there.
     */
    override fun startDevicePositionTask(
        wsg84Longitude: Double,
        wsg84Latitude: Double,
        onStarted: () -> Unit,
        onFindModeStatusChange: (FindModeStatus) -> Unit,
        onError: (ULifeError) -> Unit,
        onEnd: (FindModeStatus) -> Unit
    ) {
        trackerDevice?.startDevicePositionTask(
            wsg84Longitude,
            wsg84Latitude,
            onStarted,
            onFindModeStatusChange,
            onError,
            onEnd
        )
    }
    @Deprecated(
        "此方法已废弃",
        ReplaceWith("getDeviceFeatureStatus(codeList, onSuccess, onError)")
    )
    /**
     * Asks only for MODE_DND and reduces the reply to one status string through resolveDndStatus.
     * If the device has no usable value, the caller gets defaultFeatureStatus.
     */
    override fun getDeviceFeatureStatus(
        onSuccess: (String) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = accessToken
        // The default is captured before the asynchronous request, so the handler uses the value
        // read here.
        val status = defaultFeatureStatus
        apiClient?.getDeviceAttrList(
            customerId, mImei, token,
            listOf("MODE_DND"),
            { attrs: List<TrackerDeviceAttr> ->
                resolveDndStatus(status, onSuccess, attrs)
            },
            { error: ResponseThrowable ->
                deviceFeatureStatusError(onError, error)
            }
        )
    }
    @Deprecated(
        "此方法已废弃",
        ReplaceWith("setDeviceFeatureStatus(type, state, onSuccess, onError)")
    )
    /**
     * Sends the caller's string unchanged as the property under key "27", with no wrapping or JSON
     * encoding, unlike the newer overload.
     */
    override fun setDeviceFeatureStatus(
        state: String,
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        this.setProps(mapOf("27" to state), onSuccess, onError);
    }
    @Deprecated(
        "此方法已废弃",
        ReplaceWith("startDevicePositionTask(wsg84Longitude, wsg84Latitude, onStarted, onFindModeStatusChange, onError, onEnd)")
    )
    /**
     * Same as the non-deprecated overload, except the extra type argument is forwarded to the
     * tracker device.
     */
    override fun startDevicePositionTask(
        type: Int,
        wsg84Longitude: Double,
        wsg84Latitude: Double,
        onStarted: () -> Unit,
        onFindModeStatusChange: (FindModeStatus) -> Unit,
        onError: (ULifeError) -> Unit,
        onEnd: (FindModeStatus) -> Unit
    ) {
        trackerDevice?.startDevicePositionTask(
            type,
            wsg84Longitude,
            wsg84Latitude,
            onStarted,
            onFindModeStatusChange,
            onError,
            onEnd
        )
    }

    /**
     * An earlier call session is asked to hang up, with its outcome ignored, before a fresh
     * DeviceCallManager is created. Callers therefore never hold two managers, but a late callback
     * from the old session can still arrive.
     */
    override fun acceptCallFromDevice(
        listener: ICallListener,
        onSuccess: (CallDeviceEngine?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        callSession?.hangUp({}, {})
        callSession = DeviceCallManager(mImei)
        callSession?.answerCall(listener, onSuccess, onError)
    }

    /**
     * A null FriendInfo in the reply goes to onError through acceptFriendRequestNullError, so
     * onSuccess always receives a non-null value.
     */
    override fun acceptFriendRequest(
        id: Long,
        auditResult: Int,
        callType: Int,
        onSuccess: (FriendInfo) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        apiClient?.acceptFriendRequest(accessToken,customerId,id,auditResult,{info -> handleAcceptFriendResult(onSuccess, onError, info)},{error -> acceptFriendRequestError(onError,error)})
    }

    override fun addDeviceFences(
        fenceName: String?,
        latitude: String?,
        longitude: String?,
        radius: String?,
        address: String?,
        coordinateType: String?,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // Fence values are passed through as nullable strings. Any parsing or checking happens in
        // the tracker device.
        trackerDevice?.addDeviceFences(
            fenceName,
            latitude,
            longitude,
            radius,
            address,
            coordinateType,
            onSuccess,
            onError
        )
    }

    /**
     * Shares updateFriendStatus with unblocking and call-state changes. Operation "2" makes
     * friendStatusError label failures as adding to the black list.
     */
    override fun addFriendToBlackList(
        id: Long,
        friendImei: String,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        updateFriendStatus(id, friendImei, "2", callType = null, onSuccess = onSuccess, onError = onError)
    }

    /**
     * Handled by the home Wi-Fi repository, so it works even after resetSessions as long as the
     * repository's own state allows it.
     */
    override fun addHouseWiFi(
        ssid: String,
        macAddress: String?,
        latitude: String,
        longitude: String,
        address: String,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        wifiManager?.addHouseWifi(
            ssid,
            macAddress,
            latitude,
            longitude,
            address,
            onSuccess,
            onError
        )
    }

    override fun addPetInfo(
        petName: String,
        breed: String?,
        age: String?,
        weight: String?,
        sex: String?,
        avatar: String?,
        birthTimestamp: Long?,
        breedType: String?,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.addPetInfo(
            petName,
            breed,
            age,
            weight,
            sex,
            avatar,
            birthTimestamp,
            breedType,
            onSuccess,
            onError
        )
    }

    /**
     * The reply content is ignored by onSoundFileAdded. Any non-error response counts as success.
     */
    override fun addSoundFile(
        fileName: String,
        soundSecond: Float,
        url: String,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        apiClient?.addSound(
            customerId,
            mImei,
            soundSecond,
            fileName,
            url,
            accessToken,
            { result -> onSoundFileAdded(onSuccess, result) },
            { error -> addPetSoundError(onError, error) })
    }

    override fun addVoiceprint(
        fileName: String,
        voiceprintSecond: Float,
        url: String,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {

    }

    override fun calibrateDeviceLocation(
        latitude: Double,
        longitude: Double,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.calibrateDeviceLocation(latitude, longitude, onSuccess, onError)
    }

    /**
     * The BLE callbacks report the device imei with each event, as supplied by the tracker device.
     */
    override fun connectDeviceBle(
        scanTime: Long,
        onConnected: (imei: String, BleClient?) -> Unit,
        onConnectStateChanged: (imei: String, State: Int) -> Unit,
        onError: (imei: String, error: ULifeError?) -> Unit
    ) {
        trackerDevice?.connectDeviceBle(
            scanTime,
            onConnected,
            onConnectStateChanged,
            onError
        )
    }

    /**
     * Same replace-then-create pattern as calls: the previous MusicManager is destroyed with
     * ignored outcome, and a new one joins the room. The engine then reaches the caller through
     * onAudioEngineReady.
     */
    override fun createDeviceAudioPlay(
        cfg: AudioConfig?,
        listener: IAudioPlayListener,
        onSuccess: (AudioPlayEngine?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        audioManager?.destroy({}, {})
        audioManager = MusicManager(mImei)
        audioManager?.joinRoom(listener,{audioPlayEngine ->  onAudioEngineReady(onSuccess, audioPlayEngine)},onError)
    }

    override fun deleteDeviceFences(
        fenceId: String,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.deleteDeviceFences(fenceId, onSuccess, onError)
    }

    /**
     * The reply is discarded by onFriendDeleted. Network failures are labelled "Delete Friend
     * Error".
     */
    override fun deleteFriend(
        id: Long,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        apiClient?.deleteFriend(id,accessToken,customerId,{ result ->  onFriendDeleted(onSuccess,result)},{error -> deleteFriendError(onError,error)})
    }

    override fun deleteHouseWiFi(
        id: String,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        wifiManager?.deleteHouseWifi(id, onSuccess, onError)
    }

    /**
     * Deletion is keyed by the record id together with customer and device. The response body is
     * discarded on success.
     */
    override fun deleteSoundFile(
        id: Long,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        apiClient?.delSound(
            customerId,
            mImei,
            id,
            accessToken,
            { result -> onSoundFileDeleted(onSuccess, result) },
            { error -> deletePetSoundError(onError, error) })
    }

    /**
     * This is passed along so that both callbacks can clear audioManager after reporting. If no
     * session exists, nothing is called back.
     */
    override fun destroyDeviceAudioPlay(onSuccess: () -> Unit, onError: (ULifeError?) -> Unit) {
        audioManager?.destroy({ onPlayerDestroyed(onSuccess, this)},{error -> onMusicManagerError(onError, this, error)})
    }

    override fun enableDeviceAirplaneMode(
        airplaneTime: Int,
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.enableDeviceAirplaneMode(airplaneTime, onSuccess, onError)
    }

    override fun enableDeviceBluetooth(
        duration: Long,
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.enableDeviceBluetooth(duration, onSuccess, onError)
    }

    /**
     * The result of hangUp still reaches onSuccess or onError through the old manager's callbacks.
     */
    override fun endDeviceCall(onSuccess: () -> Unit, onError: (ULifeError) -> Unit) {
        callSession?.hangUp(
            { onEndCallSuccess(onSuccess) },
            { error -> endCallError(onError, error) })
        // Cleared immediately, whatever the outcome, so a new call can be started straight away.
        callSession = null
    }

    /**
     * The client takes langType before category, the reverse of this method's parameter order.
     * Keep the argument order as written when editing.
     */
    override fun getDefaultMusicPlayList(
        category: String,
        langType: String,
        onSuccess: (List<MusicPlayEntity>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        apiClient?.getDefaultMusicPlayList(customerId,mImei,accessToken,langType,category,{data -> handleDefaultPlayListResult(onSuccess,onError,data)},{error -> defaultPlayListError(onError,error)})
    }

    override fun getDeviceFences(
        onSuccess: (List<FenceInfo>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.getDeviceFences(onSuccess, onError)
    }

    override fun getDeviceHistoryPosition(
        startTime: String,
        endTime: String,
        pageSize: String?,
        onSuccess: (TrackerHistoryPositionListResponse?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // Times and page size are forwarded as strings unchanged. The response may be null and is
        // passed to onSuccess as is.
        trackerDevice?.getDeviceHistoryPosition(startTime, endTime, pageSize, onSuccess, onError)
    }

    override fun getDeviceInfo(
        onSuccess: (DeviceDetail?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.getDeviceInfo(onSuccess, onError)
    }

    override fun getDeviceList(
        imeiList: List<String>,
        queryPosition: String?,
        queryPet: String?,
        queryProperty: String?,
        queryFence: String?,
        onSuccess: (List<TrackDeviceAggregationInfo>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.getDeviceList(
            imeiList,
            queryPosition,
            queryPet,
            queryProperty,
            queryFence,
            onSuccess,
            onError
        )
    }

    override fun getDeviceLocation(
        lang: String,
        onSuccess: (DevicePosition?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.getDeviceLocation(lang, onSuccess, onError)
    }

    /**
     * Uses RequestUtil for the language and a stream number generated from a null argument,
     * instead of taking a language from the caller.
     */
    @Deprecated(message = "此方法已废弃", replaceWith = ReplaceWith("getDeviceMusicList(onSuccess, onError)"))
    override fun getDeviceMusicList(
        onSuccess: (List<MusicListEntity>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // These locals shadow the fields so the request uses one consistent snapshot of the
        // credentials.
        val customerId = customerId
        val imei = mImei
        val token = accessToken
        val language = RequestUtil.getLangType()
        val streamNo = RequestUtil.getStreamNo(null)
        apiClient?.queryMusicList(
            token,
            customerId,
            streamNo,
            language,
            imei,
            { result -> handleMusicListResult(onSuccess, onError, result) },
            { error -> musicListError(onError, error) })
    }

    override fun getDeviceProps(
        onSuccess: (TrackDeviceAggregationInfo?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.getDeviceProps(onSuccess, onError)
    }

    /**
     * The black list is the friend list filtered with friendType 1. The wider List<Any?> callback
     * is accepted by contravariance.
     */
    override fun getFriendBlackList(
        imei: String,
        onSuccess: (List<Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        getFriendList(imei, 1, onSuccess, onError)
    }

    /**
     * A null PetInfo is reported through processNullPoint rather than passed to onSuccess.
     */
    override fun getFriendInfo(
        imei: String,
        selectedDeviceImei: String,
        onSuccess: (PetInfo?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = accessToken
        val customerId = customerId
        apiClient?.queryFriendInfo(
            token,
            customerId,
            imei,
            selectedDeviceImei,
            { result -> handlePetInfoResult(onSuccess, onError, result) },
            { error -> petInfoError(onError, error) })
    }

    /**
     * A null friendType is forwarded as is. The client decides whether that means no filter.
     */
    override fun getFriendList(
        imei: String,
        friendType: Int?,
        onSuccess: (List<FriendInfo?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        apiClient?.getFriendList(
            imei,
            friendType,
            accessToken,
            customerId,
            { result -> handleFriendListResult(onSuccess, onError, result) },
            { error -> friendListError(onError, error) })
    }

    override fun getFriendLogList(
        imei: String,
        onSuccess: (List<FriendLogInfo?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = accessToken
        val customerId = customerId
        apiClient?.getFriendLogList(
            token,
            customerId,
            imei,
            { result -> handleFriendLogResult(onSuccess, onError, result) },
            { error -> friendLogListError(onError, error) })
    }

    override fun getHouseWiFiList(
        onSuccess: (List<TrustWifiInfo?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        wifiManager?.getHouseWifiList(onSuccess, onError)
    }

    /**
     * Returns null when no tracker device is bound, and also when the device has no controller for
     * that task type.
     */
    override fun getManager(taskType: TaskType): TaskController? = trackerDevice?.getManager(taskType)

    /**
     * No token or customer id is sent for this lookup. A null result is reported with the "Get
     * Scanned Device Info List" label, because it shares that handler.
     */
    override fun getPetBreedType(
        type: String,
        onSuccess: (List<DictionaryInfo?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        apiClient?.queryDictionaryValues(
            type,
            { result -> handleScannedDeviceInfoResult(onSuccess, onError, result) },
            { error -> petBreedTypeError(onError, error) })
    }

    override fun getPetInfo(
        onSuccess: (TrackerDeviceInfo?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.getPetInfo(onSuccess, onError)
    }

    /**
     * The scanned imeis are sent in one request. A null result list becomes a null-pointer error
     * instead of an empty list.
     */
    override fun getScannedDeviceInfoList(
        imei: String,
        scannedImeiList: List<String>,
        onSuccess: (List<PetSearchPetInfo?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = accessToken
        val customerId = customerId
        apiClient?.petFriendSearch(
            token,
            customerId,
            imei,
            scannedImeiList,
            { result -> handleScannedDevicesResult(onSuccess, onError, result) },
            { error -> scannedDeviceListError(onError, error) })
    }

    /**
     * The play-list id, device and language together select the songs. Errors arrive untyped and
     * are converted by songsByPlayListError.
     */
    override fun getSongsByPlayListId(
        playListId: Long,
        langType: String,
        onSuccess: (List<MusicInfosEntity>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        apiClient?.queryPlayListSongs(
            playListId,
            customerId,
            mImei,
            accessToken,
            langType,
            { data -> handleSongsResult(onSuccess, onError, data) },
            { error -> songsByPlayListError(onError, error) })
    }

    /**
     * A null list in the reply becomes a "Get Sound List" null-pointer error.
     */
    override fun getSoundList(
        onSuccess: (List<SoundInfo?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        apiClient?.querySoundList(
            customerId,
            mImei,
            accessToken,
            { result -> handleSoundListResult(onSuccess, onError, result) },
            { error -> soundListError(onError, error) })
    }

    /**
     * Only the registry entry for mImei is released here. Call and audio sessions are not ended by
     * this method.
     */
    override fun onDestroy() {
        PetPhoneRegistry.releaseDevice(mImei)
    }

    override fun rebootDevice(
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.rebootDevice(onSuccess, onError)
    }

    override fun removeFriendFromBlackList(
        id: Long,
        friendImei: String,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // Operation "3" is the unblock case in friendStatusError's labels.
        updateFriendStatus(id, friendImei, "3", callType = null, onSuccess = onSuccess, onError = onError)
    }

    /**
     * The reply body is ignored. Any non-error response counts as the request having been sent.
     */
    override fun requestAddFriend(
        imei: String,
        friendDeviceImei: String,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = accessToken
        val customerId = customerId
        apiClient?.petAddFriend(
            token,
            customerId,
            imei,
            friendDeviceImei,
            { result -> onFriendRequestSent(onSuccess, result) },
            { error -> requestAddFriendError(onError, error) })
    }

    override fun requestDeviceLocationUpdate(
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.requestDeviceLocationUpdate(onSuccess, onError)
    }

    /**
     * The current time in milliseconds, as a decimal string, is passed as the first argument of
     * searchWifis, so each scan call gets a fresh value.
     */
    override fun scanWiFi(
        onWifiScanCompleted: (ScanResult) -> Unit,
        onSuccess: (Scanner) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val currentTime = System.currentTimeMillis()
        wifiManager?.searchWifis(currentTime.toString(), onWifiScanCompleted, onSuccess, onError)
    }

    /**
     * Passes a null name, so only playTime and playFlag can be sent. Failures are relabelled "Set
     * Device Alarm Error" after modifySoundFileError has processed them.
     */
    override fun setDeviceAlarm(
        id: Long,
        playTime: String?,
        playFlag: Int?,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        updatePetSoundSettings(id, null, playTime, playFlag, onSuccess, { error -> setDeviceAlarmError(onError, error) })
    }

    override fun setDeviceLighting(
        seconds: Int,
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.startDeviceLight(seconds, onSuccess, onError)
    }

    override fun setDeviceLocationReportingFrequency(
        period: ReportFrequency,
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.setDeviceLocationReportingFrequency(period, onSuccess, onError)
    }

    override fun setDeviceMode(
        mode: WorkMode,
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.setDeviceMode(mode, onSuccess, onError)
    }

    override fun setDeviceStartRing(
        seconds: Long,
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.startDeviceRing(seconds, onSuccess, onError)
    }

    override fun setDeviceStopRing(
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.stopDeviceRing(onSuccess, onError)
    }

    /**
     * Packs the four values into one comma-separated string under key "20". For example, fileId
     * 12, objectURL "u" and time 5 give "12,u,5," followed by trainingType.value.
     */
    override fun setDeviceVoiceprint(
        fileId: Long,
        objectURL: String,
        time: Int,
        trainingType: TrainingType,
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val params: MutableMap<String, Any> = HashMap()
        params["20"] = "$fileId,$objectURL,$time,${trainingType.value}"
        this.setProps(params, onSuccess, onError);
    }

    /**
     * The volume is sent as its decimal string under key "30". For example, 7 becomes "7".
     */
    override fun setDeviceVolume(
        volume: Int,
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val params: MutableMap<String, Any> = HashMap()
        params["30"] = volume.toString()
        this.setProps(params, onSuccess, onError);
    }

    /**
     * Common path for every keyed-property setter in this class. The first argument to
     * setDeviceProps is always null here, and the result is cast to a non-null map before
     * onSuccess.
     */
    override fun setProps(
        params: Map<String, Any>,
        onSuccess: (setProps: Map<String, Any>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.setDeviceProps(null, params, { onSuccess(it as Map<String, Any>) }, onError)
    }

    override fun setScene(scene: String) {
        trackerDevice?.setScene(scene)
    }

    override fun shutdownDevice(
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.shutdownDevice(onSuccess, onError)
    }

    /**
     * Same session replacement as acceptCallFromDevice, but dialCall starts an outgoing call.
     */
    override fun startCallToDevice(
        listener: ICallListener,
        onSuccess: (CallDeviceEngine?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        callSession?.hangUp({}, {})
        callSession = DeviceCallManager(mImei)
        callSession?.dialCall(listener, onSuccess, onError)
    }

    override fun startDeviceEmergencyInternet(
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.startDeviceEmergencyInternet(onSuccess, onError)
    }

    override fun startDeviceFlashLight(
        seconds: Int,
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.startDeviceFlashLight(seconds, onSuccess, onError)
    }

    override fun startDeviceHighPrecisionPositioningTask(
        userTimeout: Int?,
        onStarted: () -> Unit,
        onStateChange: (AccuracyPosition) -> Unit,
        onError: (ULifeError) -> Unit,
        onEnd: () -> Unit
    ) {
        trackerDevice?.startDeviceHighPrecisionPositioningTask(
            userTimeout,
            onStarted,
            onStateChange,
            onError,
            onEnd
        )
    }

    /**
     * Every update, error and end event comes from the tracker device. The end callback reports
     * the resulting work mode.
     */
    override fun startTrackingDevicePositionTask(
        onStarted: () -> Unit,
        onLocationUpdate: (DevicePosition) -> Unit,
        onError: (ULifeError) -> Unit,
        onEnd: (WorkMode) -> Unit
    ) {
        trackerDevice?.startTrackingDevicePositionTask(onStarted, onLocationUpdate, onError, onEnd)
    }

    override fun stopDeviceEmergencyInternet(
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.stopDeviceEmergencyInternet(onSuccess, onError)
    }

    override fun stopDeviceFlashLight(
        onSuccess: (Map<String, Any?>?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.stopDeviceFlashLight(onSuccess, onError)
    }

    override fun updateDeviceFences(
        fenceId: String?,
        fenceName: String?,
        latitude: String?,
        longitude: String?,
        radius: String?,
        address: String?,
        coordinateType: String?,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.updateDeviceFences(
            fenceId,
            fenceName,
            latitude,
            longitude,
            radius,
            address,
            coordinateType,
            onSuccess,
            onError
        )
    }

    /**
     * Operation "6" changes a friend's call setting. The Int callType is sent as a string, and
     * friendMac is passed in the friendImei slot.
     */
    override fun updateFriendCallState(
        id: Long,
        friendMac: String,
        callType: Int,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        updateFriendStatus(
            id = id, friendImei = friendMac,
            operateType = "6", callType = callType.toString(),
            onSuccess = onSuccess, onError = onError
        )
    }

    /**
     * Used by blacklist add ("2"), remove ("3") and call state ("6"). operateType also picks the
     * error label, so a new operation code falls into the call-status label unless
     * friendStatusError is extended.
     */
    override fun updateFriendStatus(
        id: Long,
        friendImei: String,
        operateType: String,
        callType: String?,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        apiClient?.updateFriendStatus(
            id,
            friendImei,
            operateType,
            accessToken,
            customerId,
            callType,
            { result -> onFriendStatusUpdated(onSuccess, result) },
            { error -> friendStatusError(operateType,onError, error) })
    }

    /**
     * The record id chooses which stored Wi-Fi entry the repository updates. The other fields are
     * passed through unchanged.
     */
    override fun updateHouseWiFi(
        id: String,
        ssid: String,
        macAddress: String?,
        latitude: String,
        longitude: String,
        address: String,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        wifiManager?.updateHouseWifi(
            id,
            ssid,
            macAddress,
            latitude,
            longitude,
            address,
            onSuccess,
            onError
        )
    }

    override fun updatePetInfo(
        petId: String,
        petName: String?,
        breed: String?,
        age: String?,
        weight: String?,
        sex: String?,
        avatar: String?,
        birthTimestamp: Long?,
        breedType: String?,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.updatePetInfo(
            petId,
            petName,
            breed,
            age,
            weight,
            sex,
            avatar,
            birthTimestamp,
            breedType,
            onSuccess,
            onError
        )
    }

    /**
     * Only the name is set, so updatePetSoundSettings sends a single-entry map. Failures are
     * relabelled "Update Pet Sound Name Error".
     */
    override fun updateSoundFile(
        id: Long,
        fileName: String?,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        updatePetSoundSettings(id, fileName, null, null, onSuccess, { error -> updatePetSoundNameError(onError, error) })
    }

    override fun uploadPetAvatar(
        avatarBitmap: Bitmap,
        onSuccess: (String?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        trackerDevice?.uploadPetAvatar(avatarBitmap, onSuccess, onError)
    }

    /**
     * The non-null assertion throws NullPointerException before any request when LogConfig has no
     * channel. The channel must be configured before upload.
     */
    override fun uploadSoundFile(
        file: File,
        onSuccess: (UploadMp3Resp?) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val customerId = customerId
        val token = accessToken
        apiClient?.uploadSoundFile(
            file,
            customerId,
            LogConfig.getChannel()!!,
            token,
            { info -> handleUploadResult(onSuccess, onError, info) },
            { error -> uploadSoundFileError(onError, error) })
    }

    /**
     * Hands the failure and its label to processNetworkError together with the caller's onError.
     */
    private fun featureStatusError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Get Device Feature Status error", onFailed)
    }

    private fun onEndCallSuccess(onSuccess: () -> Unit) {
        onSuccess()
    }

    /**
     * A non-null list goes to onSuccess. A null list is reported through processNullPoint with the
     * play-list label, so the two callbacks are mutually exclusive.
     */
    private fun handleSongsResult(
        onSuccess: (List<MusicInfosEntity>?) -> Unit,
        onFailed: (ULifeError) -> Unit,
        data: List<MusicInfosEntity>?
    ) {
        data?.let { onSuccess(it) } ?: processNullPoint("Get Songs By PlayListId", onFailed)
    }

    private fun soundUploadNullError(onFailed: (ULifeError) -> Unit) {
        processNullPoint("Upload Sound File Error", onFailed)
    }

    /**
     * Declared with non-null elements, but getSoundList's wider nullable callback can be passed
     * here by contravariance.
     */
    private fun handleSoundListResult(
        onSuccess: (List<SoundInfo>) -> Unit,
        onFailed: (ULifeError) -> Unit,
        data: List<SoundInfo>?
    ) {
        data?.let { onSuccess(it) } ?: soundListNullError(onFailed)
    }

    private fun soundListNullError(onFailed: (ULifeError) -> Unit) {
        processNullPoint("Get Sound List", onFailed)
    }

    /**
     * Uses the same label as featureStatusError, so errors from both getDeviceFeatureStatus
     * overloads look alike.
     */
    private fun deviceFeatureStatusError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Get Device Feature Status error", onFailed)
    }

    private fun deletePetSoundError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable?
    ) {
        processNetworkError(error, "Delete Pet Sound Error", onFailed)
    }

    private fun defaultPlayListError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Get Default Music PlayList", onFailed)
    }

    private fun handleScannedDevicesResult(
        onSuccess: (List<PetSearchPetInfo>) -> Unit,
        onFailed: (ULifeError) -> Unit,
        data: List<PetSearchPetInfo>?
    ) {
        // The elvis branch runs only when data is null. onSuccess returns Unit, so a successful
        // call never triggers the error path.
        data?.let { onSuccess(it) }
            ?: processNullPoint("Get Scanned Device Info List", onFailed)
    }

    /**
     * The caller is told of success first, and only then is the manager reference dropped.
     */
    private fun onPlayerDestroyed(onSuccess: () -> Unit, petPhone: PetPhoneImpl) {
        onSuccess()
        petPhone.audioManager = null
    }

    private fun deleteFriendError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Delete Friend Error", onFailed)
    }

    private fun addPetSoundError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Add Pet Sound Error", onFailed)
    }

    private fun handleFriendLogResult(
        onSuccess: (List<FriendLogInfo>) -> Unit,
        onFailed: (ULifeError) -> Unit,
        data: List<FriendLogInfo>?
    ) {
        data?.let { onSuccess(it) } ?: processNullPoint("Get Friend Log List", onFailed)
    }

    private fun handleScannedDeviceInfoResult(
        onSuccess: (List<DictionaryInfo>) -> Unit,
        onFailed: (ULifeError) -> Unit,
        data: List<DictionaryInfo>?
    ) {
        data?.let { onSuccess(it) }
            ?: processNullPoint("Get Scanned Device Info List", onFailed)
    }

    private fun onSoundFileAdded(onSuccess: () -> Unit, result: Any?) {
        onSuccess()
    }

    /**
     * Mutates the incoming error in place: its msg, and the msg of a ULifeException two causes
     * down, are both overwritten. Whichever layer a caller reads, it shows the same label.
     */
    private fun updatePetSoundNameError(onFailed: (ULifeError) -> Unit, error: ULifeError) {
        error.msg = "Update Pet Sound Name Error"
        val cause = error.cause
        // Only the cause's cause is checked. A ULifeException directly as the cause, or deeper in
        // the chain, keeps its message.
        if (cause != null && cause.cause is ULifeException) {
            (cause.cause as ULifeException).msg = "Update Pet Sound Name Error"
        }
        onFailed(error)
    }

    /**
     * Same relabelling as updatePetSoundNameError. Trace: modifySound fails, modifySoundFileError
     * labels it "Modify Sound File Error", and this function then replaces that with "Set Device
     * Alarm Error".
     */
    private fun setDeviceAlarmError(onFailed: (ULifeError) -> Unit, error: ULifeError) {
        error.msg = "Set Device Alarm Error"
        val cause = error.cause
        if (cause != null && cause.cause is ULifeException) {
            (cause.cause as ULifeException).msg = "Set Device Alarm Error"
        }
        onFailed(error)
    }

    private fun acceptFriendRequestNullError(onFailed: (ULifeError) -> Unit) {
        processNullPoint("Accept Friend Request", onFailed)
    }

    private fun requestAddFriendError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Request Add Friend Error", onFailed)
    }

    /**
     * The error arrives untyped. Anything that is not a ResponseThrowable is passed to
     * processNetworkError as null, still with this label.
     */
    private fun modifySoundFileError(
        onFailed: (ULifeError) -> Unit,
        error: Any?
    ) {
        processNetworkError(error as? ResponseThrowable, "Modify Sound File Error", onFailed)
    }

    private fun petInfoError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Get Pet Info Error", onFailed)
    }

    private fun soundListError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable?
    ) {
        processNetworkError(error, "Get Sound List Error", onFailed)
    }

    private fun uploadSoundFileError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Upload Sound File Error", onFailed)
    }

    private fun songsByPlayListError(
        onFailed: (ULifeError) -> Unit,
        error: Any?
    ) {
        // Same safe-cast pattern as modifySoundFileError, because queryPlayListSongs reports
        // errors untyped.
        processNetworkError(error as? ResponseThrowable, "Get Songs By PlayListId", onFailed)
    }

    private fun scannedDeviceListError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Get Scanned Device Info List Error", onFailed)
    }

    private fun petBreedTypeError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Get Pet Breed Type Error", onFailed)
    }

    private fun friendLogListError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Get Friend Log List Error", onFailed)
    }

    private fun friendListError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Get Friend List Error", onFailed)
    }

    private fun musicListError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Get Music List Error", onFailed)
    }

    private fun onFriendStatusUpdated(onSuccess: () -> Unit, result: Any?) {
        onSuccess()
    }

    /**
     * "2" and "3" get their black-list labels. Every other code, including "6", is reported as a
     * call-status failure.
     */
    private fun friendStatusError(operateType: String, onFailed: (ULifeError) -> Unit, error: ResponseThrowable) {
        processNetworkError(
            error,
            when (operateType) {
                "2" -> "Add Friend To Black List Error"
                "3" -> "Remove Friend From Black List Error"
                else -> "Update Friend Call Status Error"
            },
            onFailed
        )
    }

    private fun onSoundFileDeleted(onSuccess: () -> Unit, result: Any?) {
        onSuccess()
    }

    private fun onFriendDeleted(onSuccess: () -> Unit, result: Any?) {
        onSuccess()
    }

    private fun onAlarmSet(onSuccess: () -> Unit, result: Any?) {
        onSuccess()
    }

    private fun onFriendRequestSent(onSuccess: () -> Unit, result: Any?) {
        onSuccess()
    }

    // Only the fields that are given are sent with the request.
    private fun updatePetSoundSettings(
        recordId: Long,
        name: String?,
        time: String?,
        state: Int?,
        onSuccess: () -> Unit,
        onFailed: (ULifeError) -> Unit
    ) {
        val args = LinkedHashMap<String, String?>()
        if (name != null) {
            args["name"] = name
        }
        if (time != null) {
            args["playTime"] = time
        }
        if (state != null) {
            args["playFlag"] = state.toString()
        }
        // Whichever caller started it, success goes through onAlarmSet and errors first through
        // modifySoundFileError, before the caller's own relabelling.
        apiClient?.modifySound(
            customerId,
            mImei,
            recordId,
            args,
            accessToken,
            { result -> onAlarmSet(onSuccess, result) },
            { error -> modifySoundFileError(onFailed, error) })
    }

    /**
     * Converts the non-null engine from joinRoom into the nullable type the public callback
     * declares.
     */
    private fun onAudioEngineReady(
        onSuccess: (AudioPlayEngine?) -> Unit,
        audioPlayEngine: AudioPlayEngine
    ) {
        onSuccess(audioPlayEngine)
    }

    /**
     * Reports first, then drops the manager, so a failed destroy still leaves audioManager null
     * and the next createDeviceAudioPlay starts clean.
     */
    private fun onMusicManagerError(
        onFailed: (ULifeError?) -> Unit,
        petPhone: PetPhoneImpl,
        error: ULifeError
    ) {
        onFailed(error)
        petPhone.audioManager = null
    }

    private fun acceptFriendRequestError(
        onFailed: (ULifeError) -> Unit,
        error: ResponseThrowable
    ) {
        processNetworkError(error, "Accept Friend Request Error", onFailed)
    }

    /**
     * Passed through unchanged, because hangUp already reports a ULifeError rather than a
     * ResponseThrowable.
     */
    private fun endCallError(onFailed: (ULifeError) -> Unit, error: ULifeError) {
        onFailed(error)
    }

    private fun passDeviceAttrs(
        onSuccess: (List<TrackerDeviceAttr>) -> Unit,
        attrs: List<TrackerDeviceAttr>
    ) {
        onSuccess(attrs)
    }

    /**
     * A null upload response is reported as "Upload Sound File Error" through processNullPoint,
     * the same text used for network failures.
     */
    private fun handleUploadResult(
        onSuccess: (UploadMp3Resp?) -> Unit,
        onFailed: (ULifeError) -> Unit,
        info: UploadMp3Resp?
    ) {
        info?.let { onSuccess(it) } ?: soundUploadNullError(onFailed)
    }

    private fun handleAcceptFriendResult(
        onSuccess: (FriendInfo) -> Unit,
        onFailed: (ULifeError) -> Unit,
        info: FriendInfo?
    ) {
        // Guarantees the public FriendInfo callback never sees null.
        info?.let { onSuccess(it) } ?: acceptFriendRequestNullError(onFailed)
    }

    private fun handlePetInfoResult(
        onSuccess: (PetInfo?) -> Unit,
        onFailed: (ULifeError) -> Unit,
        data: PetInfo?
    ) {
        data?.let { onSuccess(it) } ?: processNullPoint("Get Pet Info", onFailed)
    }

    private fun handleDefaultPlayListResult(
        onSuccess: (List<MusicPlayEntity>) -> Unit,
        onFailed: (ULifeError) -> Unit,
        data: List<MusicPlayEntity>?
    ) {
        data?.let { onSuccess(it) }
            ?: processNullPoint("Get Default Music PlayList", onFailed)
    }

    private fun handleMusicListResult(
        onSuccess: (List<MusicListEntity>) -> Unit,
        onFailed: (ULifeError) -> Unit,
        data: List<MusicListEntity>?
    ) {
        // The null-pointer label here has a trailing space, so it differs from the "Get Music List
        // Error" network label.
        data?.let { onSuccess(it) } ?: processNullPoint("Get Music List ", onFailed)
    }

    private fun handleFriendListResult(
        onSuccess: (List<FriendInfo>) -> Unit,
        onFailed: (ULifeError) -> Unit,
        data: List<FriendInfo>?
    ) {
        data?.let { onSuccess(it) } ?: processNullPoint("Get Friend List", onFailed)
    }

    // Falls back to the default status when the device reports no DND value.
    private fun resolveDndStatus(
        defaultStatus: String,
        onSuccess: (String) -> Unit,
        attrs: List<TrackerDeviceAttr>?
    ) {
        // The last MODE_DND entry decides the result, and an empty or null value resets it to the
        // default. For example, values "" then "1" give "1", but "1" then null give defaultStatus.
        // A null or empty list also gives defaultStatus.
        var current = defaultStatus
        attrs?.takeIf { it.isNotEmpty() }?.let { list ->
            for (attr in list) {
                if (attr.code == "MODE_DND") {
                    current = attr.value.takeIf { value -> !value.isNullOrEmpty() }
                        ?: defaultStatus
                }
            }
        }
        // Always called exactly once, with either a device value or the default.
        onSuccess(current)
    }
}
