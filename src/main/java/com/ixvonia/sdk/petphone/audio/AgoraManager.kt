/*
 * A session runs in stages. initializeAndJoinChannel looks the device up and asks the cloud for an
 * Agora token. With a token, join creates the RTC engine, enters the channel, starts a 60-second
 * wait for the device and sends the device the start or redial command. The engine's event handler
 * moves joinStatus forward and ends the wait, and endSession tears everything down from whichever
 * side ends it. joinStatus is written on the engine's callback thread and read in the timeout
 * coroutine on Dispatchers.IO, which is why it is volatile.
 */
package com.ixvonia.sdk.petphone.audio

import com.ixvonia.sdk.tracker.DeviceCommandClient
import com.ixvonia.sdk.tracker.TrackerLog
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ResponseThrowable
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.error.ULifeException
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.repository.client.device.entity.AgoraTokenEntity
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceFactory
import com.ixvonia.sdk.tracker.tracker.token.TrackTokenManager
import com.ixvonia.sdk.tracker.util.RequestUtil
import com.ixvonia.sdk.tracker.util.Utils
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One Agora channel with one device, the base of calls (DeviceCallManager) and music play
 * (MusicManager): fetches the channel's token from the cloud, joins it, asks the device in (device
 * property 24 with the call type) and waits for the device to join; the session ends when either
 * side leaves. joinStatus: -1 not joined, 0 joined, 1 the device joined too.
 */
open class AgoraManager {
    /**
     * join fills these from the token so a later redial can reuse the same channel details; join
     * sets deviceId to the imei.
     */
    var appId: String? = null
    var channelName: String? = null
    var license: String? = null
    var deviceId: String? = null
    var terminalToken: String? = null
    var terminalUserId: String? = null
    var imei: String = ""
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * The getter is renamed on the JVM because its default name would clash with the explicit
     * getJoinStatus below; engine and trackerClient are renamed for the same reason.
     */
    @Volatile
    @get:JvmName("joinStatusValue")
    var joinStatus: Int = -1
        private set

    @get:JvmName("rtcEngine")
    var engine: RtcEngine? = null
        private set

    @get:JvmName("commandClient")
    var trackerClient: TrackerClient? = null
        private set

    /**
     * TrackerClient reads this through its lambda, so a later initializeAndJoinChannel with
     * another call type also changes what redial sends.
     */
    private var callType = 0
    private var initJob: Job? = null
    private var onError: ((ULifeError) -> Unit)? = null

    fun getJoinStatus(): Int = joinStatus
    fun getEngine(): RtcEngine? = engine
    fun getTrackerClient(): TrackerClient? = trackerClient

    /** The device's command client, in the form the sessions call it. */
    class TrackerClient(private val client: DeviceCommandClient, private val callType: () -> Int) {
        fun redial(
            appId: String?, channelName: String?, license: String?, deviceId: String?,
            terminalToken: String?, terminalUserId: String?, imei: String, isReCall: Boolean,
            onSuccess: (Any?) -> Unit, onFailed: (ResponseThrowable?) -> Unit
        ) {
            // A null deviceId falls back to the imei, and the call type is read at call time
            // rather than fixed at construction.
            client.redial(appId, channelName, license, deviceId ?: imei, terminalToken, terminalUserId,
                callType(), isReCall, onSuccess, onFailed)
        }

        internal fun client() = client
    }

    fun startChannel(imei: String, callType: Int, onError: (ULifeError) -> Unit) =
        initializeAndJoinChannel(imei, callType, true, false, onError)

    fun initializeAndJoinChannel(
        imei: String, callType: Int, publishMicrophone: Boolean, isReCall: Boolean,
        onError: (ULifeError) -> Unit
    ) {
        this.imei = imei
        this.callType = callType
        this.onError = onError
        // Without a registered device, no client is made and the error goes straight to onError.
        val device = TrackerDeviceFactory.getTrackerDevice(imei)
        if (device == null) {
            Process.processNullPoint("device $imei", onError)
            return
        }
        val repo = device.repo
        val client = TrackerClient(DeviceCommandClient(repo.getDeviceClient(), repo.getBssClient())) { this.callType }
        trackerClient = client
        client.client().queryAgoraToken(TrackTokenManager.getToken(), device.userId, RequestUtil.getStreamNo(null),
            imei, RequestUtil.getLangType(), { result ->
                val token = result as? AgoraTokenEntity
                // A result of any other type is reported as a token error without ending a
                // session, since nothing has joined yet; network failures go through
                // processNetworkError instead.
                if (token == null) notifyError(Error.AGORA_GET_TOKEN_ERROR)
                else join(client, token, publishMicrophone, isReCall)
            }, { Process.processNetworkError(it, Error.AGORA_GET_TOKEN_ERROR.value, onError) })
    }

