/*
 * Wraps a device API client and a BSS client behind callback-style methods for token exchange,
 * device binding, position and property queries, pet records, fences and an internal encrypted
 * login. Most public methods forward their arguments to deviceClient, turn its untyped result into
 * the caller's typed success callback, and add the returned NetClient to netClients. The two oauth
 * methods also store the returned token in TrackTokenManager and write per-device values to
 * SharedPreferences under keys ending in an identifier. insideCommonLogin RSA-encrypts "mac|imei"
 * as the request and adds a SHA-256 signature. It sends both through
 * BssInterface.CommonLoginBridge, then RSA-decrypts the reply with a public key and splits it on
 * "|".
 */
package com.ixvonia.sdk.tracker.repository

import com.ixvonia.net.NetClient
import com.ixvonia.sdk.tracker.BssApiClient
import com.ixvonia.sdk.tracker.PetDeviceApiClient
import com.ixvonia.sdk.tracker.SdkConfig
import com.ixvonia.sdk.tracker.base.BaseTrackList2Response
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.ResponseThrowable
import com.ixvonia.sdk.tracker.extension.getMd5
import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logDebug
import com.ixvonia.sdk.tracker.logError
import com.ixvonia.sdk.tracker.repository.client.bss.BssInterface
import com.ixvonia.sdk.tracker.repository.client.bss.entity.InsideCommonLoginBean
import com.ixvonia.sdk.tracker.repository.client.bss.entity.InsideCommonLoginEntity
import com.ixvonia.sdk.tracker.repository.client.device.DeviceClientInterface
import com.ixvonia.sdk.tracker.repository.client.device.entity.FenceInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.OauthRequest
import com.ixvonia.sdk.tracker.repository.client.device.entity.OauthResponse
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackDeviceAggregationInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceAttr
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerHistoryPositionListResponse
import com.ixvonia.sdk.tracker.tracker.token.TrackTokenManager
import com.ixvonia.sdk.tracker.util.EncodeUtils
import com.ixvonia.sdk.tracker.util.EncryptUtils
import com.ixvonia.sdk.tracker.util.SharedPreferencesUtil
import com.ixvonia.sdk.tracker.util.Utils
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher

class TrackRepository {
    /** 统一以集合对象形式维护请求对象池 */
    private val netClients = CopyOnWriteArrayList<NetClient>()

    /**
     * One instance of each client per repository. getDeviceClient and getBssClient expose them
     * only through their interfaces, so callers can issue requests that are not wrapped here.
     */
    private val deviceClient = PetDeviceApiClient()
    private val bssClient = BssApiClient()

    fun getDeviceClient(): DeviceClientInterface = deviceClient
    fun getBssClient():BssInterface = bssClient

