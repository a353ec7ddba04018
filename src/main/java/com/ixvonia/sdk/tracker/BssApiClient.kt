package com.ixvonia.sdk.tracker

import com.ixvonia.net.NetClient
import com.ixvonia.net.NetClientBuilder
import com.ixvonia.net.data.bean.UpLoadBean
import com.ixvonia.sdk.tracker.base.BaseResponse
import com.ixvonia.sdk.tracker.base.ServiceEnvironment
import com.ixvonia.sdk.tracker.error.ResponseThrowable
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.repository.client.bss.BssInterface
import com.ixvonia.sdk.tracker.repository.client.bss.entity.DictionaryInfo
import com.ixvonia.sdk.tracker.repository.client.bss.entity.InsideCommonLoginEntity
import com.ixvonia.sdk.tracker.repository.client.bss.entity.UploadMp3Resp
import com.ixvonia.sdk.tracker.repository.client.device.entity.GoodsCheckUnbinding
import com.ixvonia.sdk.tracker.util.RequestUtil
import com.ixvonia.sdk.tracker.util.ResponseUtil
import java.io.File

/**
 * Every request starts from getDefaultParams and routes results through ResponseUtil. All but the
 * upload run through NetRequestExecutor with NetConfigManager.getInstance().
 */
class BssApiClient : BssInterface {
    /**
     * Only responseWithParams == true passes the sent params map to ResponseUtil as well; null and
     * false both take the plain variant.
     */
    private fun handleUnbindingSuccess(
        responseWithParams: Boolean?,
        params: HashMap<String, Any>,
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?,
        it: Any?,
    ) {
        if (responseWithParams == true) {
            ResponseUtil.doSuccess(it, params, success, error)
        } else {
            ResponseUtil.doSuccess(it, success, error)
        }
    }

    /**
     * Same rule as handleUnbindingSuccess: only an explicit true hands the params along.
     */
    private fun handleDictionarySuccess(
        responseWithParams: Boolean?,
        params: HashMap<String, Any>,
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?,
        it: Any?,
    ) {
        if (responseWithParams == true) {
            ResponseUtil.doSuccess(it, params, success, error)
        } else {
            ResponseUtil.doSuccess(it, success, error)
        }
    }

    /**
     * Same rule as handleUnbindingSuccess: only an explicit true hands the params along.
     */
    private fun handleOpenDeviceSuccess(
        responseWithParams: Boolean?,
        params: HashMap<String, Any>,
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?,
        it: Any?,
    ) {
        if (responseWithParams == true) {
            ResponseUtil.doSuccess(it, params, success, error)
        } else {
            ResponseUtil.doSuccess(it, success, error)
        }
    }

    /**
     * The error handlers all forward the throwable and the caller's error callback to
     * ResponseUtil.doError unchanged.
     */
    private fun handleUnbindingError(
        error: ((ResponseThrowable) -> Unit)?,
        throwable: Throwable,
    ) {
        ResponseUtil.doError(throwable, error)
    }

    private fun handleGetByImeiError(
        error: ((ResponseThrowable) -> Unit)?,
        throwable: Throwable,
    ) {
        ResponseUtil.doError(throwable, error)
    }

    private fun handleLoginError(
        error: ((ResponseThrowable) -> Unit)?,
        throwable: Throwable,
    ) {
        ResponseUtil.doError(throwable, error)
    }

    /**
     * These success handlers never pass request params, whatever the caller wants.
     */
    private fun handleGetByImeiSuccess(
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?,
        it: Any?,
    ) {
        ResponseUtil.doSuccess(it, success, error)
    }

    private fun handleLoginSuccess(
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?,
        it: Any?,
    ) {
        ResponseUtil.doSuccess(it, success, error)
    }

    private fun handleUploadSuccess(
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?,
        it: Any?,
    ) {
        ResponseUtil.doSuccess(it, success, error)
    }

    private fun handleDictionaryError(
        error: ((ResponseThrowable) -> Unit)?,
        throwable: Throwable,
    ) {
        ResponseUtil.doError(throwable, error)
    }

    private fun handleOpenDeviceError(
        error: ((ResponseThrowable) -> Unit)?,
        throwable: Throwable,
    ) {
        ResponseUtil.doError(throwable, error)
    }

    private fun handleUploadError(
        error: ((ResponseThrowable) -> Unit)?,
        throwable: Throwable,
    ) {
        ResponseUtil.doError(throwable, error)
    }