    private fun join(client: TrackerClient, token: AgoraTokenEntity, publishMicrophone: Boolean, isReCall: Boolean) {
        appId = token.appId
        channelName = token.channelName
        license = token.license
        deviceId = imei
        terminalToken = token.terminalToken
        terminalUserId = token.terminalUserId
        val rtc = try {
            RtcEngine.create(RtcEngineConfig().apply {
                mContext = Utils.getContext()
                mAppId = token.appId
                mEventHandler = handler
            })
        } catch (e: Exception) {
            // engine is still unset here, so when joinStatus is -1, endSession returns at its
            // guard and only the error is reported.
            endSessionWithError(Error.AGORA_INIT_ERROR)
            return
        }
        engine = rtc
        val options = ChannelMediaOptions().apply {
            publishMicrophoneTrack = publishMicrophone
            autoSubscribeAudio = true
        }
        // A user id that is not numeric, such as "abc", joins as 0. Any nonzero return is a failed
        // join, and because engine is already set, endSession then asks the device to leave,
        // leaves the channel and destroys the engine.
        if (rtc.joinChannel(token.token, token.channelName, token.userId.toIntOrNull() ?: 0, options) != 0) {
            endSessionWithError(Error.AGORA_INTO_ROOM_ERROR)
            return
        }
        // The timeout ends the session only if the device has not joined after 60 s; onUserJoined
        // and endSession cancel it before then.
        initJob = CoroutineScope(dispatcher).launch {
            delay(REMOTE_JOIN_TIMEOUT_MS)
            if (joinStatus != 1) endSessionWithError(Error.AGORA_REMOTE_INTO_ROOM_TIMEOUT_ERROR)
        }
        // A failed start or redial ends the session. A successful redial needs no action, because
        // the handler reports the device's join.
        val failed: (ResponseThrowable?) -> Unit = { endSessionWithError(Error.AGORA_CHANNEL_ERROR) }
        if (isReCall) {
            client.redial(appId, channelName, license, deviceId, terminalToken, terminalUserId, imei, true, {}, failed)
        } else {
            client.client().startCall(token.appId, token.channelName, token.license, imei, token.terminalToken,
                token.terminalUserId, callType, null, failed)
        }
    }

    private val handler = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            joinStatus = 0
            logLocalJoin(uid)
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            joinStatus = 1
            logRemoteUserJoined(uid)
            cancelInitJob()
        }

        // The device left on its own, so endSession is called as user-triggered and no leave
        // command is sent back to it.
        override fun onUserOffline(uid: Int, reason: Int) {
            onRemoteOffline()
            endSession(true)
        }

        override fun onAudioMixingStateChanged(state: Int, reason: Int) = handleAudioMixingState(state, reason)

        override fun onAudioMixingPositionChanged(position: Long) = handleMixingPosition(position)

        override fun onAudioRouteChanged(routing: Int) = handleAudioRoute(routing)

        override fun onError(err: Int) {
            TrackerLog.log(LogLevel.ERROR, AgoraManager::class.java.simpleName, "rtc error $err")
        }
    }

    /** The device is in the channel: the wait for it ends. */
    open fun cancelInitJob() {
        initJob?.cancel()
        initJob = null
    }

    open fun handleAudioMixingState(state: Int, reason: Int) {}
    open fun handleMixingPosition(position: Long) {}
    open fun handleAudioRoute(routing: Int) {}
    open fun logRemoteUserJoined(uid: Int) {
        TrackerLog.log(LogLevel.DEBUG, AgoraManager::class.java.simpleName, "$imei remote joined $channelName")
    }

    open fun logLocalJoin(uid: Int) {
        TrackerLog.log(LogLevel.DEBUG, AgoraManager::class.java.simpleName, "$imei joined $channelName")
    }

    /** The device left the channel. */
    open fun onRemoteOffline() {}

    /** Asks the device to leave a call (sessions ended from this side). */
    open fun sendLeaveCommand() {}

    /** Asks the device to leave a music play (sessions ended from this side). */
    open fun onRemoteExitMusic() {}

    /** Leaves the channel; the user's own hang-up has told the device already, else it is told here. */
    open fun endSession(isUserTrigger: Boolean) {
        // Nothing is left to tear down. The steps below reset both values, so a second call, such
        // as the device going offline after an error has ended the session, returns here.
        if (joinStatus == -1 && engine == null) return
        if (!isUserTrigger) {
            sendLeaveCommand()
            onRemoteExitMusic()
        }
        initJob?.cancel()
        initJob = null
        joinStatus = -1
        engine?.leaveChannel()
        engine = null
        // After leaving, the static call destroys the engine, so the next join creates a fresh
        // one.
        RtcEngine.destroy()
    }

    fun endSessionWithError(error: Error) {
        notifyError(error)
        endSession(false)
    }

    fun notifyError(error: Error) {
        // Before the first initializeAndJoinChannel no callback is set, and the error is dropped.
        onError?.let { Process.processError(ULifeException(error.value, error.code), error.value, null, it) }
    }

    companion object {
        private const val REMOTE_JOIN_TIMEOUT_MS = 60_000L
    }
}