    /** 用户oauth对接 */
    fun oauth(
        nickName: String,
        deviceIdentifier: String,
        success: ((String?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        val request = OauthRequest()
        request.imei = deviceIdentifier
        request.clientId = SdkConfig.appKey
        request.channel = SdkConfig.channel
        request.nickName = nickName
        // The six preference entries are written only when the response carries a token. Keys are
        // a fixed prefix plus deviceIdentifier, e.g. identifier "A1" gives "ENDPOINTA1" and
        // "REGIONA1". A null pool field is saved as null rather than skipped.
        netClients.add(deviceClient.getToken(request,{ result ->

            if (result is OauthResponse) {
                result.granwin_token?.let {
                    TrackTokenManager.putToken(deviceIdentifier, it)
                    SharedPreferencesUtil.saveString(
                        Utils.getContext(),
                        "IDENTITYID" + deviceIdentifier, result.pool?.identityId)
                    SharedPreferencesUtil.saveString(
                        Utils.getContext(),
                        "ENDPOINT" + deviceIdentifier,result.endpoint)
                    SharedPreferencesUtil.saveString(
                        Utils.getContext(),
                        "POOLTOKEN" + deviceIdentifier, result.pool?.token)
                    SharedPreferencesUtil.saveString(
                        Utils.getContext(),
                        "IDENTIFIER" + deviceIdentifier, result.pool?.identifier)
                    SharedPreferencesUtil.saveString(
                        Utils.getContext(),
                        "IDENTIFIERPOOLID" + deviceIdentifier, result.pool?.identityPoolId)
                    SharedPreferencesUtil.saveString(
                        Utils.getContext(),
                        "REGION" + deviceIdentifier, result.region)
                    // On success the caller receives the token string itself, not the whole
                    // response.
                    success?.invoke(it)
                } ?: run {
                    // A response without a token still ends in success, with null. Callers must
                    // treat a null argument as "no token" rather than waiting for error.
                    success?.invoke(null)
                }
            } else {
                success?.invoke(null)
            }
        }, { throwable ->
            error?.invoke(throwable)
        }))
    }

    /**  OAutoToken更新 */
    fun oauthSynchronize(
        imei: String,
        deviceIdentifier: String
    ): OauthResponse? {
        // Synchronous counterpart of oauth: it blocks on getTokenSynchronize and returns the raw
        // response, or null. Unlike oauth, no nickName is set on the request.
        val request = OauthRequest()
        request.imei = deviceIdentifier
        request.clientId = SdkConfig.appKey
        request.channel = SdkConfig.channel
        val result = deviceClient.getTokenSynchronize(request)
        if (result != null){
            result.granwin_token?.let {
                TrackTokenManager.putToken(deviceIdentifier, it)
            }
            // Unlike the token, which is keyed by deviceIdentifier, these entries are keyed by
            // imei. They are written whenever result is non-null, even when granwin_token is
            // absent.
            SharedPreferencesUtil.saveString(
                Utils.getContext(),
                "IDENTITYID" + imei, result.pool?.identityId)
            SharedPreferencesUtil.saveString(
                Utils.getContext(),
                "ENDPOINT" + imei,result.endpoint)
            SharedPreferencesUtil.saveString(
                Utils.getContext(),
                "POOLTOKEN" + imei, result.pool?.token)
            SharedPreferencesUtil.saveString(
                Utils.getContext(),
                "IDENTIFIER" + imei, result.pool?.identifier)
            SharedPreferencesUtil.saveString(
                Utils.getContext(),
                "IDENTIFIERPOOLID" + imei, result.pool?.identityPoolId)
            SharedPreferencesUtil.saveString(
                Utils.getContext(),
                "REGION" + imei, result.region)
        }
        return result
    }

    /** IMEI或SN绑定到用户pet */
    fun bindDevice(
        token: String,
        imei: String,
        success: ((Any) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // Pass-through: whatever object deviceClient yields is handed to success untyped, and
        // failures go straight to error.
        netClients.add(deviceClient.bindDevice(token, imei,false, { result ->
            success?.invoke(result)
        }, { throwable ->
            error?.invoke(throwable)
        }))
    }

    /** 获取IMEI或SN绑定到pet的占用信息状态 */
    fun getDeviceDetail(
        imei: String,
        token: String,
        success: ((Any) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        netClients.add(deviceClient.getdeviceDetail(token, imei, false,{ result ->
            success?.invoke(result)
        },{ throwable ->
            error?.invoke(throwable)
        }))
    }

    /**
     * 更新设备属性
     * @param props - 用户设置 step设置必传
     * **/
    fun updateDeviceProps(
        props: Map<String, Any?>?,
        type: Int = 0,
        imei: String,
        token: String,
        success: ((Any) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // type defaults to 0. props may be null; its content is forwarded unchanged for
        // deviceClient to encode.
        netClients.add(deviceClient.updateDeviceProps(props,type,imei,token,false, { result ->
            success?.invoke(result)
        }, { throwable ->
            error?.invoke(throwable)
        }))
    }
    @Deprecated("")
    fun getDeviceProps(
        imei: String,
        token: String,
        success: ((Any) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // Unlike the other device calls, this one passes imei before token and takes no boolean
        // flag.
        netClients.add(deviceClient.getDeviceProps(imei, token, { result ->
            success?.invoke(result)
        }, { throwable ->
            error?.invoke(throwable)
        }))
    }

    /**
     * 获取设备位置
     * @param token           用户凭证
     * **/
    fun queryDevicePosition(
        imei:String,
        lang: String,
        token: String,
        success: ((Any) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        netClients.add(deviceClient.queryDevicePosition(token, imei,lang,false,{ result ->
            success?.invoke(result)
        },{ throwable ->
            error?.invoke(throwable)
        }))
    }

    /**
     * scene defaults to an empty string rather than null, so deviceClient always receives a value
     * unless the caller passes null explicitly.
     */
    fun queryPetInfo(
        token: String,
        imei: String,
        scene:String? = "",
        success: ((Any) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null) {
        netClients.add(deviceClient.queryPetInfo(token, imei,scene,false,{
            success?.invoke(it)
        },{
            error?.invoke(it)
        }))
    }

    /**
     * 创建宠物档案
     * @param   name    宠物名字
     * @param   breed   品种
     * @param   sex     性别
     * @param   weight  体重
     * @param   age     年龄

     * */
    fun addPetInfo(
        name: String?,
        breed: String?,
        avatar: String?,
        sex: String?,
        weight: String?,
        age: String?,
        birthTimestamp:Long? = null,
        breedType:String? = null,
        mac: String,
        scene: String?,
        loginCustomerId: String?,
        accessToken: String?,
        token: String,
        success: ((Any) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // Argument order differs from this method's own signature: mac is passed before
        // birthTimestamp and breedType. Keep the two lists aligned by position when editing either
        // one.
        netClients.add(
            deviceClient.addPetInfo(
                name,
                breed,
                avatar,
                sex,
                weight,
                age,
                mac,
                birthTimestamp,
                breedType,
                scene,
                loginCustomerId,
                accessToken,
                token,
                success,
                error
            )
        )
    }

    /**
     * 更新宠物档案
     * @param   petId    宠物ID
     * @param   petName     宠物名字
     * @param   breed   品种
     * @param   age     年龄
     * @param   weight  体重
     * @param   sex     性别
     * @param   token       用户凭证
     * */
    fun updatePetInfo(
        petId: String,
        petName: String?,
        breed: String?,
        age: String?,
        weight: String?,
        sex: String?,
        avatar: String?,
        birthTimestamp:Long? = null,
        breedType:String? = null,
        loginCustomerId: String?,
        accessToken: String?,
        token:String,
        success: ((Any) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // Arguments are forwarded in the same order as this method's parameters, and the caller's
        // callbacks are passed through unwrapped.
        netClients.add(
            deviceClient.updatePetInfo(
                petId,
                petName,
                breed,
                age,
                weight,
                sex,
                avatar,
                birthTimestamp,
                breedType,
                loginCustomerId,
                accessToken,
                token,
                success,
                error
            )
        )
    }

    /**
     * 获取上传TOS地址
     * @param   fileName 文件名
     * @param   token 用户
     * **/
    fun getTrackerUploadImageAddress(
        fileName:String ,
        token: String,
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?
    ) {
        // These callbacks have no null defaults, so callers must pass them, even if only as null.
        netClients.add(deviceClient.getTrackerUploadImageAddress(fileName ,token,success,error))
    }

    /**
     * 获取同品牌下多个设备的实时位置(轨迹位置、基础属性、宠物信息)
     * @param   accessToken 用户凭证
     * @param   imeiList imei号
     * @param   queryPosition 是否需要查询设备位置
     * @param   queryPet 是否需要查询宠物信息
     * @param   queryProperty 是否需要查询设备信息
     * **/
    fun getDeviceList(
        accessToken: String,
        imeiList:List<String>,
        scene:String,
        queryPosition:String? = "0",
        queryPet:String? = "0",
        queryProperty:String? = "0",
        queryFence:String? = "0",
        success: ((List<TrackDeviceAggregationInfo>?) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // Only a non-empty List is forwarded, and it is cast without checking its elements. An
        // empty list and a non-list result both reach success as null; for example, a result of []
        // gives null, not an empty list.
        netClients.add(deviceClient.getDeviceList(accessToken,imeiList,scene,queryPosition,queryPet,queryProperty,queryFence,false,{ result ->
            if (result is List<*> && result.isNotEmpty()) {
                success?.invoke(result as List<TrackDeviceAggregationInfo>)
            } else {
                success?.invoke(null)
            }
        },{ throwable ->
            error?.invoke(throwable)
        }))
    }

    /** 内部通用登录：请求加密后登录，并用公钥解密返回数据 */
    fun insideCommonLogin(
        imei:String? ,
        mac:String,
        registerType:String? = null,
        registerCountry:String? = null,
        openId:String? = "",
        userCode:String? = "",
        tmlDeviceSN:String? = "",
        asynchronous:Boolean = true,
        success: ((InsideCommonLoginBean) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?
    ) {
        // A null imei yields a null request string, so the null-or-empty check below rejects it
        // before any signing or network call.
        val reqStrTemp = if (imei != null) {
            getReqStr(mac, imei)
        } else { null }
        // Both precondition failures report through error with a generic UNKNOWN throwable and
        // return, so no NetClient is added.
        if (reqStrTemp.isNullOrEmpty()) {
            "insideCommonLogin reqStr result is null or empty".logDebug("insideCommonLogin")
            error?.invoke(createUnknownThrowable())
            return
        }
        // The signing key is romKey when it is set. Otherwise it is the MD5 of enterpriseCode +
        // "_" + partnerCode; for example, codes "E1" and "P2" hash the string "E1_P2".
        val finalKey = if(SdkConfig.romKey.isNullOrEmpty()) {
            (SdkConfig.enterpriseCode + "_" + SdkConfig.partnerCode).getMd5() }
        else { SdkConfig.romKey.toString() }
        // Signature is computed over the same mac and imei that went into the encrypted request
        // string.
        val tempSignatureStr = getSignatureStr(mac,imei,finalKey)
        if (tempSignatureStr.isNullOrEmpty()) {
            "insideCommonLogin signatureStr result is null or empty".logDebug("insideCommonLogin")
            error?.invoke(createUnknownThrowable())
            return
        }
        // A null registerCountry falls back to SdkConfig.registerCountry. The asynchronous flag is
        // forwarded so the bridge can run the call in either mode.
        netClients.add(BssInterface.CommonLoginBridge.commonLogin(bssClient,
            registerCountry?:SdkConfig.registerCountry,reqStrTemp,registerType,tempSignatureStr, openId,asynchronous,userCode,tmlDeviceSN,{ result ->
                if (result is InsideCommonLoginEntity) {
                    "imei = ${imei}\nmac = ${mac}\nresult = $result".logDebug("insideLogin")
                    val publicKeyByte = EncodeUtils.base64Decode("")
                    // The reply's data field is Base64-decoded and then decrypted with an RSA
                    // public key. A null decrypt result leaves i_user_id null and leads to the
                    // error branch below.
                    val encryptData = EncodeUtils.base64Decode(result.data)
                    val insideLoginResult = decryptByPubKey(publicKeyByte,encryptData)
                    var i_user_id:String? = null
                    var token:String? = null
                    var town_id:String? = null
                    var insideUserId = ""
                    insideLoginResult?.let {
                        insideUserId = String(it, Charset.defaultCharset())
                        // The decrypted text is expected as "userId|townId|token". For example,
                        // "u1|t9|tk" gives i_user_id "u1", town_id "t9" and token "tk". Extra
                        // fields are ignored, and fewer than three leave all three null.
                        val insideLoginResultArray = insideUserId.split("|")
                        if (insideLoginResultArray.size >= 3) {
                            i_user_id = insideLoginResultArray[0]
                            town_id = insideLoginResultArray[1]
                            token = insideLoginResultArray[2]
                        } else { "insideLogin split result String size error , size = ${insideLoginResultArray.size}".logDebug("insideCommonLogin") }
                        "insideLogin Result received".logDebug("insideCommonLogin")
                    } ?: "insideLogin decryptByPubKey error , result is null".logDebug("insideCommonLogin")
                    if(i_user_id != null) {
                        // Because all three fields are set together, a non-null i_user_id implies
                        // token is non-null here. The token.toString() fallback for uklOpenId
                        // therefore yields the real token string.
                        success?.invoke(InsideCommonLoginBean(result.accessToken,result.uklOpenId ?: token.toString(),i_user_id!!,town_id,token))
                    } else {
                        val errorMsg = "insideCommonLogin customerId is null"
                        // Logging and the error callback each receive their own freshly created
                        // UNKNOWN throwable.
                        errorMsg.logError("insideCommonLogin",createUnknownThrowable())
                        error?.invoke(createUnknownThrowable())
                    }
                }
               else {
                    val errorMsg = "insideCommonLogin InsideCommonLoginEntity is null"
                    errorMsg.logError("insideCommonLogin",createUnknownThrowable())
                    error?.invoke(createUnknownThrowable())
                }
            },{
                // The failure value is cast to ResponseThrowable before it is forwarded to the
                // caller.
                error?.invoke(it as ResponseThrowable)
            }
            ))
    }
        /**
         * Hashes imei + mac + the lowercased key with SHA-256. For example, imei "123", mac "AB"
         * and key "KEY" hash the string "123ABkey". A null imei contributes the text "null".
         */
        private fun getSignatureStr(mac: String,imei: String?, romKey:String): String {
        val keyStr: String = romKey.lowercase()
        val SHA256_SignatureStr = EncryptUtils.encryptSHA256ToString(imei + mac +keyStr)
        log(LogLevel.DEBUG, "TrackRepository", "getSignatureStr request after encrypt ,SHA256_SignatureStr = $SHA256_SignatureStr")
        return SHA256_SignatureStr
    }
    /**
     * Decodes publicKeyByte as an X.509 RSA public key and runs a single PKCS#1 decrypt, so
     * encryptData must be one RSA block. Any exception (bad key, bad padding, wrong length) is
     * logged and yields null instead of propagating.
     */
    private fun decryptByPubKey(publicKeyByte: ByteArray, encryptData: ByteArray): ByteArray? {
        var result:ByteArray? = null
        try {
            val keySpec = X509EncodedKeySpec(publicKeyByte)
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey: PublicKey = keyFactory.generatePublic(keySpec)
            val cipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, publicKey)
            result =  cipher.doFinal(encryptData)
        } catch (e: Exception) {
            "decryptByPubKey error ,error = $e".logError("PersonalRepository",e )
            e.printStackTrace()
        }
        return result
    }
    /**
     * Builds a ResponseThrowable around a new RuntimeException with Error.UNKNOWN's code; msg
     * replaces the default UNKNOWN text when given.
     */
    private fun createUnknownThrowable(msg: String? = null): ResponseThrowable =
        ResponseThrowable(RuntimeException(), Error.UNKNOWN.code, msg ?: Error.UNKNOWN.value)
    /**
     * 查询设备轨迹
     * @param mac
     * @param startTime
     * @param endTime
     * @param pageSize 每页多少数量
     * @param token 用户凭证
     * ***/
    fun getDeviceHistoryPosition(
        mac:String,
        startTime:String,
        endTime:String,
        pageSize:String? = "200",
        token: String,
        success: ((TrackerHistoryPositionListResponse?) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?
    ) {
        // pageSize defaults to "200". Any result other than TrackerHistoryPositionListResponse
        // reaches success as null, while error is handed to deviceClient unchanged.
        netClients.add(deviceClient.getDeviceHistoryPosition(mac,startTime,endTime,pageSize,token,{ result ->
            if (result is TrackerHistoryPositionListResponse) {
                success?.invoke(result)
            } else{
                success?.invoke(null)
            }
        },error))
    }
    /**
     * 获取设备电子围栏
     * @param token 用户凭证
     * @param imei
     * ***/
    fun getFences(
        imei:String,
        token: String,
        success: ((List<FenceInfo>) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        netClients.add(
            deviceClient.getFences(imei, token,false, { result ->
                log(LogLevel.DEBUG, "TrackRepository", result.toString())
                // Unlike getDeviceList, an empty or non-list result here gives success an empty
                // list, never null. The unchecked cast trusts deviceClient to return FenceInfo
                // elements.
                if (result is List<*> && result.isNotEmpty()) {
                    success?.invoke(result as List<FenceInfo>)
                } else { success?.invoke(listOf()) }
            }, { throwable ->
                error?.invoke(throwable)
            })
        )
    }

    /**
     * 添加电子围栏
     * @param fenceName 围栏名称
     * @param   radius     半径
     * ***/
    fun addTrackerFence(
        imei: String? = null,
        fenceName: String? = null,
        longitude: String? = null,
        latitude: String? = null,
        radius: String? = null,
        address: String? = null,
        coordinateType: String? = null,
        token: String,
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?
    ) {
        // All fence fields are nullable and default to null; which of them the server requires is
        // left to deviceClient and the server.
        netClients.add(
            deviceClient.addTrackerFence(
                imei,
                fenceName,
                longitude,
                latitude,
                radius,
                address,
                coordinateType,
                token,
                success,
                error
            )
        )
    }

    /**
     * 更新设备位置
     * @param accessToken - 用户凭证
     */
     fun updateTrackerLocation(
        accessToken: String,
        mac: String,
        latitude: Double,
        longitude: Double,
        responseWithParams: Boolean? = null,
        success: ((Any) -> Unit)? = null,
        error: ((ResponseThrowable) -> Unit)? = null
    ) {
        // Forwarded as-is; responseWithParams stays null unless the caller sets it.
        netClients.add(deviceClient.updateTrackerLocation(accessToken, mac,latitude, longitude,responseWithParams,success,error))
    }

    /**
     * 更新电子围栏
     * @param imei
     * @param fenceId 围栏id
     * @param   fenceName    围栏名字
     * @param   radius  半径
     * @param   address   围栏地址名称
     * @param   coordinateType   坐标类型
     * ***/
    fun updateTrackerFence(
        imei: String? = null,
        fenceId: String? = null,
        fenceName: String? = null,
        longitude: String? = null,
        latitude: String? = null,
        radius: String? = null,
        address: String? = null,
        coordinateType: String? = null,
        token: String,
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?
    ) {
        // Same field set as addTrackerFence, plus fenceId to select the fence being changed.
        netClients.add(
            deviceClient.updateTrackerFence(
                imei,
                fenceId,
                fenceName,
                longitude,
                latitude,
                radius,
                address,
                coordinateType,
                token,
                success,
                error
            )
        )
    }

    /**
     * 删除电子围栏
     * @param fenceId 围栏id
     * ***/
    fun deleteTrackerFence(
        fenceId: String,
        token: String,
        success: ((Any) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?
    ) {
        // Pass-through; only fenceId and token identify the deletion.
        netClients.add(deviceClient.deleteTrackerFence(fenceId,token,success,error))
    }

    /**
     * 查询设备属性
     * @param accessToken 用户凭证
     * @param mac         设备mac
     */
    fun getDeviceAttrList(
        loginCustomerId: String,
        mac: String,
        codeList: List<String>,
        accessToken: String,
        success: ((List<TrackerDeviceAttr>) -> Unit)?,
        error: ((ResponseThrowable) -> Unit)?
    ) {
        // The result is read as BaseTrackList2Response and its list is cast unchecked. A different
        // result type or a null list gives success an empty list.
        netClients.add(deviceClient.getDeviceAttrList(loginCustomerId,mac,codeList,accessToken,{ result ->
            log(LogLevel.DEBUG, "TrackRepository", result.toString())
            (result as? BaseTrackList2Response<*>)?.list?.let {
                success?.invoke(it as List<TrackerDeviceAttr>)
            } ?: run {
                success?.invoke(listOf())
            }
        },error))
    }

    /**
     * Encrypts the trimmed text mac + "|" + imei with RSA using a 1024-bit key and PKCS#1 padding,
     * then Base64-encodes it. For example, mac "AA" and imei "123" encrypt "AA|123". With this
     * padding, the plaintext must stay within 117 bytes.
     */
    private fun getReqStr(mac: String,imei: String?): String {
        val rsa_pub_key = ""
        // trim removes whitespace only at the two ends of the joined string, not around the "|".
        val sortDataStr = (mac+"|"+imei).trim()
        val str = sortDataStr.toByteArray().let {
            EncryptUtils.encryptRSA(it, EncodeUtils.base64Decode(rsa_pub_key), 1024, "RSA/ECB/PKCS1Padding")
        }.let {
            EncodeUtils.base64Encode2String(it)
        }
        log(LogLevel.DEBUG, "TrackRepository", "getReqStr : mac = $mac , imei = $imei reqStr = $str")
        return str
    }
}