    /**
     * Check device unbinding status
     * @param responseWithParams Whether the request params are handed to the success callback too
     * @param loginCustomerId Login customer ID
     * @param accessToken Access token
     * @param imei IMEI number
     * @param success Success callback
     * @param error Error callback
     */
    override fun checkDeviceUnbinding(
        responseWithParams: Boolean?,
        loginCustomerId: String,
        accessToken: String,
        imei: String,
        success: ((Any?) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?,
    ): NetClient {
        // Keys set here are added to the map that the success lambda captures, so a callback given
        // params sees exactly what was sent.
        val params = getDefaultParams()
        params["loginCustomerId"] = loginCustomerId
        params["imei"] = imei

        // The access token travels in the query string, not in params. The data is parsed as
        // GoodsCheckUnbinding inside BaseResponse.
        val config = NetClient.builder()
            .url("${ServiceEnvironment.INSTANCE.getBASE_URL()}bss/app/terminal/checkDeviceUnbinding?access_token=$accessToken")
            .params(params)
            .formJsonObject(
                BaseResponse::class.java, GoodsCheckUnbinding::class.java
            )
            .success {
                handleUnbindingSuccess(responseWithParams, params, success, error, it)
            }.error {
                handleUnbindingError(error, it)
            }

        return NetRequestExecutor.execute(NetConfigManager.getInstance(), config)
    }

    /**
     * Get device information by IMEI
     * @param accessToken Access token
     * @param imei IMEI number
     * @param success Success callback
     * @param error Error callback
     */
    override fun getByImei(
        accessToken: String?,
        imei: String?,
        success: ((Any?) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?,
    ): NetClient {
        // A null imei or accessToken leaves its key out of the params instead of sending a null
        // value.
        val defaultParams = getDefaultParams().apply {
            imei?.let { put("imei", it) }
            accessToken?.let { put("accessToken", it) }
        }

        // No formJsonObject here, so no typed response parsing is configured for this call.
        val config = NetClient.builder()
            .url("${ServiceEnvironment.INSTANCE.getBASE_URL()}bss/router/terminalActivation/getByImei" + (accessToken?.let { "?access_token=$it" } ?: ""))
            .params(defaultParams)
            .success {
                handleGetByImeiSuccess(success, error, it)
            }.error {
                handleGetByImeiError(error, it)
            }

        return NetRequestExecutor.execute(NetConfigManager.getInstance(), config)
    }

    /**
     * Get default parameters for API requests
     * @return HashMap of default parameters
     */
    override fun getDefaultParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // A fresh streamNo is taken on every call, so two requests never share a params map or its
        // streamNo.
        params["streamNo"] = RequestUtil.getStreamNo(null)

        // Each ServiceEnvironment value is added only when non-null, so an unset credential omits
        // its key entirely.
        ServiceEnvironment.INSTANCE.apply {
            getCLIENTID()?.let { params["clientId"] = it }
            getCLIENTSECRET()?.let { params["clientSecret"] = it }
            getPARTNER_CODE()?.let { params["partnerCode"] = it }
            getMVNO_CODE()?.let { params["mvnoCode"] = it }
            getENTERPRISE_CODE()?.let { params["enterpriseCode"] = it }
        }

        // The language set in SdkConfig wins; RequestUtil.getLangType is used only when that
        // returns null.
        params["langType"] = SdkConfig.language ?: RequestUtil.getLangType()

        return params
    }

    /**
     * Login to inside system
     * @param registerCountry Country code for registration, the configured one when null or empty
     * @param reqStr Request string
     * @param registerType Registration type, "04" when null or empty
     * @param signatureStr Signature string
     * @param postfix Postfix, default is "01"
     * @param openId Open ID, expected for register type "01"
     * @param asynchronous Enable asynchronous request
     * @param userCode User code, expected for register type "02"
     * @param tmlDeviceSN TML device serial number, expected for register type "05"
     * @param success Success callback
     * @param error Error callback
     * @return NetClient instance of the request
     */
    override fun insideCommonLogin(
        registerCountry: String?,
        reqStr: String,
        registerType: String?,
        signatureStr: String,
        postfix: String?,
        openId: String?,
        asynchronous: Boolean,
        userCode: String?,
        tmlDeviceSN: String?,
        success: ((Any?) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?,
    ): NetClient {
        val params = getDefaultParams()
        // Empty strings count as missing here. For example, registerType "" becomes "04" and
        // postfix "" becomes "01".
        val finalRegisterType = if (registerType.isNullOrEmpty()) "04" else registerType
        val finalPostfix = if (postfix.isNullOrEmpty()) "01" else postfix
        // An empty or null country falls back to SdkConfig, unlike queryOpenDeviceImei, where only
        // null does.
        var finalRegisterCountry = if (registerCountry.isNullOrEmpty()) {
            SdkConfig.registerCountry
        } else {
            registerCountry
        }
        params["postfix"] = finalPostfix
        params["registerCountry"] = finalRegisterCountry
        params["registerType"] = finalRegisterType
        params["reqStr"] = reqStr
        params["signatureStr"] = signatureStr

        // These checks only log an error; the request is still built and sent. Register types
        // other than 01, 02 and 05 are not checked.
        when (finalRegisterType) {
            "01" -> {
                if (openId.isNullOrEmpty()) {
                    log(
                        LogLevel.ERROR,
                        BssApiClient::class.java.simpleName,
                        "insideCommonLogin error , data is Wrongful"
                    )
                }
            }

            "02" -> {
                if (userCode.isNullOrEmpty()) {
                    log(
                        LogLevel.ERROR,
                        BssApiClient::class.java.simpleName,
                        "insideCommonLogin error , data is Wrongful"
                    )
                }
            }

            "05" -> {
                if (tmlDeviceSN.isNullOrEmpty()) {
                    log(
                        LogLevel.ERROR,
                        BssApiClient::class.java.simpleName,
                        "insideCommonLogin error , data is Wrongful"
                    )
                }
            }
        }

        // Each identifier is sent whenever it is non-empty, independent of registerType. Type "01"
        // with a userCode therefore sends both openId and userCode.
        if (!openId.isNullOrEmpty()) {
            params["openId"] = openId
        } else {
            log(
                LogLevel.INFO,
                BssApiClient::class.java.simpleName,
                "openId isNullOrEmpty"
            )
        }
        if (!userCode.isNullOrEmpty()) {
            params["userCode"] = userCode
        } else {
            log(
                LogLevel.INFO,
                BssApiClient::class.java.simpleName,
                "userCode isNullOrEmpty"
            )
        }
        if (!tmlDeviceSN.isNullOrEmpty()) {
            params["tmlDeviceSN"] = tmlDeviceSN
        } else {
            log(
                LogLevel.INFO,
                BssApiClient::class.java.simpleName,
                "tmlDeviceSN isNullOrEmpty"
            )
        }

        // This is a noauth path with no access token. The caller's asynchronous flag is applied as
        // given.
        val config = NetClient.builder()
            .url(ServiceEnvironment.INSTANCE.getBASE_URL() + "bss/noauth/inside/InsideCommonLogin")
            .params(params)
            .formJsonObject(
                BaseResponse::class.java, InsideCommonLoginEntity::class.java
            ).asynchronous(asynchronous)
            .success {
                handleLoginSuccess(success, error, it)
            }
            .error {
                handleLoginError(error, it)
            }

        return NetRequestExecutor.execute(NetConfigManager.getInstance(), config)
    }

    /**
     * Query dictionary value list information
     * @param responseWithParams Whether the request params are handed to the success callback too
     * @param type Dictionary type
     * @param key Specific key to query
     * @param loginCustomerId Login customer ID
     * @param section_id Section ID, only sent when sensors upload is open
     * @param langType Language type
     * @param success Success callback
     * @param error Error callback
     * @return NetClient instance of the request
     */
    override fun queryDictionaryValueListInfo(
        responseWithParams: Boolean?,
        type: String,
        key: String?,
        loginCustomerId: String?,
        section_id: String?,
        langType: String?,
        success: ((Any?) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?,
    ): NetClient {
        val params = getDefaultParams()
        params["type"] = type
        // Optional parameters
        key?.let { params["key"] = it }
        // section_id goes out only when sensors upload is open and the value is non-null; an empty
        // string is still sent.
        if (ServiceEnvironment.INSTANCE.isOpenSensorsUpload && section_id != null) params["section_id"] =
            section_id
        loginCustomerId?.let { params["loginCustomerId"] = it }
        // This uses the same key as the default, so a non-null langType replaces the language
        // chosen in getDefaultParams.
        langType?.let { params["langType"] = it }

        // RequestParamsHelper builds the request from the environment and this path; the data is
        // parsed as an array of DictionaryInfo.
        val config = RequestParamsHelper.buildParamsRequest(
            ServiceEnvironment.INSTANCE,
            StringBuilder(),
            "bss/app/noauth/dictionary/QueryDictionaryValueListInfo",
            NetClient.builder(),
            params
        )
            .formJsonArray(BaseResponse::class.java, DictionaryInfo::class.java)
            .success {
                handleDictionarySuccess(responseWithParams, params, success, error, it)
            }.error {
                handleDictionaryError(error, it)
            }

        return NetRequestExecutor.execute(NetConfigManager.getInstance(), config)
    }

    /**
     * Query open device
     * @param responseWithParams Whether the request params are handed to the success callback too
     * @param registerCountry Country code for registration, the configured one when null
     * @param reqStr Request string
     * @param signatureStr Signature string
     * @param tmlDeviceSN TML device serial number
     * @param tmlType TML type
     * @param asynchronous Enable asynchronous request, enabled unless false
     * @param success Success callback
     * @param error Error callback
     * @return NetClient instance of the request
     */
    override fun queryOpenDeviceImei(
        responseWithParams: Boolean?,
        registerCountry: String?,
        reqStr: String,
        signatureStr: String,
        tmlDeviceSN: String,
        tmlType: String?,
        asynchronous: Boolean?,
        success: ((Any?) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?,
    ): NetClient {
        val params = getDefaultParams()
        // Only null falls back to SdkConfig; an empty registerCountry is sent as an empty string.
        val finalRegisterCountry = registerCountry ?: SdkConfig.registerCountry
        params["registerCountry"] = finalRegisterCountry
        params["reqStr"] = reqStr
        params["signatureStr"] = signatureStr
        params["tmlDeviceSN"] = tmlDeviceSN

        if (!tmlType.isNullOrEmpty()) {
            params["tmlType"] = tmlType
        } else {
            log(
                LogLevel.INFO,
                BssApiClient::class.java.simpleName,
                "queryOpenDeviceImei tmlType is null or empty"
            )
        }

        val config = RequestParamsHelper.buildParamsRequest(
            ServiceEnvironment.INSTANCE,
            StringBuilder(),
            "bss/noauth/inside/getOpenDevice",
            NetClient.builder(),
            params
        ).asynchronous(asynchronous != false)
            .formJsonObject(
                BaseResponse::class.java, String::class.java
            ).success {
                handleOpenDeviceSuccess(responseWithParams, params, success, error, it)
            }.error {
                handleOpenDeviceError(error, it)
            }

        return NetRequestExecutor.execute(NetConfigManager.getInstance(), config)
    }

    /**
     * Upload sound file
     * @param channelCode Channel code
     * @param loginCustomerId Login customer ID
     * @param accessToken Access token
     * @param file Sound file to upload
     * @param success Success callback
     * @param error Error callback
     */
    override fun upLoadSoundFile(
        channelCode: String,
        loginCustomerId: String,
        accessToken: String,
        file: File,
        success: ((Any?) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?,
    ): NetClient {
        // The upload does not use getDefaultParams. All identifiers go in the query string, and
        // values are appended as given.
        val url = buildString {
            append(ServiceEnvironment.INSTANCE.getBASE_URL())
            append("webmps/common/s3/upload/public")
            append("?streamNo=${RequestUtil.getStreamNo(null)}")
            append("&channel_code=$channelCode")
            append("&loginCustomerId=$loginCustomerId")
            append("&access_token=$accessToken")
        }

        // A single file is sent under the form field name "uploadFile".
        val files = arrayListOf<UpLoadBean>().apply {
            add(
                UpLoadBean(file, null, "uploadFile")
            )
        }

        // Unlike the other calls, this bypasses NetRequestExecutor: it applies the configurator
        // directly and calls upload(). Language is sent as an Accept-Language header rather than a
        // langType param.
        return NetClient.builder()
            .url(url)
            .headers("Accept-Language", RequestUtil.getLangType())
            .files(files)
            .formJsonObject(
                BaseResponse::class.java, UploadMp3Resp::class.java
            )
            .success {
                handleUploadSuccess(success, error, it)
            }.error {
                handleUploadError(error, it)
            }.setNetConfig(NetConfigManager.getInstance())
            .build()
            .upload()
    }

    /**
     * Get base parameters for API requests
     * @return HashMap of base parameters
     */
    override fun getBaseParams(): HashMap<String, Any> {
        // This differs from getDefaultParams: it has no mvnoCode, and langType always comes from
        // RequestUtil, ignoring SdkConfig.
        val params = HashMap<String, Any>()
        params["streamNo"] = RequestUtil.getStreamNo(null)

        ServiceEnvironment.INSTANCE.apply {
            getCLIENTID()?.let { params["clientId"] = it }
            getCLIENTSECRET()?.let { params["clientSecret"] = it }
            getPARTNER_CODE()?.let { params["partnerCode"] = it }
            getENTERPRISE_CODE()?.let { params["enterpriseCode"] = it }
        }

        params["langType"] = RequestUtil.getLangType()

        return params
    }
}
