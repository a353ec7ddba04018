/*
 * Implements DeviceClientInterface as a set of request builders for the pet tracker backend. Most
 * methods put their arguments into a fresh HashMap of keys, append a relative path to
 * ServiceEnvironment's base URL, and pass both to a NetClient builder along with an envelope class
 * and the payload class the reply is parsed into. Replies go through ResponseUtil.doSuccess or
 * doError to the caller's lambdas; when responseWithParams is true, the map that was sent goes
 * along with the reply. Endpoints take credentials either as a token header or as an access_token
 * query parameter. getTokenSynchronize skips NetClient and blocks on a direct OkHttp call, and
 * queryDeviceFAQ hands raw results to its lambdas without ResponseUtil.
 */
package com.ixvonia.sdk.tracker

import com.ixvonia.net.NetClient
import com.ixvonia.net.util.parse_util.ParseUtil
import com.ixvonia.sdk.tracker.base.BaseResponse
import com.ixvonia.sdk.tracker.base.BaseTrackList2Response
import com.ixvonia.sdk.tracker.base.BaseTrackListResponse
import com.ixvonia.sdk.tracker.base.BaseTrackResponse
import com.ixvonia.sdk.tracker.base.ServiceEnvironment
import com.ixvonia.sdk.tracker.error.ResponseThrowable
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.repository.client.device.DeviceClientInterface
import com.ixvonia.sdk.tracker.repository.client.device.entity.AgoraTokenEntity
import com.ixvonia.sdk.tracker.repository.client.device.entity.BindDeviceResponse
import com.ixvonia.sdk.tracker.repository.client.device.entity.DeviceDetail
import com.ixvonia.sdk.tracker.repository.client.device.entity.DeviceLocation
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.repository.client.device.entity.FenceInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.FriendInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.FriendLogInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.MusicInfosEntity
import com.ixvonia.sdk.tracker.repository.client.device.entity.MusicListEntity
import com.ixvonia.sdk.tracker.repository.client.device.entity.MusicPlayEntity
import com.ixvonia.sdk.tracker.repository.client.device.entity.OauthRequest
import com.ixvonia.sdk.tracker.repository.client.device.entity.OauthResponse
import com.ixvonia.sdk.tracker.repository.client.device.entity.PetInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.PetSearchPetInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.SoundInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TerminalActivationVo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TerminalPositionBean
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackDeviceAggregationInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceAttr
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerHistoryPositionListResponse
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrustWifiInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.UploadImageAddressResponse
import com.ixvonia.sdk.tracker.util.GsonUtils
import com.ixvonia.sdk.tracker.util.RequestUtil
import com.ixvonia.sdk.tracker.util.ResponseUtil
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * 网络请求控制器
 **/
class PetDeviceApiClient : DeviceClientInterface {

