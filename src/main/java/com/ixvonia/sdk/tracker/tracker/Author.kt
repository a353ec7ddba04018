/*
 * Authenticates a tracker device by imei, stores its token and customer id in
 * TrackerDeviceFactory, binds it on the server and opens an AWS IoT MQTT connection. There are two
 * entry points: authorFromExternal takes credentials from an IExternalTokenInterface, and
 * insideCommonLoginAndBind fetches them through trackRepository. Both then go through
 * loginAndBind. That function reuses the stored token only when all six AWS config values are
 * saved under the customer id, and otherwise runs oauthAndBind first. The AWS connection is
 * started without waiting for it, while stateJob and receiveJob feed connection states and
 * messages to the collectors until disconnectAws cancels them.
 */
package com.ixvonia.sdk.tracker.tracker

import android.content.Context
import com.ixvonia.sdk.tracker.AwsConfig
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ResponseThrowable
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.error.ULifeException
import com.ixvonia.sdk.tracker.logDebug
import com.ixvonia.sdk.tracker.logError
import com.ixvonia.sdk.tracker.mqtt.ConnectStateFlow
import com.ixvonia.sdk.tracker.mqtt.MqttClientWrap
import com.ixvonia.sdk.tracker.mqtt.ReceiveDataFlow
import com.ixvonia.sdk.tracker.mqtt.aws.connect.AwsConnectState
import com.ixvonia.sdk.tracker.repository.TrackRepository
import com.ixvonia.sdk.tracker.tracker.token.TrackTokenManager
import com.ixvonia.sdk.tracker.util.SharedPreferencesUtil
import com.ixvonia.sdk.tracker.util.TokenIdentifierUtils
import com.ixvonia.sdk.tracker.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One repository instance serves every network call in this file: login, OAuth and device binding.
 */
private val trackRepository = TrackRepository()

fun authorFromExternal(
    imei: String,
    tokenExternal: IExternalTokenInterface,
    onReady: () -> Unit,
    onComplete: () -> Unit,
    onError: (ULifeError) -> Unit
){
    // If either the access token or the customer id is null or empty, a missing-arguments error
    // goes to onError and nothing is stored or sent.
    val accessToken = tokenExternal.getAccessToken(imei)
    val loginCustomerId =  tokenExternal.getLoginCustomerId(imei)
    if(!accessToken.isNullOrEmpty() && !loginCustomerId.isNullOrEmpty()){
        // userId is later passed as the nickname when loginAndBind falls back to OAuth.
        TokenIdentifierUtils.userId = tokenExternal.getLoginCustomerId(imei)
        // An existing device entry is updated in place, so repeated authorisation for the same
        // imei never creates a second entry.
        if (TrackerDeviceFactory.hadTrackerDevice(imei)) {
            TrackerDeviceFactory.updateTrackerDeviceToken(imei, accessToken)
            TrackerDeviceFactory.updateTrackerUserId(imei, loginCustomerId)
        } else {
            TrackerDeviceFactory.createTrackerDevice(imei, accessToken,
                loginCustomerId
            )
        }
        loginAndBind( imei, onReady, onComplete, onError)
    }else{
        logDebug("GlocalMe授权失败，accessToken或customerId为空", "AuthorFromGlocalMe")
        val error = Error.GLOCALME_ARGS_MISSING_ERROR
        Process.processError(
            ULifeException(error.value, error.code), error.value, null, onError)
    }
}

// 统一的登录和设备绑定方法
private fun loginAndBind(
    imei: String,
    onReady: () -> Unit,
    onComplete: () -> Unit,
    onError: (ULifeError) -> Unit
) {
    // 首先检查是否已经登录过
    val loginCustomerId = TokenIdentifierUtils.getTokenIdentifier(Utils.getContext())

    // With no stored identifier there is nothing to key the AWS config by, so onError receives a
    // null-pointer error before any network call.
    if (loginCustomerId.isNullOrEmpty()) {
        Process.processNullPoint("LoginCustomerId is null", onError = onError)
        return
    }

    // This holds the token string itself, not a boolean.
    val hasExistingToken = TrackTokenManager.getToken()

    // 检查是否已经有token和完整的AWS配置
    if (!hasExistingToken.isNullOrEmpty() && hasAwsConfig(loginCustomerId, Utils.getContext())){
        // 连接AWS，如果连接不进行查询，
        onReady.invoke()
        // On this path onReady fires before binding, and binding uses the cached token. AWS init
        // gets no-op callbacks, so its outcome never reaches onComplete or onError.
        bindDevice(imei,hasExistingToken, onComplete,onError)
        initAwsFromLocalConfig(loginCustomerId, {}, {})
    }else{
        // A null userId becomes an empty nickname, and the wrapper discards the token string that
        // oauthAndBind hands to onComplete.
        oauthAndBind(onReady, loginCustomerId, imei, { onComplete() }, onError, TokenIdentifierUtils.userId ?: "")
    }
}

