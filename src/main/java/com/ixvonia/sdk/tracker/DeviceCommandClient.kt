/*
 * Forwards tracker-device requests from app code to two injected backends: one for device
 * commands, and one for file uploads and dictionary lookups. It records the handle each backend
 * call returns. Most public methods pass their arguments on, often in a different order, and add
 * the resulting handle to requestHandles. They also wrap the success callback so that list results
 * reach the caller as a typed list, or an empty list when the response has another shape. Error
 * callbacks are handed through as given. The call methods instead encode a device property string
 * and send it through setDeviceProps, and redial sends a hang-up before a new startCall.
 */
package com.ixvonia.sdk.tracker

import com.ixvonia.net.NetClient
import com.ixvonia.sdk.tracker.base.BaseTrackList2Response
import com.ixvonia.sdk.tracker.error.ResponseThrowable
import com.ixvonia.sdk.tracker.repository.client.bss.BssInterface
import com.ixvonia.sdk.tracker.repository.client.bss.entity.DictionaryInfo
import com.ixvonia.sdk.tracker.repository.client.bss.entity.UploadMp3Resp
import com.ixvonia.sdk.tracker.repository.client.device.DeviceClientInterface
import com.ixvonia.sdk.tracker.repository.client.device.entity.FriendInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.FriendLogInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.MusicInfosEntity
import com.ixvonia.sdk.tracker.repository.client.device.entity.MusicListEntity
import com.ixvonia.sdk.tracker.repository.client.device.entity.MusicPlayEntity
import com.ixvonia.sdk.tracker.repository.client.device.entity.PetInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.PetSearchPetInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.SoundInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceAttr
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrustWifiInfo
import com.ixvonia.sdk.tracker.tracker.Key
import com.ixvonia.sdk.tracker.tracker.token.TrackTokenManager
import com.ixvonia.sdk.tracker.util.ResponseUtil
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Both backends are nullable. When one is null, its safe call yields null, so no request is made,
 * no callback is invoked, and a null entry is appended to requestHandles.
 */
class DeviceCommandClient(deviceClient: DeviceClientInterface?, bssClient: BssInterface?) {


    /**
     * Used by every method except uploadSoundFile and queryDictionaryValues.
     */
    val deviceClient: DeviceClientInterface? = deviceClient
    /**
     * Serves only uploadSoundFile and queryDictionaryValues.
     */
    val bssClient: BssInterface? = bssClient

    /**
     * Gains one entry per method call here, in call order, and entries can be null when the chosen
     * backend is null. The copy-on-write list allows adds and iteration from different threads
     * without external locking, at the cost of copying its array on each add.
     */
    val requestHandles = CopyOnWriteArrayList<NetClient?>()