    /**
     * Builds the shared fields that many endpoints below start from. Each call returns a new map,
     * so callers can add or overwrite keys without affecting other requests. Only non-null
     * environment values are added. For example, if just the client id and partner code are
     * configured, the map holds four keys: streamNo, clientId, partnerCode and langType.
     */
    override fun getDefaultParams(): HashMap<String, Any> = HashMap<String, Any>().also {
        // A new stream number comes from RequestUtil on every call, so two requests built from
        // this method never share the map entry, although the value itself depends on getStreamNo.
        it.put("streamNo", RequestUtil.getStreamNo(null))
        ServiceEnvironment.INSTANCE.run {
            // Each credential lookup uses ?.let, so a missing value leaves its key out of the map
            // instead of storing null, which the HashMap<String, Any> type would not accept.
            getCLIENTID()?.let { c -> it["clientId"] = c }
            getCLIENTSECRET()?.let { s -> it["clientSecret"] = s }
            // Besides storing partnerCode, this branch writes a debug log line with the code's
            // value whenever a partner code is configured.
            getPARTNER_CODE()?.let { p ->
                it["partnerCode"] = p
                TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName,
                    "queryDeviceBindingInfo partnerCode = $p")
            }
            getMVNO_CODE()?.let { m -> it["mvnoCode"] = m }
            getENTERPRISE_CODE()?.let { e -> it["enterpriseCode"] = e }
            // A language set in SdkConfig takes precedence; RequestUtil's language type is used
            // only when SdkConfig.language is null. langType is therefore always present in the
            // result.
            val lang = SdkConfig.language ?: RequestUtil.getLangType()
            it["langType"] = lang
        }
    }

    /**
     * Removes a fence by id. The map holds only fenceId, with none of the default fields, and the
     * caller's token goes in a "token" header. The payload class is Any, so success gets whatever
     * the envelope parses to.
     */
    override fun deleteTrackerFence(
        fenceId: String, token : String, success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?
    ): NetClient {
        // The map is built by hand here rather than from getDefaultParams, so streamNo, client
        // credentials and langType are not sent to this endpoint.
        val params = HashMap<String, Any>()
        params["fenceId"] = fenceId
        // The base URL and the relative path are joined with plus and no separator is added, so
        // the base URL must end in a slash for the path to resolve. The same chain (URL, params,
        // optional headers, formJsonObject with envelope and payload class, success and error
        // blocks, shared NetConfigManager config, build, request) repeats in most methods below.
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/fence/del"))
            .params(params)
            .headers("token", token)
            .formJsonObject(
                BaseTrackResponse::class.java,
                Any::class.java
            ).success {
                // Converts the parsed envelope into a call to the caller's success lambda; the
                // error lambda is also passed so ResponseUtil can report a reply that parsed but
                // does not count as success.
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                // Transport or parse failures go to ResponseUtil.doError, which reports them
                // through the caller's ResponseThrowable lambda.
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Edits an existing fence. Every field is optional, and a null argument leaves its key out
     * entirely rather than sending an empty value. For example, passing only fenceId and radius
     * sends a two-key map.
     */
    override fun updateTrackerFence(
        imei: String?,
        fenceId: String?,
        fenceName: String?,
        longitude: String?,
        latitude: String?,
        radius: String?,
        address: String?,
        coordinateType: String?,
        token : String,
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?
    ): NetClient {
        val params = HashMap<String, Any>()
        // The device identifier passed in as imei is sent under the "mac" key. The fence methods
        // below use the same mapping.
        imei?.run { params["mac"] = this }
        fenceId?.run { params["fenceId"] = this }
        fenceName?.run { params["fenceName"] = this }
        longitude?.run { params["longitude"] = this }
        latitude?.run { params["latitude"] = this }
        radius?.run { params["radius"] = this }
        address?.run { params["address"] = this }
        coordinateType?.run { params["coordinateType"] = this }
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/fence/update"))
            .params(params)
            .headers("token", token)
            .formJsonObject(
                BaseTrackResponse::class.java,
                Any::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Creates a fence with the same optional fields as updateTrackerFence minus fenceId, and adds
     * a language value.
     */
    override fun addTrackerFence(
        imei: String?,
        fenceName: String?,
        longitude: String?,
        latitude: String?,
        radius: String?,
        address: String?,
        coordinateType: String?,
        token: String,
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?
    ): NetClient {
        val params = HashMap<String, Any>()
        imei?.run { params["mac"] = this }
        fenceName?.run { params["fenceName"] = this }
        longitude?.run { params["longitude"] = this }
        latitude?.run { params["latitude"] = this }
        radius?.run { params["radius"] = this }
        address?.run { params["address"] = this }
        coordinateType?.run { params["coordinateType"] = this }
        // Unlike getDefaultParams, this uses RequestUtil's language directly under the key "lang",
        // ignoring SdkConfig.language.
        params["lang"] = RequestUtil.getLangType()
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/fence/add"))
            .params(params)
            .headers("token", token)
            .formJsonObject(
                BaseTrackResponse::class.java,
                Any::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Lists the fences of one device. The reply is parsed with the list envelope
     * BaseTrackListResponse and FenceInfo elements.
     */
    override fun getFences(imei: String,
                           accessToken: String, responseWithParams: Boolean?, success: ((Any) -> Unit?)?,
                           error: ((ResponseThrowable) -> Unit?)?): NetClient {
        val params = HashMap<String, Any>()
        params["mac"] = imei
        TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName, "getFences")
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/fence/list"))
                .params(params)
                .headers("token", accessToken)
                .formJsonObject(
                        BaseTrackListResponse::class.java,
                        FenceInfo::class.java
                ).success {
                    // Only a literal true selects the variant that also passes the sent params, so
                    // both null and false take the plain path. Callers that need to match a reply
                    // to its request, such as the device it was for, set this flag.
                    if (responseWithParams == true) {
                        ResponseUtil.doSuccess(it, params, success, error)
                    } else {
                        ResponseUtil.doSuccess(it, success, error)
                    }
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)

    }

    /**
     * Fetches the current position of a device. The language comes from the caller and is sent
     * under "lang". The reply is parsed as DevicePosition, with the same params pass-through
     * option as getFences.
     */
    override fun queryDevicePosition(
        accessToken: String,
        mac: String,
        lang: String,
        responseWithParams: Boolean?,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient {
        val params = HashMap<String, Any>()
        params["mac"] = mac
        params["lang"] = lang
        // Only the method name is logged, not the device identifier.
        TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName, "queryDevicePosition")
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/position"))
                .params(params)
                .headers("token", accessToken)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        DevicePosition::class.java
                ).success {
                    if (responseWithParams == true) {
                        ResponseUtil.doSuccess(it, params, success, error)
                    } else {
                        ResponseUtil.doSuccess(it, success, error)
                    }
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * 获取token
     */
    override fun getToken(
        request: OauthRequest,
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?
    ): NetClient {
        // Requests an OAuth token asynchronously from the mobile grant endpoint. The map built
        // here must match the one in getTokenSynchronize key for key, since both send the same
        // request.
        val params = HashMap<String, Any>()
        params["imei"] = request.imei
        params["clientId"] = request.clientId
        params["channel"] = request.channel
        // The key responesType is spelled exactly as it stands, matching the OauthRequest property
        // it is read from.
        params["responesType"] = request.responesType
        // identity is filled with the same imei value as the imei key, so the two always match.
        params["identity"] = request.imei
        params["nickName"] = request.nickName
        // No token header or access_token is attached, because this call is what obtains a token
        // in the first place.
        val myClient = NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/oauth2/grant/mobile"))
            .params(params)
            .formJsonObject(
                BaseTrackResponse::class.java,
                OauthResponse::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
        return myClient
    }

    /**
     * Blocking version of getToken. It returns the parsed OauthResponse directly, or null on any
     * failure instead of calling lambdas. It runs on the calling thread, so it must not be called
     * from a thread that may not block on network I/O, such as the Android main thread.
     */
    override fun getTokenSynchronize(request: OauthRequest): OauthResponse? {
        val params = HashMap<String, Any>()
        params["imei"] = request.imei
        params["clientId"] = request.clientId
        params["channel"] = request.channel
        params["responesType"] = request.responesType
        params["identity"] = request.imei
        params["nickName"] = request.nickName
        // The map is serialized with Gson into a JSON body instead of going through NetClient's
        // form handling, so this request is sent as application/json.
        val requestJson = GsonUtils.toJson(params)
        try {
            // A null serialization result makes requestJson!! throw inside the try, so it ends in
            // the logged-error path and a null return, not a crash.
            val body: RequestBody = requestJson!!.toRequestBody("application/json;charset=utf-8".toMediaType())
            // Unlike the NetClient calls, the base URL is joined with toString() plus the path,
            // with the same rule that the base URL must end in a slash.
            val request: Request = Request.Builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().toString() + "uclgwapp/oauth2/grant/mobile")
                .post(body)
                .build()
            // A fresh OkHttpClient with 20-second connect, read and write timeouts is built for
            // each call, so NetConfigManager settings do not apply here. A stalled server can hold
            // the caller for up to 20 seconds per phase.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()
            // execute() blocks until the reply arrives or a timeout throws, and any thrown
            // IOException is caught below.
            val response: Response = okHttpClient.newCall(request).execute()
            // The body is read fully into a string. A missing body yields null, which the
            // emptiness check below treats the same as an empty reply.
            val result: String? = response.body?.string()

            // The HTTP status is logged, but a non-2xx status does not stop parsing. Any non-empty
            // body is still parsed as an envelope.
            TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName,
                "getTokenSynchronize code=${response.code}")
            // A null or empty body skips parsing and falls through to the final return null.
            if (result?.isNotEmpty() == true) {
                // ParseUtil is used directly here to get the same BaseTrackResponse/OauthResponse
                // pairing that getToken asks NetClient for.
                val resultOj =
                    ParseUtil.fromJsonObject(result, BaseTrackResponse::class.java, OauthResponse::class.java)

                TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName,
                    "getTokenSynchronize hasData=${resultOj?.data != null}")

                // The as cast is to a non-null type, so if the envelope or its data is null the
                // cast throws; the catch below then logs it and the method returns null.
                return resultOj?.data as OauthResponse
            }
        } catch (e: Exception) {
            // All exceptions, including timeouts, parse errors and the cast above, end here with
            // the exception attached to the error log.
            TrackerLogger.log(LogLevel.ERROR, PetDeviceApiClient::class.java.simpleName,
                "getTokenSynchronize Exception= $e", e)
        }
        // Reached after a caught exception or when the body is empty.
        return null
    }

    /**
     * 上传图片地址信息
     */
    override fun getTrackerUploadImageAddress(
            fileName: String,
            token: String,
            success: ((Any) -> Unit)?,
            error: ((ResponseThrowable) -> Unit)?
    ): NetClient {
        // Asks the server for upload address details for an image file. The reply is parsed into
        // UploadImageAddressResponse, which the caller can use with uploadHeaderImage.
        val params = HashMap<String, Any>()
        params["fileName"] = fileName
        val myClient = NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/file/info/upload?fileName=avatar.png"))
                .params(params)
                .headers("token", token)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        UploadImageAddressResponse::class.java
                ).success {
                    ResponseUtil.doSuccess(it, success, error)
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
        return myClient
    }

    /**
     * 上传图片到指定路径
     */
    override fun uploadHeaderImage(
            url: String,
            requestBody: RequestBody,
            token: String,
            success: ((Any) -> Unit)?,
            error: ((ResponseThrowable) -> Unit)?
    ): NetClient? {
        // Sends the caller's prepared RequestBody to a caller-supplied URL with a token header. No
        // formJsonObject is set, so the success lambda receives whatever NetClient produces
        // without an envelope class. The request mode is a bare numeric constant instead of the
        // RequestParamsHelper constant used elsewhere, and the return type is nullable, unlike
        // most methods here.
        val myClient = NetClient.builder()
                .url(url)
                .headers("token", token)
                .requestBody(requestBody)
                .success {
                    ResponseUtil.doSuccess(it, success, error)
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(4)
        return myClient
    }

    /**
     * Sends a GET to a local gateway host given by the caller, not to the service base URL. This
     * method returns nothing, so the caller gets no NetClient handle.
     */
    override fun queryDeviceFAQ(
            gateway: String,
            success: ((Any?) -> Unit)?,
            error: ((Any) -> Unit)?
    ) {
        // The gateway string is inserted into a plain http URL as is, so it may carry a port such
        // as host:8080. No params, headers or envelope parsing are set.
        NetClient.builder()
                .url("http://$gateway/goform/getImeiAndWanLink")
                .success {
                    // Results go straight to the caller's lambdas without ResponseUtil, which is
                    // why both lambdas take untyped arguments here.
                    success?.invoke(it)
                }.error {
                    error?.invoke(it)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .get()
    }

    /**
     * 查询设备AGORA-TOKEN
     */
    override fun queryAgoraToken(
        accessToken: String?,
        loginCustomerId: String?,
        streamNo: String?,
        mac: String?,
        langType: String?,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient {
        // Requests a token for a device session. Every body field is optional and left out when
        // null, and the map does not start from getDefaultParams.
        val params = HashMap<String, Any>()
        loginCustomerId?.run { params["loginCustomerId"] = this }
        streamNo?.run { params["streamNo"] = this }
        mac?.run { params["mac"] = this }
        langType?.run { params["langType"] = this }
        // The access token goes into the URL as a query parameter instead of a header; plus
        // converts a null accessToken to the text "null".
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/agora/getToken?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseTrackResponse::class.java,
                AgoraTokenEntity::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Fetches friend information for selectedMac as seen from mac. The map starts from
     * getDefaultParams, and the reply uses the BaseResponse envelope instead of BaseTrackResponse.
     */
    override fun queryFriendInfo(
        accessToken: String?,
        loginCustomerId: String,
        mac: String,
        selectedMac: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        // Values set after getDefaultParams overwrite any default with the same key, since the map
        // is a plain HashMap.
        val params = getDefaultParams()
        params["loginCustomerId"] = loginCustomerId
        params["mac"] = mac
        params["selectedMac"] = selectedMac
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/friend/friendTypeInfo?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseResponse::class.java,
                PetInfo::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Calls the same position endpoint as queryDevicePosition but parses the payload as
     * DeviceLocation and has no responseWithParams option. Callers pick whichever payload class
     * they read.
     */
    override fun getDeviceLocation(
        imei: String,
        lang: String,
        accessToken: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient {
        val params = HashMap<String, Any>()
        params["mac"] = imei
        params["lang"] = lang
        return NetClient.builder()
        .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/position"))
        .params(params)
        .headers("token", accessToken)
        .formJsonObject(
        BaseTrackResponse::class.java,
        DeviceLocation::class.java
        ).success {
            ResponseUtil.doSuccess(it, success, error)
        }.error {
            ResponseUtil.doError(it, error)
        }
        .setNetConfig(NetConfigManager.getInstance())
        .build()
        .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }
    /**
     * Updates a pet record. petId is required; every other field is left out when null, so only
     * the changed fields need to be passed. The request carries credentials twice: accessToken in
     * the URL and token in a header.
     */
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
        loginCustomerId: String?,
        accessToken: String?,
        token: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient {
        val params = HashMap<String, Any>()
        params["petId"] = petId
        petName?.run { params["petName"] = this }
        breed?.run { params["breed"] = this }
        age?.run { params["age"] = this }
        weight?.run { params["weight"] = this }
        sex?.run { params["sex"] = this }
        avatar?.run { params["avatar"] = this }
        // birthTimestamp stays a Long in the map, so it is sent as a number, while age and weight
        // are sent as strings.
        birthTimestamp?.run { params["birthTimestamp"] = this }
        breedType?.run { params["breedType"] = this }
        loginCustomerId?.run { params["loginCustomerId"] = this }
        // The log text names another method, so log lines from this call cannot be told apart from
        // getFences by message alone.
        TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName, "getFences")
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/info/update?access_token=".plus(accessToken)))
                .params(params)
                .headers("token", token)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        Any::class.java
                ).success {
                    ResponseUtil.doSuccess(it, success, error)
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Creates a pet record linked to a device. The name argument is sent under the key petName,
     * and mac is the only required field.
     */
    override fun addPetInfo (
        name: String?,
        breed: String?,
        avatar: String?,
        sex: String?,
        weight: String?,
        age: String?,
        mac: String,
        birthTimestamp: Long?,
        breedType: String?,
        scene: String?,
        loginCustomerId: String?,
        accessToken: String?,
        token: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient {
        val params = HashMap<String, Any>()
        name?.run { params["petName"] = this }
        breed?.run { params["breed"] = this }
        avatar?.run { params["avatar"] = this }
        sex?.run { params["sex"] = this }
        weight?.run { params["weight"] = this }
        age?.run { params["age"] = this }
        birthTimestamp?.run{ params["birthTimestamp"] = this}
        breedType?.run { params["breedType"] = this }
        // mac is non-null in the signature and always sent, while every other field here depends
        // on its argument being non-null.
        params["mac"] = mac
        scene?.run { params["scene"] = this }
        loginCustomerId?.run { params["loginCustomerId"] = this }
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/info/add?access_token=".plus(accessToken)))
                .params(params)
                .headers("token", token)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        Any::class.java
                ).success {
                    ResponseUtil.doSuccess(it, success, error)
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }



    /**
     * Reads a device's property set. The payload is parsed as a plain Map, so callers get loosely
     * typed keys and values instead of an entity class.
     */
    override fun queryDeviceProps(accessToken: String, mac: String, responseWithParams: Boolean?,
            success: ((Any) -> Unit?)?, error: ((ResponseThrowable) -> Unit?)?): NetClient {
        val params = HashMap<String, Any>()
        params["mac"] = mac
        TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName, "queryDeviceProps")
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/device/property/query"))
                .params(params)
                .headers("token", accessToken)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        Map::class.java
                ).success {
                    if (responseWithParams == true) {
                        ResponseUtil.doSuccess(it, params, success, error)
                    } else {
                        ResponseUtil.doSuccess(it, success, error)
                    }
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Asks the terminal service under the bss path, not uclgwapp, for a customer's device binding
     * information. The map starts from getDefaultParams, the customer id is sent as
     * loginCustomerId, and the reply uses BaseResponse with TerminalActivationVo.
     */
    override fun queryDeviceBindingInfo(customerId: String, customerName: String, accessToken: String,
        responseWithParams: Boolean?, success: ((Any) -> Unit?)?, error: ((ResponseThrowable) -> Unit?)?): NetClient {
        val params = getDefaultParams()
        params["loginCustomerId"] = customerId
        params["customerName"] = customerName
        TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName, "queryDeviceBindingInfo")
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("bss/app/terminal/QueryDeviceBindingInfo?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseResponse::class.java,
                TerminalActivationVo::class.java
            ).success {
                if (responseWithParams == true) {
                    ResponseUtil.doSuccess(it, params, success, error)
                } else {
                    ResponseUtil.doSuccess(it, success, error)
                }
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Reads a terminal position from the bss path. The identifier goes under "imei", unlike the
     * uclgwapp endpoints, which use "mac".
     */
    override fun queryTerminalPosition(customerId: String, imei: String, accessToken: String,
                                          responseWithParams: Boolean?, success: ((Any) -> Unit?)?, error: ((ResponseThrowable) -> Unit?)?): NetClient {
        val params = getDefaultParams()
        params["loginCustomerId"] = customerId
        params["imei"] = imei
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("bss/app/terminal/queryTerminalPosition?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseResponse::class.java,
                TerminalPositionBean::class.java
            ).success {
                if (responseWithParams == true) {
                    ResponseUtil.doSuccess(it, params, success, error)
                } else {
                    ResponseUtil.doSuccess(it, success, error)
                }
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Writes device properties to the v3 update endpoint, the same one setDeviceProps uses. This
     * variant accepts a nullable map, offers the params pass-through, and parses the reply with
     * the list envelope.
     */
    override fun updateDeviceProps(props: Map<String, Any?>?, type: Int,
                                   imei: String, accessToken: String, responseWithParams: Boolean?,
            success: ((Any) -> Unit?)?, error: ((ResponseThrowable) -> Unit?)?): NetClient {
        val params = HashMap<String, Any>()
        params["mac"] = imei
        params["type"] = type
        // With a null props map the request carries only mac and type, and no data key.
        props?.run { params["data"] = this }
        TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName, "updateDeviceProps")
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/device/v3/update"))
            .params(params)
            .headers("token", accessToken)
            .formJsonObject(
                BaseTrackListResponse::class.java,
                Any::class.java
            ).success {
                if (responseWithParams == true) {
                    ResponseUtil.doSuccess(it, params, success, error)
                } else {
                    ResponseUtil.doSuccess(it, success, error)
                }
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Sends the same mac, type and data fields as updateDeviceProps, but requires the data map and
     * parses the reply with the single-object envelope.
     */
    override fun setDeviceProps(
        imei: String, type: Int, data: Map<String, Any>, accessToken: String,
        success: ((Any) -> Unit?)?, error: ((ResponseThrowable) -> Unit?)?
    ): NetClient {
        val params = HashMap<String, Any>()
        params["mac"] = imei
        params["type"] = type
        params["data"] = data
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/device/v3/update"))
            .params(params)
            .headers("token", accessToken)
            .formJsonObject(
                BaseTrackResponse::class.java,
                Any::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Adds a trusted Wi-Fi entry for a device. The device identifier goes under "mac", while the
     * optional macAddress argument, which describes the network, goes under its own key. The two
     * must not be swapped.
     */
    override fun addTrustWifi(
        accessToken: String?,
        loginCustomerId: String,
        imei: String,
        ssid: String,
        macAddress: String?,
        address: String,
        latitude: String,
        longitude: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        params["loginCustomerId"] = loginCustomerId
        params["ssid"] = ssid
        // macAddress is the only optional field; a null leaves the key out, and every other field
        // is always present.
        macAddress?.run { params["macAddress"] = this }
        params["address"] = address
        params["mac"] = imei
        params["latitude"] = latitude
        params["longitude"] = longitude
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/houseWifi/add?access_token=".plus(accessToken)))
                .params(params)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        Any::class.java
                ).success {
                    ResponseUtil.doSuccess(it, success, error)
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Edits an existing trusted Wi-Fi entry identified by id. The fields match addTrustWifi,
     * including the optional macAddress.
     */
    override fun updateTrustWifi(
        accessToken: String?,
        loginCustomerId: String,
        imei: String,
        id: String,
        ssid: String,
        macAddress: String?,
        address: String,
        latitude: String,
        longitude: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        params["loginCustomerId"] = loginCustomerId
        params["id"] = id
        params["ssid"] = ssid
        macAddress?.run { params["macAddress"] = this }
        params["address"] = address
        params["mac"] = imei
        params["latitude"] = latitude
        params["longitude"] = longitude
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/houseWifi/update?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseTrackResponse::class.java,
                Any::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Removes a trusted Wi-Fi entry. Its map is built by hand and has only some of the default
     * fields.
     */
    override fun deleteTrustWifi(
        accessToken: String?,
        loginCustomerId: String,
        imei: String,
        id: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = HashMap<String, Any>()
        // Only streamNo and langType are copied from what getDefaultParams would give. Client
        // credentials and codes are not sent, and langType ignores SdkConfig.language.
        params["streamNo"] = RequestUtil.getStreamNo(null)
        params["langType"] =  RequestUtil.getLangType()
        params["loginCustomerId"] = loginCustomerId
        params["mac"] = imei
        params["id"] = id
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/houseWifi/del?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseTrackResponse::class.java,
                Any::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Lists a device's trusted Wi-Fi entries, parsed with the list envelope into TrustWifiInfo
     * elements.
     */
    override fun getAllTrustWifi(
        accessToken: String?,
        loginCustomerId: String,
        imei: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        params["loginCustomerId"] = loginCustomerId
        params["mac"] = imei
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/houseWifi/list?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseTrackListResponse::class.java,
                TrustWifiInfo::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Searches for friend candidates of one device among a list of identifiers. macList is stored
     * as a List value, so it is sent as a structured list, not a joined string.
     */
    override fun petFriendSearch(
        accessToken: String?,
        loginCustomerId: String?,
        mac: String,
        macList: List<String>,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        loginCustomerId?.run { params["loginCustomerId"] = this }
        params["mac"] = mac
        params["macList"] = macList
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/friend/friendTypeList?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseTrackListResponse::class.java,
                PetSearchPetInfo::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Sends a friend request from mac to friendMac. loginCustomerId is optional here, unlike most
     * friend calls below.
     */
    override fun petAddFriend(
        accessToken: String?,
        loginCustomerId: String?,
        mac: String,
        friendMac: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        loginCustomerId?.run { params["loginCustomerId"] = this }
        params["mac"] = mac
        params["friendMac"] = friendMac
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/friendLog/add?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseTrackResponse::class.java,
                Any::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Answers a pending friend request identified by id; the auditResult code is sent as given.
     * The reply is parsed into FriendInfo using BaseResponse.
     */
    override fun acceptFriendRequest(
        accessToken: String?,
        loginCustomerId: String,
        id: Long,
        auditResult: Int,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        params["loginCustomerId"] = loginCustomerId
        params["id"] = id
        params["auditResult"] = auditResult
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/friendLog/audit?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseResponse::class.java,
                FriendInfo::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Lists a device's friends. When friendType is null no filter key is sent. The reply uses the
     * BaseTrackList2Response envelope with FriendInfo elements.
     */
    override fun getFriendList(
        loginCustomerId: String,
        mac: String,
        friendType: Int?,
        accessToken: String?,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        params["loginCustomerId"] = loginCustomerId
        friendType?.run { params["friendType"] = this }
        params["mac"] = mac
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/friend/list?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseTrackList2Response::class.java,
                FriendInfo::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Fetches the friend request log for a device as a list of FriendLogInfo.
     */
    override fun getFriendLogList(
        accessToken: String?,
        loginCustomerId: String,
        mac: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        params["loginCustomerId"] = loginCustomerId
        params["mac"] = mac
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/friendLog/query?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseTrackListResponse::class.java,
                FriendLogInfo::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Changes the state of one friend link. The friendId argument is sent under the generic key
     * id, and callType is added only when non-null.
     */
    override fun updateFriendStatus(
        accessToken: String?,
        loginCustomerId: String,
        friendId: Long,
        friendMac: String,
        operateType: String,
        callType: String?,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        params["loginCustomerId"] = loginCustomerId
        params["id"] = friendId
        params["friendMac"] = friendMac
        params["operateType"] = operateType
        callType?.let { params["callType"] = it }
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/friend/update?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseResponse::class.java,
                Any::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Removes a friend link, again sending friendId under the key id.
     */
    override fun deleteFriend(
        accessToken: String?,
        loginCustomerId: String,
        friendId: Long,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        params["loginCustomerId"] = loginCustomerId
        params["id"] = friendId
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/friend/del?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseResponse::class.java,
                Any::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Reads a device's playlists for one category, parsed with BaseTrackList2Response into
     * MusicPlayEntity elements.
     */
    override fun getDefaultMusicPlayList(
        accessToken: String?,
        loginCustomerId: String,
        imei: String,
        category: String,
        langType: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        params["loginCustomerId"] = loginCustomerId
        params["mac"] = imei
        params["category"] = category
        // The caller's langType replaces the one getDefaultParams put in, so the language here
        // comes from the argument, not from SdkConfig or RequestUtil.
        params["langType"] = langType
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/music/queryPlayList?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseTrackList2Response::class.java,
                MusicPlayEntity::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Lists music for a device using a hand-built map. The caller supplies streamNo and langType,
     * and no client credentials from getDefaultParams are sent.
     */
    override fun queryMusicList(
        accessToken: String,
        loginCustomerId: String,
        streamNo: String,
        langType: String,
        mac: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient {
        val params = HashMap<String, Any>()
        params["loginCustomerId"] = loginCustomerId
        params["streamNo"] = streamNo
        params["langType"] = langType
        params["mac"] = mac
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/music/list?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseTrackList2Response::class.java,
                MusicListEntity::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Lists the songs of one playlist. The Long argument is sent under the key playlistId, spelled
     * with a lowercase l.
     */
    override fun getSongsByPlayListId(
        accessToken: String?,
        loginCustomerId: String,
        imei: String,
        playListId: Long,
        langType: String,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        params["loginCustomerId"] = loginCustomerId
        params["mac"] = imei
        params["playlistId"] = playListId
        params["langType"] = langType
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/music/queryList?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseTrackList2Response::class.java,
                MusicInfosEntity::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * One of two bindDevice overloads. This one binds by mac alone on the uclgwapp endpoint,
     * authenticates with a token header, and parses BindDeviceResponse. The other overload goes to
     * the bss terminal service instead.
     */
    override fun bindDevice(accessToken: String,
                            mac: String,
                            responseWithParams: Boolean?,
                            success: ((Any) -> Unit?)?,
                            error: ((ResponseThrowable) -> Unit?)?
    ): NetClient {
        val params = HashMap<String, Any>()
        params["mac"] = mac
        TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName, "bindDevice")
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/user/device/phone/mobile/bind"))
            .params(params)
            .headers("token", accessToken)
            .formJsonObject(
                BaseTrackResponse::class.java,
                BindDeviceResponse::class.java
            ).success {
                if (responseWithParams == true) {
                    ResponseUtil.doSuccess(it, params, success, error)
                } else {
                    ResponseUtil.doSuccess(it, success, error)
                }
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Handles a device binding through the bss terminal service, with an operation type, device
     * password and force flag. It starts from getDefaultParams and parses TerminalActivationVo
     * from BaseResponse.
     */
    override fun bindDevice(customerId: String,
                            operateType: String,
                            imei: String,
                            password: String,
                            forceFlag: Boolean,
                            accessToken: String,
                            responseWithParams: Boolean?,
                            success: ((Any) -> Unit?)?,
                            error: ((ResponseThrowable) -> Unit?)?
    ): NetClient {
        val params = getDefaultParams()
        params["loginCustomerId"] = customerId
        // The same customerId value is sent under both loginCustomerId and customerId, so the two
        // keys always match.
        params["customerId"] = customerId
        params["operateType"] = operateType
        params["imei"] = imei
        params["forceFlag"] = forceFlag
        // The device password is placed in the map with the other fields and sent in the request
        // body.
        params["password"] = password
        TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName, "queryDeviceBindingInfo")
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("bss/app/terminal/HandleDeviceBinding?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseResponse::class.java,
                TerminalActivationVo::class.java
            ).success {
                if (responseWithParams == true) {
                    ResponseUtil.doSuccess(it, params, success, error)
                } else {
                    ResponseUtil.doSuccess(it, success, error)
                }
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Fetches the pet and device record for one device. scene is optional, and the payload parses
     * as TrackerDeviceInfo.
     */
    override fun queryPetInfo(accessToken: String,
                              mac: String,
                              scene: String?,
                              responseWithParams: Boolean?,
                              success: ((Any) -> Unit?)?,
                              error: ((ResponseThrowable) -> Unit?)?
    ): NetClient {
        val params = HashMap<String, Any>()
        params["mac"] = mac
        scene?.run { params["scene"] = this }
        TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName, "queryPetInfo")
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/info/get"))
            .params(params)
            .headers("token", accessToken)
            .formJsonObject(
                BaseTrackResponse::class.java,
                TrackerDeviceInfo::class.java
            ).success {
                if (responseWithParams == true) {
                    ResponseUtil.doSuccess(it, params, success, error)
                } else {
                    ResponseUtil.doSuccess(it, success, error)
                }
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Lists the sound clips stored for a device, parsed into SoundInfo elements with the list
     * envelope.
     */
    override fun querySoundList(
        loginCustomerId: String?,
        mac: String?,
        accessToken: String?,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        loginCustomerId?.run { params["loginCustomerId"] = this }
        mac?.run { params["mac"] = this }
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/sound/list?access_token=".plus(accessToken)))
                .params(params)
                .formJsonObject(
                        BaseTrackListResponse::class.java,
                        SoundInfo::class.java
                ).success {
                    ResponseUtil.doSuccess(it, success, error)
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Adds a sound clip. The soundName argument is sent under the key name, and soundSecond stays
     * a Float so it is sent as a number. Each field is left out when null.
     */
    override fun addSound(loginCustomerId: String?, mac: String?, soundSecond: Float?,
                          soundName: String?, url: String?, accessToken: String?,
                          success: ((Any) -> Unit?)?, error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        loginCustomerId?.run { params["loginCustomerId"] = this }
        mac?.run { params["mac"] = this }
        soundName?.run { params["name"] = this }
        soundSecond?.run { params["soundSecond"] = this }
        url?.run { params["url"] = this }
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/sound/add?access_token=".plus(accessToken)))
                .params(params)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        Any::class.java
                ).success {
                    ResponseUtil.doSuccess(it, success, error)
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)

    }

    /**
     * Deletes one sound clip by id. A null id sends no id key at all.
     */
    override fun delSound(loginCustomerId: String?, mac: String?, id: Long?,
                          accessToken: String?, success: ((Any) -> Unit?)?,
                          error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        loginCustomerId?.run { params["loginCustomerId"] = this }
        mac?.run { params["mac"] = this }
        id?.run { params["id"] = this }
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/sound/del?access_token=".plus(accessToken)))
                .params(params)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        Any::class.java
                ).success {
                    ResponseUtil.doSuccess(it, success, error)
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Renames a clip through the same update endpoint that modifySound uses, limited to the name
     * field.
     */
    @Deprecated("use modifySound api")
    override fun modifySoundName(loginCustomerId: String?, mac: String?, name: String?, id: Long?,
                          accessToken: String?, success: ((Any) -> Unit?)?,
                          error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        loginCustomerId?.run { params["loginCustomerId"] = this }
        mac?.run { params["mac"] = this }
        name?.run { params["name"] = this }
        id?.run { params["id"] = this }
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/sound/update?access_token=".plus(accessToken)))
                .params(params)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        Any::class.java
                ).success {
                    ResponseUtil.doSuccess(it, success, error)
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * General sound update. Any fields in extParams are merged in, so callers can change
     * attributes that have no parameter of their own.
     */
    override fun modifySound(
        loginCustomerId: String?,
        mac: String?,
        id: Long?,
        extParams: Map<String, Any>,
        accessToken: String?,
        success: ((Any) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ): NetClient? {
        val params = getDefaultParams()
        loginCustomerId?.let { params["loginCustomerId"] = it }
        mac?.let { params["mac"] = it }
        // putAll runs after loginCustomerId and mac are set, so an entry in extParams with either
        // key, or with any default key, replaces that value. For example, mac argument Y with
        // extParams mac X sends X.
        params.putAll(extParams)
        // id is written last, so a non-null id argument always wins over an id inside extParams.
        // If the argument is null, an id from extParams is kept.
        id?.let { params["id"] = it }
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/sound/update?access_token=".plus(accessToken)))
            .params(params)
            .formJsonObject(
                BaseTrackResponse::class.java,
                Any::class.java
            ).success {
                ResponseUtil.doSuccess(it, success, error)
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Fetches combined data for several devices in one request, with header token authentication.
     * Each query flag is sent only when non-null. formJsonArray is used instead of formJsonObject,
     * pairing BaseTrackResponse with TrackDeviceAggregationInfo.
     */
    override fun getDeviceList(accessToken: String, imeiList : List<String>, scene: String,
                               queryPosition : String?, queryPet : String?, queryProperty : String?,
                               queryFence : String?, responseWithParams: Boolean?, success: ((Any) -> Unit?)?,
                               error: ((ResponseThrowable) -> Unit?)?): NetClient {
        val params = HashMap<String, Any>()
        // Only streamNo and "lang" are added by hand; no client credentials from getDefaultParams
        // are sent on this header-authenticated path.
        params["streamNo"] = RequestUtil.getStreamNo(null)
        params["scene"] = scene
        params["imeiList"] = imeiList
        // The non-null flag value is stored as is; run is used only as a null guard.
        queryPosition?.run { params["queryPosition"] = queryPosition }
        queryPet?.run { params["queryPet"] = queryPet }
        queryProperty?.run { params["queryProperty"] = queryProperty }
        queryFence?.run { params["queryFence"] = queryFence }
        params["lang"] = RequestUtil.getLangType()
        TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName, "getDeviceList")
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/device/list"))
                .params(params)
                .headers("token", accessToken)
                .formJsonArray(
                        BaseTrackResponse::class.java,
                        TrackDeviceAggregationInfo::class.java
                ).success {
                    if (responseWithParams == true) {
                        ResponseUtil.doSuccess(it, params, success, error)
                    } else {
                        ResponseUtil.doSuccess(it, success, error)
                    }
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Calls the same device list endpoint as getDeviceList, but authenticates with an access_token
     * query parameter and starts from getDefaultParams. There is no scene or fence flag.
     */
    override fun getHomeDeviceList(accessToken: String, loginCustomerId: String?,
                                   imeiList: List<String>, queryPosition : String?, queryPet : String?,
                                   queryProperty : String?, responseWithParams: Boolean?,
                                   success: ((Any) -> Unit?)?, error: ((ResponseThrowable) -> Unit?)?): NetClient {
        val params = getDefaultParams()
        params["imeiList"] = imeiList
        // The map carries both langType from the defaults and "lang" from RequestUtil, so the two
        // can differ when SdkConfig.language is set.
        params["lang"] = RequestUtil.getLangType()
        loginCustomerId?.run { params["loginCustomerId"] = this }
        queryPosition?.run { params["queryPosition"] = queryPosition }
        queryPet?.run { params["queryPet"] = queryPet }
        queryProperty?.run { params["queryProperty"] = queryProperty }
        TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName, "getHomeDeviceList")
        return NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/device/list?access_token=".plus(accessToken)))
            .params(params)
            .formJsonArray(
                BaseTrackResponse::class.java,
                TrackDeviceAggregationInfo::class.java
            ).success {
                if (responseWithParams == true) {
                    ResponseUtil.doSuccess(it, params, success, error)
                } else {
                    ResponseUtil.doSuccess(it, success, error)
                }
            }.error {
                ResponseUtil.doError(it, error)
            }
            .setNetConfig(NetConfigManager.getInstance())
            .build()
            .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Fetches detail for one device through the user device path, parsed as DeviceDetail, with the
     * usual params pass-through option.
     */
    override fun getdeviceDetail(accessToken: String, mac: String,
                                 responseWithParams: Boolean?, success: ((Any) -> Unit?)?,
                                 error: ((ResponseThrowable) -> Unit?)?): NetClient {
        val params = HashMap<String, Any>()
        params["mac"] = mac
        TrackerLogger.log(LogLevel.DEBUG, PetDeviceApiClient::class.java.simpleName, "getdeviceDetail")
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/user/device/detail"))
                .params(params)
                .headers("token", accessToken)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        DeviceDetail::class.java
                ).success {
                    if (responseWithParams == true) {
                        ResponseUtil.doSuccess(it, params, success, error)
                    } else {
                        ResponseUtil.doSuccess(it, success, error)
                    }
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Reads selected attributes of a device. codeList is sent as a list value, and the reply
     * parses into TrackerDeviceAttr elements with BaseTrackList2Response.
     */
    override fun getDeviceAttrList(loginCustomerId: String, mac: String, codeList: List<String>,
                                   accessToken: String?, success: ((Any) -> Unit?)?,
                                   error: ((ResponseThrowable) -> Unit?)?): NetClient? {
        val params = getDefaultParams()
        // Both arguments are non-null, so these run blocks always write their key.
        loginCustomerId.run { params["loginCustomerId"] = this }
        params["codeList"] = codeList
        mac.run { params["mac"] = this }
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/deviceAttr/list?access_token=".plus(accessToken)))
                .params(params)
                .formJsonObject(
                        BaseTrackList2Response::class.java,
                        TrackerDeviceAttr::class.java
                ).success {
                    ResponseUtil.doSuccess(it, success, error)
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Reads a device's position history between two times, given as strings and sent as given. The
     * reply is parsed into TrackerHistoryPositionListResponse.
     */
    override fun getDeviceHistoryPosition(mac: String,
                                          startTime: String,
                                          endTime: String,
                                          pageSize: String?,
                                          token: String,
                                          success: ((Any) -> Unit?)?,
                                          error: ((ResponseThrowable) -> Unit?)?
    ): NetClient {
        val params = HashMap<String, Any>()
        params["mac"] = mac
        params["startTime"] = startTime
        params["endTime"] = endTime
        // run is called on the nullable pageSize itself, so a null page size becomes "200"; a
        // caller value such as "50" is sent unchanged. pageSize is therefore always present.
        pageSize.run { params["pageSize"] = this ?: "200" }
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/user/device/device/position/get"))
                .params(params)
                .headers("token", token)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        TrackerHistoryPositionListResponse::class.java
                ).success {
                    ResponseUtil.doSuccess(it, success, error)
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Reports a new position for a device. The coordinates stay Double values in the map, unlike
     * the fence calls, which take them as strings.
     */
    override fun updateTrackerLocation(accessToken: String,
                                       mac: String,
                                       latitude: Double,
                                       longitude: Double,
                                       responseWithParams: Boolean?,
                                       success: ((Any) -> Unit?)?,
                                       error: ((ResponseThrowable) -> Unit?)?
    ): NetClient {
        val params = HashMap<String, Any>()
        params["mac"] = mac
        params["latitude"] = latitude
        params["longitude"] = longitude
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/pet/updatePosition"))
                .params(params)
                .headers("token", accessToken)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        Any::class.java
                ).success {
                    if (responseWithParams == true) {
                        ResponseUtil.doSuccess(it, params, success, error)
                    } else {
                        ResponseUtil.doSuccess(it, success, error)
                    }
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }

    /**
     * Reads device properties from the same endpoint as queryDeviceProps, but parses the payload
     * as Any instead of Map and has no params pass-through option.
     */
    override fun getDeviceProps(imei: String, accessToken: String, success: ((Any) -> Unit?)?, error: ((ResponseThrowable) -> Unit?)?): NetClient {
        val params = HashMap<String, Any>()
        params["mac"] = imei
        return NetClient.builder()
                .url(ServiceEnvironment.INSTANCE.getBASE_URL().plus("uclgwapp/device/property/query"))
                .params(params)
                .headers("token", accessToken)
                .formJsonObject(
                        BaseTrackResponse::class.java,
                        Any::class.java
                ).success {
                    ResponseUtil.doSuccess(it, success, error)
                }.error {
                    ResponseUtil.doError(it, error)
                }
                .setNetConfig(NetConfigManager.getInstance())
                .build()
                .request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
    }
}