fun insideCommonLoginAndBind( imei: String, onReady: () -> Unit, onComplete: () -> Unit, onError: (ULifeError) -> Unit) {
    // The imei is passed as both of the first two arguments.
    trackRepository.insideCommonLogin(
        imei,
        imei,
        success = {
            if (TrackerDeviceFactory.hadTrackerDevice(imei)) {
                // A null login response stores empty strings for both the token and the customer
                // id.
                TrackerDeviceFactory.updateTrackerDeviceToken(
                    imei,
                    it?.accessToken ?: ""
                )
                TrackerDeviceFactory.updateTrackerUserId(
                    imei,
                    it?.customerId ?: ""
                )
            } else {
                TrackerDeviceFactory.createTrackerDevice(
                    imei,
                    it?.accessToken ?: "",
                    it?.customerId ?: ""
                )
            }
            TokenIdentifierUtils.userId = it?.customerId
            // 初始化mqtt
            loginAndBind(
                imei,
                onReady,
                onComplete,
                onError
            )
        }, error = {
            Process.processNetworkError(
                it,
                "insideCommonLogin error",
                onError = onError
            )
        })
}

// 认证并绑定
fun oauthAndBind(
    onReady: () -> Unit,
    tokenIdentifier: String,
    imei: String,
    onComplete: (String) -> Unit,
    onError: (ULifeError) -> Unit,
    nickName: String
) {
    // On success the returned token goes to bindAfterOAuth, and on failure the throwable goes to
    // onGrantError.
    trackRepository.oauth(
        nickName,
        tokenIdentifier,
        {
            bindAfterOAuth(onReady, tokenIdentifier, imei, onError, onComplete, it)
        },
        {
            onGrantError(onError, it)
        })
}

// 认证成功后初始化AWS并绑定设备
private fun bindAfterOAuth(
    onReady: () -> Unit,
    tokenIdentifier: String,
    imei: String,
    onError: (ULifeError) -> Unit,
    onComplete: (String) -> Unit,
    token: String?
) {
    // onReady fires before AWS init and binding start. AWS init reads its config from preferences
    // under tokenIdentifier and ignores the result.
    onReady.invoke()
    initAwsFromLocalConfig(tokenIdentifier, {}, {})
    // A null token becomes an empty string both for the bind request and for onComplete.
    bindDevice(imei, token ?: "", { onComplete(token ?: "") }, onError)
}

private fun onGrantError(onError: (ULifeError) -> Unit, it: ResponseThrowable?) {
    // The failure is logged before it is converted into a ULifeError for onError.
    logError("grant error: ${it?.msg}", "Author", throwable = it)
    Process.processNetworkError(it, "grant error", onError = onError)
}

/**
 * 初始化AWS客户端，处理已有连接和错误回调。
 *
 * @param clientID AWS客户端ID
 * @param mCustomerSpecificEndpoint AWS指定端点
 * @param token 访问令牌
 * @param accountId 账户ID
 * @param identityPoolId 身份池ID
 * @param mRegion 区域
 * @param isConnected 已连接成功回调
 * @param onError 错误回调
 */
private fun initAws(
    clientID: String,
    mCustomerSpecificEndpoint: String,
    token: String,
    accountId: String,
    identityPoolId: String,
    mRegion: String,
    isConnected: () -> Unit,
    onError: (ULifeError) -> Unit
) {
    // 如果AWS客户端已连接，直接调用isConnected
    if (MqttClientWrap.granwinClient.connectState == AwsConnectState.Connected) {
        // An already connected client returns at once. It keeps its current collectors and
        // connection and ignores the config passed here.
        isConnected()
        return
    }

    logDebug(
        "initAWSIotClient, clientID=$clientID mCustomerSpecificEndpoint=$mCustomerSpecificEndpoint " +
                "accountId=$accountId identityPoolId=$identityPoolId mRegion=$mRegion",
        "Author"
    )

    // Active jobs are cancelled first, so each flow has at most one collector running.
    if (stateJob?.isActive == true) {
        stateJob?.cancel()
    }
    if (receiveJob?.isActive == true) {
        receiveJob?.cancel()
    }
    // Each call creates a fresh IO scope that is not tied to any lifecycle. Only a later initAws
    // or disconnectAws cancels it.
    stateJob = CoroutineScope(Dispatchers.IO).launch {
        ConnectStateFlow(MqttClientWrap.events).collect(AwsStateCollector.instance)
    }

    receiveJob = CoroutineScope(Dispatchers.IO).launch {
        logDebug("设置aws 监听", "Author")
        ReceiveDataFlow(MqttClientWrap.events).collect(AwsMessageCollector.instance)
    }

    // clientID fills both of the first two config fields.
    val awsConfig = AwsConfig(
        clientID,
        clientID,
        mCustomerSpecificEndpoint,
        token,
        accountId,
        identityPoolId,
        mRegion
    )

    // Success is routed through invokeCallback, and errors go straight to onError.
    MqttClientWrap.connectGranwinAws(
        Utils.getContext(),
        awsConfig,
        { invokeCallback(isConnected) },
        onError
    )
}

