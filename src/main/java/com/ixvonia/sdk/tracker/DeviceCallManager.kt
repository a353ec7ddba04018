/*
 * Wraps AgoraManager for a voice call with one tracker device, identified by the IMEI given to the
 * constructor. dialCall and answerCall store a listener and a success callback, then call
 * startChannel. When the base class later calls cancelInitJob, the stored callback receives a
 * CallDeviceEngine wrapping this manager. Join, remote-offline and audio-route callbacks from the
 * base class are forwarded to callListener. Busy events are bound in init and released in
 * endSession, and hangUp sends a redial request through trackerClient before ending the session.
 */
package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.petphone.audio.AgoraManager
import com.ixvonia.sdk.petphone.audio.call.CallDeviceEngine
import com.ixvonia.sdk.petphone.audio.call.ICallListener
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ResponseThrowable
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.event.CallingEvent
import com.ixvonia.sdk.tracker.log.LogLevel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Busy signals for this device are subscribed from construction until the session ends.
 */
class DeviceCallManager(imei: String): AgoraManager() {
    companion object{
        /**
         * The `it` argument is not read; success only logs and then calls onSuccess if one was
         * given.
         */
        private fun onHangUpSuccess(onSuccess: (() -> Unit)?, it: Any?) {
            "挂断成功".log(
                LogLevel.DEBUG,
                DeviceCallManager::class.java.simpleName
            )
            onSuccess?.invoke()
        }

        private fun onHangUpError(onError: ((ULifeError) -> Unit)?, e: ResponseThrowable?) {
            "挂断失败 ${e?.message}".log(
                LogLevel.ERROR,
                DeviceCallManager::class.java.simpleName
            )
            // With a null onError the failure is only logged, and Process.processNetworkError is
            // not called at all.
            onError?.let { it1 -> Process.processNetworkError(e,"hang up error", it1) }
        }
    }

    val sessionImei: String = imei

    // The device is already busy in another call while this session has not joined yet
    private fun onDeviceBusy(it: Pair<String?, String?>) {
        // Busy events for another IMEI are ignored, and so are events that arrive once joinStatus
        // is no longer -1.
        if (it.first == sessionImei && joinStatus == -1){
            "设备：$sessionImei 正在使用中，无法进行通话".log(
                LogLevel.DEBUG,
                DeviceCallManager::class.java.simpleName
            )
            callListener?.onCallStateChange(2, 2)
            endSessionWithError(Error.AGORA_REMOTE_CALLING_ERROR)
        }
    }

    init {
        // Each instance binds on its own new IO-dispatcher scope, so onDeviceBusy may run off the
        // main thread. The event's second value is turned into a nullable String before the IMEI
        // check.
        CallingEvent.bind(sessionImei, CoroutineScope(Dispatchers.IO)) {
            onDeviceBusy(it.first to it.second?.toString())
        }
    }

    override fun endSession(isUserTrigger: Boolean) {
        super.endSession(isUserTrigger)
        // Unbinding comes after the base teardown, and it happens for user-triggered and other
        // endings alike.
        CallingEvent.release(sessionImei)
    }

    /**
     * Set by dialCall or answerCall; until then the safe calls in the state callbacks drop every
     * state change.
     */
    var callListener: ICallListener?=null
    /**
     * Invoked only from cancelInitJob, so it stays unused unless that override runs.
     */
    var engineReadyCallback: ((CallDeviceEngine) -> Unit)? = null
    override fun onRemoteOffline() {
        "leaveRoom 通话结束".log(
            LogLevel.DEBUG,
            DeviceCallManager::class.java.simpleName
        )
        callListener?.onCallStateChange(-1, -1)
    }

    override fun sendLeaveCommand() {
        // No callbacks are passed, so the result of this request only reaches the log.
        sendHangUp(null, null)
        "sendCallRemoteExit: 发送远端挂断请求".log(
            LogLevel.DEBUG,
            DeviceCallManager::class.java.simpleName
        )
    }

    fun dialCall(listener: ICallListener, onSuccess: (CallDeviceEngine) -> Unit,
                 onError: (error: ULifeError) -> Unit){
        this.callListener = listener
        engineReadyCallback = onSuccess
        // Differs from answerCall only in passing 1 instead of 0 to startChannel.
        startChannel(sessionImei, 1, onError)
    }

    fun answerCall(listener: ICallListener, onSuccess: (CallDeviceEngine) -> Unit,
                   onError: (error: ULifeError) -> Unit){
        this.callListener = listener
        engineReadyCallback = onSuccess
        startChannel(sessionImei, 0, onError)
    }

    fun hangUp(onSuccess: (() -> Unit)?, onError:((ULifeError) -> Unit)?){
        sendHangUp(onSuccess, onError)
        // The session is ended right after the request is issued, whether or not sendHangUp
        // actually sent anything.
        endSession(true)
    }

    fun sendHangUp(onSuccess: (() -> Unit)?, onError:((ULifeError) -> Unit)?){
        // While joinStatus is -1 nothing is sent and neither callback fires, so callers get no
        // reply in that case.
        if (joinStatus != -1) {
            // If trackerClient is null the call is skipped silently; the last argument is always
            // false here.
            trackerClient?.redial(
                appId,
                channelName,
                license,
                deviceId,
                terminalToken,
                terminalUserId,
                imei,
                false
            ,{
                onHangUpSuccess(onSuccess, it)
            },{
                onHangUpError(onError, it)
            })
        }
    }

    fun setSpeakerphoneEnabled(enable: Boolean) {
        // Does nothing while engine is still null.
        engine?.setEnableSpeakerphone(enable)
    }

    override fun logRemoteUserJoined(uid: Int) {
        super.logRemoteUserJoined(uid)
        val log = "onRemoteUserJoin uid=$uid 终端加入房间"
        log.log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
        callListener?.onCallStateChange(1, 1)
    }

    override fun logLocalJoin(uid: Int) {
        super.logLocalJoin(uid)
        val log = "onLocalUserJoin uid=$uid 本地用户加入房间"
        log.log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
        callListener?.onCallStateChange(0, 0)
    }

    override fun handleAudioRoute(routing: Int) {
        when (routing) {
            -1 -> "使用默认的音频路由".log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
            0 -> "音频路由为带麦克风的耳机".log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
            1 -> "音频路由为听筒".log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
            2 -> "音频路由为不带麦克风的耳机".log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
            3 -> "音频路由为设备自带的扬声器".log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
            4 -> "音频路由为外接的扬声器".log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
            5 -> "音频路由为蓝牙耳机".log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
            6 -> "音频路由为USB设备".log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
            7 -> "音频路由为HDMI设备".log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
            8 -> "音频路由为USB耳机".log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
            10 -> "音频路由为蓝牙音箱".log(LogLevel.DEBUG, DeviceCallManager::class.java.simpleName)
            else -> {}
        }
        // Every routing value reaches the listener, including ones not matched above.
        callListener?.onAudioRouteChanged(routing)
    }


    override fun cancelInitJob() {
        super.cancelInitJob()
        // Each run builds a new CallDeviceEngine around this manager and hands it to the stored
        // callback after the base cancellation.
        engineReadyCallback?.invoke(CallDeviceEngine(this))
    }

}