    /**
     * 获取设备属性列表
     * @param accessToken 访问令牌
     * @param loginCustomerId 客户ID
     * @param codeList 积极编码
     * @param success 返回数据回调
     * @param error 错误回调
     */
    fun getDeviceAttrList(loginCustomerId: String, mac: String, accessToken: String, codeList: List<String>,
                          success: ((List<TrackerDeviceAttr>) -> Unit)? = null,
                          error: ((ResponseThrowable) ->Unit)? = null
    ){
        // codeList is passed before accessToken, unlike this method's own parameter order, so keep
        // the backend's argument positions when editing. The raw response is logged before its
        // shape is checked.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.getDeviceAttrList(loginCustomerId, mac, codeList, accessToken, { response ->
                logD(TAG) { "getDeviceAttrList result: $response" }
                success?.let {
                    // Only a BaseTrackList2Response with a non-null list is unwrapped. Any other
                    // response, null included, yields an empty list, so the non-nullable success
                    // type holds. The cast checks only that list is a List.
                    if (response is BaseTrackList2Response<*> && response.list != null) {
                        val result = response.list as List<TrackerDeviceAttr>
                        result.let(it)
                    } else {
                        it.invoke(emptyList<TrackerDeviceAttr>())
                    }
                }
            }, error))
    }

    /**
     * 下载音乐列表
     */
    fun getDefaultMusicPlayList(loginCustomerId: String, mac: String,
                                accessToken: String, langType: String, category: String,
                                success: ((List<MusicPlayEntity>?) -> Unit)? = null, error: ((ResponseThrowable) -> Unit)? = null) {
        // The backend takes accessToken first and category before langType, the reverse of this
        // signature.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.getDefaultMusicPlayList(accessToken, loginCustomerId, mac, category, langType , { source ->
                success?.let {
                    // Unwraps the same way as getDeviceAttrList: a missing or differently shaped
                    // response gives an empty list rather than null, even though the callback type
                    // allows null.
                    if (source is BaseTrackList2Response<*> && source.list != null) {
                        val data: List<MusicPlayEntity> =
                            source.list as List<MusicPlayEntity>
                        it.invoke(data)
                    } else {
                        it.invoke(emptyList())
                    }
                }
            }, error))
    }

    /**
     * 查询播放列表歌曲
     */
    fun queryPlayListSongs(playListId: Long, loginCustomerId: String, mac: String,
                           accessToken: String, langType: String,
                           success: ((List<MusicInfosEntity>?) -> Unit)? = null, error: ((Any?) -> Unit)? = null) {
        // Arguments are reordered for getSongsByPlayListId with accessToken first. The error
        // callback here accepts Any?, and it is passed through as given.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.getSongsByPlayListId(accessToken, loginCustomerId, mac, playListId, langType, { source ->
                success?.let {
                    if (source is BaseTrackList2Response<*> && source.list != null) {
                        val data: List<MusicInfosEntity> =
                            source.list as List<MusicInfosEntity>
                        it.invoke(data)
                    } else {
                        it.invoke(emptyList())
                    }
                }
            }, error))
    }

    /**
     * 查询设备联系人列表
     * @param imei 终端IMEI
     * @param friendType 联系人类型
     * @param accessToken 访问令牌
     * @param loginCustomerId 客户ID
     * @param success 返回数据回调
     * @param error 错误回调
     */
    fun getFriendList(
        imei: String,
        friendType: Int? = null,
        accessToken: String? = null,
        loginCustomerId: String,
        success: ((List<FriendInfo>?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // The backend receives loginCustomerId first and imei second. friendType and accessToken
        // may both be null, and they are forwarded as null.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.getFriendList(loginCustomerId, imei, friendType, accessToken, { source ->
                success?.let {
                    if (source is BaseTrackList2Response<*> && source.list != null) {
                        val data: List<FriendInfo> =
                            source.list as List<FriendInfo>
                        it.invoke(data)
                    } else {
                        it.invoke(emptyList())
                    }
                }
            }, error))
    }

    /**
     * 查询好友日志列表
     * @param accessToken 访问令牌
     * @param loginCustomerId 客户ID
     * @param mac 终端MAC地址
     * @param success 返回数据回调
     * @param error 错误回调
     */
    fun getFriendLogList(
        accessToken: String? = null,
        loginCustomerId: String,
        mac: String,
        success: ((List<FriendLogInfo>?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // Unlike the wrapped list calls above, this backend's success value is expected to be a
        // bare List, not a BaseTrackList2Response.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.getFriendLogList(accessToken, loginCustomerId, mac, { response ->
                success?.let {
                    // An empty list and a non-list response take the same branch, so the callback
                    // receives emptyList() for both. A wrapped response would also arrive here as
                    // an empty list.
                    if (response is List<*> && response.isNotEmpty()) {
                        val data = response as List<FriendLogInfo>
                        it.invoke(data)
                    } else {
                        it.invoke(emptyList())
                    }
                }
            }, error))
    }

    /**
     * 审核好友申请
     * @param accessToken 访问令牌
     * @param loginCustomerId 客户ID
     * @param id 申请ID
     * @param auditResult 审核结果
     * @param success 返回数据回调
     * @param error 错误回调
     */
    fun acceptFriendRequest(
        accessToken: String? = null,
        loginCustomerId: String,
        id: Long,
        auditResult: Int,
        success: ((FriendInfo?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // auditResult is forwarded unchanged, and this method does no range check on it.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.acceptFriendRequest(accessToken, loginCustomerId, id, auditResult, { response ->
                success?.let {
                    // Any response that is not a FriendInfo, null included, is reported as null,
                    // so callers must treat null as a success without data.
                    if (response is FriendInfo) {
                        it.invoke(response)
                    } else {
                        it.invoke(null)
                    }
                }
            }, error))
    }

    /**
     * 查询好友信息
     * @param accessToken 访问令牌
     * @param loginCustomerId 客户ID
     * @param mac 管理员MAC地址
     * @param selectedMac 选中的MAC地址
     * @param success 返回数据回调
     * @param error 错误回调
     */
    fun queryFriendInfo(
        accessToken: String? = null,
        loginCustomerId: String,
        mac: String,
        selectedMac: String,
        success: ((PetInfo?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // Follows the same pattern as acceptFriendRequest: a PetInfo is passed on, and anything
        // else becomes null.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.queryFriendInfo(accessToken, loginCustomerId, mac, selectedMac, { response ->
                success?.let {
                    if (response is PetInfo) {
                        it.invoke(response)
                    } else {
                        it.invoke(null)
                    }
                }
            }, error))
    }

    /**
     * 搜索好友
     * @param accessToken 访问令牌
     * @param loginCustomerId 客户ID
     * @param mac 管理员MAC地址
     * @param macList 搜索的MAC地址列表
     * @param success 返回数据回调
     * @param error 错误回调
     */
    fun petFriendSearch(
        accessToken: String? = null,
        loginCustomerId: String? = null,
        mac: String,
        macList: List<String>,
        success: ((List<PetSearchPetInfo>?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.petFriendSearch(accessToken, loginCustomerId, mac, macList, { response ->
                success?.let {
                    // A non-empty bare List is cast to PetSearchPetInfo entries. An empty result
                    // and an unexpected shape both give an empty list.
                    if (response is List<*> && response.isNotEmpty()) {
                        val data = response as List<PetSearchPetInfo>
                        it.invoke(data)
                    } else {
                        it.invoke(emptyList())
                    }
                }
            }, error))
    }

    /**
     * 添加好友， 发出申请
     * @param loginCustomerId 客户ID
     * @param accessToken 访问令牌
     * @param mac 管理员MAC地址
     * @param friendMac 添加目标的MAC地址
     * @param success 返回数据回调
     * @param error 错误回调
     */
    fun petAddFriend(
        accessToken: String? = null,
        loginCustomerId: String? = null,
        mac: String,
        friendMac: String,
        success: ((Any?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // No wrapping happens here: the caller's success and error go straight to the backend, so
        // success receives whatever value the backend produces.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.petAddFriend(accessToken, loginCustomerId, mac, friendMac, success, error))
    }

    /**
     * 查询歌单列表
     */
    fun queryMusicList(accessToken: String, loginCustomerId: String,streamNo: String,langType: String,
                       mac: String,
                       success: ((List<MusicListEntity>?) -> Unit)? = null, error: ((ResponseThrowable) -> Unit)? = null
    ){
        // Arguments are forwarded in the declared order. The result is unwrapped from
        // BaseTrackList2Response like the playlist calls.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.queryMusicList(accessToken,loginCustomerId,streamNo,langType,mac ,{ response ->
                success?.let {
                    if (response is BaseTrackList2Response<*> && response.list != null) {
                        val resultData: List<MusicListEntity> = response.list as List<MusicListEntity>
                        it.invoke(resultData)
                    } else {
                        it.invoke(emptyList<MusicListEntity>())
                    }
                }
            }, error))
    }

    /**
     * 查询设备的语音列表
     * @param loginCustomerId 客户ID。
     * @param mac 终端MAC地址
     * @param accessToken 访问令牌。
     * @param success  返回成功回调。
     * @param error 返回错误回调。
     */
    fun querySoundList(
        loginCustomerId: String?,
        mac: String?,
        accessToken: String? = null,
        success: ((List<SoundInfo>?) -> Unit)? = null,
        error: ((ResponseThrowable?) -> Unit)? = null
    ) {
        // loginCustomerId and mac are both nullable and are forwarded without checks. The raw
        // response is logged before unwrapping.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.querySoundList(loginCustomerId, mac, accessToken, { response ->
                logD(TAG) { "声音获取结果: $response" }
                success?.let {
                    // A non-empty bare List is cast to SoundInfo entries, and anything else gives
                    // an empty list.
                    if (response is List<*> && response.isNotEmpty()) {
                        val data = response as List<SoundInfo>
                        it.invoke(data)
                    } else {
                        it.invoke(emptyList())
                    }
                }
            }, error))
    }

    /**
     * 删除声音文件
     * @param loginCustomerId 客户ID.
     * @param mac 终端MAC地址.
     * @param id 音频Id.
     * @param accessToken 访问令牌
     * @param success 返回成功回调。
     * @param error 返回错误回调。
     */
    fun delSound(
        loginCustomerId: String? = null,
        mac: String? = null,
        id: Long? = null,
        accessToken: String? = null,
        success: ((Any?) -> Unit)? = null,
        error: ((ResponseThrowable?) -> Unit)? = null,
    ) {
        // A pass-through like petAddFriend. Every identifying argument defaults to null and is
        // forwarded as null when omitted.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.delSound(loginCustomerId, mac, id, accessToken, success, error))
    }
    /** 删除好友
     * @param friendId 好友Id.
     * @param accessToken 访问令牌
     * @param loginCustomerId 客户ID.
     * @param success 返回成功回调。
     * @param error 返回错误回调。
     */
    fun deleteFriend(
        friendId: Long,
        accessToken: String? = null,
        loginCustomerId: String,
        success: ((Any?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null,
    ) {
        // The backend receives accessToken and loginCustomerId before friendId, reversing this
        // signature.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.deleteFriend(accessToken, loginCustomerId, friendId, success, error))
    }
    /** 修改声音
     * @param loginCustomerId 客户ID.
     * @param mac 终端MAC地址.
     * @param id 音频Id.
     * @param extParams 扩展参数
     * @param accessToken 访问令牌
     * @param success 返回成功回调。
     * @param error 返回错误回调。
     */
    fun modifySound(
        loginCustomerId: String? = null,
        mac: String? = null,
        id: Long? = null,
        extParams: LinkedHashMap<String, String?> = LinkedHashMap(),
        accessToken: String? = null,
        success: ((Any?) -> Unit)? = null,
        error: ((Any?) -> Unit)? = null
    ) {
        // extParams defaults to a fresh empty LinkedHashMap for each call, so no map is shared
        // between calls and the caller's insertion order is kept.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.modifySound(loginCustomerId, mac, id, extParams, accessToken, success, error))
    }

    /**
     * Forwards a friend status change. operateType is required, while callType may be null and is
     * then forwarded as null.
     */
    fun updateFriendStatus(
        friendId: Long, friendMac: String, operateType: String,
        accessToken: String? = null,
        loginCustomerId: String,
        callType: String? = null,
        success: ((Any?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // The backend order is accessToken, loginCustomerId, friendId, friendMac, operateType,
        // callType, then the two callbacks.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.updateFriendStatus(accessToken, loginCustomerId, friendId, friendMac, operateType, callType, success, error))
    }

    /**
     * 添加声音文件
     * @param loginCustomerId 客户ID.
     * @param mac 终端MAC地址.
     * @param soundSecond 音频时长
     * @param soundName 音频名称
     * @param accessToken 访问令牌
     * @param url 音频文件abs地址
     * @param success 返回成功回调。
     * @param error 返回错误回调。
     */
    fun addSound(
        loginCustomerId: String? = null,
        mac: String? = null,
        soundSecond: Float? = null,
        soundName: String? = null,
        url: String? = null,
        accessToken: String? = null,
        success: ((Any?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null,
    ) {
        // soundSecond is a Float duration. Every field may be null and is forwarded unchanged.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.addSound(loginCustomerId, mac, soundSecond, soundName, url, accessToken, success, error))
    }

    /**
     * 上传声音文件
     * @param file 文件file对象.
     * @param loginCustomerId 客户ID.
     * @param channelCode 音频渠道
     * @param accessToken 访问令牌
     * @param success 返回数据回调
     * @param error 错误回调
     */
    fun uploadSoundFile(
        file: File,
        loginCustomerId: String,
        channelCode: String,
        accessToken: String,
        success: ((UploadMp3Resp?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null,
    ) {
        // Sent through bssClient, not deviceClient, so nothing is sent when only the device
        // backend is set.
        requestHandles // 添加当前网络请求得handle
            .add(bssClient?.upLoadSoundFile(channelCode, loginCustomerId, accessToken, file, { response ->
                logD(TAG) { "上传声音文件成功: $response" }
                success?.let {
                    // Only an UploadMp3Resp reaches the caller. Any other response is reported as
                    // null, after the log line above has already called it a success.
                    if (response is UploadMp3Resp) {
                        it.invoke(response)
                    } else {
                        it.invoke(null)
                    }
                }
            }, error))
    }

    /**
     * 开始通话
     * @param mAppId application ID
     * @param mChanelName channel name
     * @param mLicense call license
     * @param mImei device IMEI
     * @param mTerminalToken application token
     * @param mTerminalUserId application user id
     * @param callType call type
     * @param success success
     * @param error error
     */
    fun startCall(mAppId: String,mChanelName: String,mLicense:String,mImei: String,
                  mTerminalToken:String,mTerminalUserId:String,
                  callType: Int,
                  success: ((Any?) -> Unit)? = null,
                  error: ((ResponseThrowable) -> Unit)? = null) {
        // Builds a one-entry property map for setDeviceProps.
        val map: MutableMap<String, String> = mutableMapOf()
        // Fields are joined with commas in a fixed order after a leading 0, and mImei is left out
        // because it addresses the device instead. For example, appId "a", channel "c", license
        // "l", token "t", user "u" and callType 1 give "0,a,c,l,t,u,1".
        val value =
            "0,$mAppId,$mChanelName,$mLicense,$mTerminalToken,$mTerminalUserId,$callType"
        // 属性24：发起通话
        map[Key.AUDIO_CALL] = value
        // The token is read from TrackTokenManager at call time. When none is stored, an empty
        // string is sent.
        val accessToken: String = TrackTokenManager.getToken() ?: ""
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.setDeviceProps(mImei, 0, map, accessToken, {
                // A null response counts as success, and the caller receives true. A non-null
                // response goes through ResponseUtil.doSuccess, which is given both callbacks. The
                // log line below runs in either case.
                if (it == null) {
                    success?.let {
                        it.invoke(true)
                    }
                } else {
                    ResponseUtil.doSuccess(it, success, error)
                }
                logD(TAG) { "发送终端拨打语音成功" }
            }, {
                // A null error is dropped without invoking the caller. A non-null one is routed
                // through ResponseUtil.doError and then logged together with the error callback.
                it?.let {
                    ResponseUtil.doError(it, error)
                    logE(TAG, it) { "发送终端拨打语音失败 $it -->$error" }
                }
            }))
    }

    /**
     * 重新拨打电话。
     * 处理之前的通话状态，如果终端正在通话中，进行挂断并重新拨打新的电话。
     *
     * @param mAppId 应用程序ID。
     * @param mChanelName 频道名称。
     * @param mLicense 呼叫许可证。
     * @param mImei 设备IMEI。
     * @param mTerminalToken 应用程序令牌。
     * @param mTerminalUserId 应用程序用户ID。
     * @param callType 呼叫类型。
     * @param isReCall 是否可以重新拨打。
     * @param success 操作结果回调。
     * @param error 操作错误回调。
     */
    fun redial(
        mAppId: String?,
        mChanelName: String?,
        mLicense: String?,
        mImei: String,
        mTerminalToken: String?,
        mTerminalUserId: String?,
        callType: Int,
        isReCall: Boolean,
        success: ((Any?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // Logged before the hang-up is sent, whether or not isReCall is set.
        logI(TAG) { "终端正在通话中,先挂断，再重新拨打" }

        val map: MutableMap<String, String> = mutableMapOf()
        // Only the channel name follows the leading 0. A null mChanelName is interpolated as the
        // text "null", giving "0,null".
        val value =
            "0,$mChanelName"
        // 属性25：挂断通话
        map[Key.AUDIO_HANG_UP] = value
        // Read here for the hang-up. startCall reads the token again when it runs.
        val accessToken: String = TrackTokenManager.getToken() ?: ""

        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.setDeviceProps(mImei, 0, map, accessToken, {
                // The new call is issued only from the hang-up's success callback, so the hang-up
                // write is sent to the device before the call write.
                if (isReCall) {
                    logI(TAG) { "挂断成功，重新拨打" }
                    // Nullable arguments become empty strings, and both callbacks are null, so the
                    // new call's outcome is only logged inside startCall and never reaches this
                    // method's caller.
                    startCall(
                        mAppId ?: "",
                        mChanelName ?: "",
                        mLicense ?: "",
                        mImei,
                        mTerminalToken ?: "",
                        mTerminalUserId ?: "",
                        callType,
                        null,
                        null
                    )
                } else {
                    logI(TAG) { "挂断成功" }
                }
                // The caller's success receives isReCall, which says whether a new call was
                // issued, not whether it succeeded. It runs after startCall has been called.
                success?.let { it.invoke(isReCall) }
            }, {
                // The hang-up error goes straight to the caller, without the ResponseUtil.doError
                // step that startCall uses, and no new call is attempted.
                logI(TAG) { "挂断失败，不管，强行关闭app电话端口" }
                error?.invoke(it)
            }))
    }

    /**
     * 获取所有的地址
     */
    fun getAllTrustWifi(accessToken: String? = null, loginCustomerId: String, imei: String,
                        success: ((List<TrustWifiInfo>?) -> Unit)? = null,
                        error:  ((ResponseThrowable?) -> Unit)? = null){
        // Uses the same bare-List handling as querySoundList. This error callback accepts a
        // nullable throwable.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.getAllTrustWifi(accessToken, loginCustomerId, imei, { response ->
                success?.let {
                    if (response is List<*> && response.isNotEmpty()) {
                        val data = response as List<TrustWifiInfo>
                        it.invoke(data)
                    } else {
                        it.invoke(emptyList())
                    }
                }
            }, error))
    }

    /**
     * 修改指定的地址
     */
    fun updateTrustWifi(accessToken: String? = null,loginCustomerId: String, imei: String,id: String, ssid: String,macAddress:String?,
                        address: String,latitude: String,longitude: String,
                        success: ((Any?) -> Unit)? = null,
                        error: ((ResponseThrowable) -> Unit)? = null){
        // id selects the entry to change. macAddress may be null and is forwarded as null, while
        // the other fields are required strings.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.updateTrustWifi(accessToken, loginCustomerId, imei, id, ssid,macAddress,address, latitude, longitude, success, error))
    }

    /**
     * 添加地址
     */
    fun addTrustWifi(accessToken: String? = null,loginCustomerId: String, imei: String, ssid: String,macAddress: String?,
                     address: String,latitude: String,longitude: String,
                     success: ((Any?) -> Unit)? = null,
                     error: ((ResponseThrowable) -> Unit)? = null){
        // Takes the same fields as updateTrustWifi except id, in the same backend order.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.addTrustWifi(accessToken, loginCustomerId, imei, ssid,macAddress, address, latitude, longitude, success, error))
    }

    /**
     * 删除指定的地址
     */
    fun deleteTrustWifi(accessToken: String? = null, loginCustomerId: String, imei: String, id: String,
                        success: ((Any?) -> Unit)? = null,
                        error: ((ResponseThrowable) -> Unit)? = null){
        // A pass-through delete keyed by imei and id, and the caller's callbacks are forwarded
        // unchanged.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.deleteTrustWifi(accessToken, loginCustomerId, imei, id, success, error))
    }

    /**
     * 获取字典值列表
     */
    fun queryDictionaryValues(
        type:String,
        success: ((List<DictionaryInfo>) -> Unit)? = null,
        error:  ((ResponseThrowable) -> Unit)? = null){
        // Only type is supplied. The other five query arguments are passed as null.
        requestHandles // 添加当前网络请求得handle
            .add(bssClient?.queryDictionaryValueListInfo(null, type, null, null, null, null, { response ->
                success?.let {
                    // Because the success type is non-nullable, any non-list or empty response is
                    // turned into an empty list.
                    if (response is List<*> && response.isNotEmpty()) {
                        val dictionaries = response as List<DictionaryInfo>
                        it.invoke(dictionaries)
                    } else {
                        it.invoke(listOf())
                    }
                }
            }, error))
    }

    fun queryAgoraToken(accessToken:String? = null,
                        loginCustomerId: String? = null,
                        streamNo: String? = null,
                        mac: String? = null,
                        langType:String? = null,
                        success: ((Any?) -> Unit)? = null,
                        error:  ((ResponseThrowable) -> Unit)? = null){

        // A pass-through where every identifier is optional. success receives the token result in
        // whatever form the backend gives.
        requestHandles // 添加当前网络请求得handle
            .add(deviceClient?.queryAgoraToken(accessToken,loginCustomerId, streamNo, mac,langType, success, error))
    }

    companion object {
        /**
         * The getter reads the simple class name again on every access instead of storing it.
         */
        private val TAG: String
            get() = DeviceCommandClient::class.java.simpleName
    }
}