private fun invokeCallback(isConnected: () -> Unit) {
    isConnected()
}

/**
 * 关闭AWS连接
 */
fun disconnectAws() {
    // 取消之前的任务
    receiveJob?.cancel()
    // Both jobs are cancelled and nulled, so the next initAws starts new collectors.
    stateJob?.cancel()
    // 将任务和状态置空
    stateJob = null
    receiveJob = null
    // 仅当AWS连接处于非待命状态时执行断开
    if (MqttClientWrap.granwinClient.connectState
        != AwsConnectState.Standby) {
        // The disconnect call is skipped when the client is already in Standby.
        MqttClientWrap.disconnectGranwinAws()
    }
}

/**
 * 绑定（带token）
 */
fun bindDevice(
    imei: String,
    token: String,
    onComplete: () -> Unit,
    onError: (ULifeError) -> Unit
) {
    // The repository takes the token first and the imei second.
    trackRepository.bindDevice(token, imei,
         {
            notifyComplete(onComplete, it)
        }, { onBindError(onError, it) })
}

/**
 * The response value is ignored; only the no-argument callback runs.
 */
internal fun notifyComplete(onComplete: () -> Unit, it: Any?) {
    onComplete()
}

private fun onBindError(onError: (ULifeError) -> Unit, it: ResponseThrowable?) {
    // Bind failures are converted by Process into a ULifeError with the label "bind error".
    Process.processNetworkError(it, "bind error", onError = onError)
}

// 辅助方法：从本地配置初始化AWS
fun initAwsFromLocalConfig(
    tokenIdentifier: String,
    isConnected: () -> Unit,
    onError: (ULifeError) -> Unit
) {
    // Each key is a fixed prefix plus tokenIdentifier, for example "42" gives "REGION42", the same
    // keys hasAwsConfig checks. Values are not validated here before they reach initAws.
    val clientID =
        SharedPreferencesUtil.getString(Utils.getContext(), "IDENTITYID" + tokenIdentifier)
    val mCustomerSpecificEndpoint =
        SharedPreferencesUtil.getString(Utils.getContext(), "ENDPOINT" + tokenIdentifier)
    val token = SharedPreferencesUtil.getString(Utils.getContext(), "POOLTOKEN" + tokenIdentifier)
    val accountId = SharedPreferencesUtil.getString(Utils.getContext(), "IDENTIFIER" + tokenIdentifier)
    val identityPoolId =
        SharedPreferencesUtil.getString(Utils.getContext(), "IDENTIFIERPOOLID" + tokenIdentifier)
    val mRegion = SharedPreferencesUtil.getString(Utils.getContext(), "REGION" + tokenIdentifier)

    initAws(
        clientID,
        mCustomerSpecificEndpoint,
        token,
        accountId,
        identityPoolId,
        mRegion,
        isConnected,
        onError
    )
}

/**
 * Returns false at the first null or empty value, and true only when all six keys hold non-empty
 * strings.
 */
fun hasAwsConfig(tokenIdentifier: String, context: Context): Boolean {
    val clientID = SharedPreferencesUtil.getString(context, "IDENTITYID" + tokenIdentifier)
    if (clientID.isNullOrEmpty()) return false

    val mCustomerSpecificEndpoint =
        SharedPreferencesUtil.getString(context, "ENDPOINT" + tokenIdentifier)
    if (mCustomerSpecificEndpoint.isNullOrEmpty()) return false

    val token = SharedPreferencesUtil.getString(context, "POOLTOKEN" + tokenIdentifier)
    if (token.isNullOrEmpty()) return false

    val accountId = SharedPreferencesUtil.getString(context, "IDENTIFIER" + tokenIdentifier)
    if (accountId.isNullOrEmpty()) return false

    val identityPoolId =
        SharedPreferencesUtil.getString(context, "IDENTIFIERPOOLID" + tokenIdentifier)
    if (identityPoolId.isNullOrEmpty()) return false

    val mRegion = SharedPreferencesUtil.getString(context, "REGION" + tokenIdentifier)
    if (mRegion.isNullOrEmpty()) return false

    return true
}

/**
 * These jobs are shared by initAws and disconnectAws. Null means no collector has been started
 * since the last disconnect.
 */
private var stateJob: Job? = null
private var receiveJob: Job? = null
