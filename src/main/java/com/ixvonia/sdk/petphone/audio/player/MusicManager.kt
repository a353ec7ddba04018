/*
 * Runs a music-playback session for one device on top of AgoraManager. joinRoom stores the
 * listener and success callback and starts channel setup; when the base class calls cancelInitJob,
 * the caller receives an AudioPlayEngine that wraps this manager. Base-class callbacks for mixing
 * state, position, audio route and user join or leave are logged and passed on to the
 * IAudioPlayListener. Play, pause, resume and stop first check isEngineReady and then call the
 * engine's audio-mixing methods in coroutines on dispatcher. A MusicCallingEvent binding keyed by
 * the IMEI is made at construction and released in endSession.
 */
package com.ixvonia.sdk.petphone.audio.player

import com.ixvonia.sdk.petphone.audio.AgoraConstant
import com.ixvonia.sdk.petphone.audio.AgoraManager
import com.ixvonia.sdk.tracker.TrackerLog
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.event.MusicCallingEvent
import com.ixvonia.sdk.tracker.log.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MusicManager(imei: String) :
    AgoraManager() {

    private val sessionImei: String = imei
    /**
     * Set by joinRoom and invoked from cancelInitJob; if joinRoom was never called, no engine is
     * delivered.
     */
    private var readyCallback: ((AudioPlayEngine)->Unit)? = null
    /**
     * Stays null until joinRoom, so every listener?. call made before then does nothing.
     */
    private var listener: IAudioPlayListener? = null

    init {
        // Calling events are filtered by IMEI. Only a call arriving while join status is -1 ends
        // the session with AGORA_REMOTE_CALLING_ERROR. endSession releases the binding.
        MusicCallingEvent.bind(sessionImei, CoroutineScope(Dispatchers.IO)) { (deviceImei, _) ->
            if (deviceImei == sessionImei) {
                if (getJoinStatus() == -1) {
                    TrackerLog.log(
                        LogLevel.ERROR,
                        MusicManager::class.java.simpleName,
                        "设备：$sessionImei 正在使用中，无法进行音乐播放"
                    )
                    // Channel state (2,2) reaches the listener before endSessionWithError tears
                    // the session down.
                    listener
                        ?.onChannelStateChange(2,2)
                    endSessionWithError(Error.AGORA_REMOTE_CALLING_ERROR)
                }
            }
        }
    }

    override fun endSession(isUserTrigger: Boolean) {
        // Base teardown runs first and the IMEI binding is released after it; destroy reaches here
        // with isUserTrigger set to true.
        super.endSession(isUserTrigger)
        MusicCallingEvent.release(sessionImei)
    }

    override fun cancelInitJob() {
        super.cancelInitJob()
        // A new AudioPlayEngine wrapper is built on every call, and each one points at this same
        // manager.
        readyCallback?.invoke(AudioPlayEngine(this))
    }

    override fun handleAudioMixingState(state: Int, reason: Int) {
        // Every mixing-state change is forwarded unchanged and logged at ERROR level, whatever the
        // state is.
        listener?.onAudioPlayStateChanged(state, reason)
        TrackerLog.log(
            LogLevel.ERROR,
            AgoraManager::class.java.simpleName,
            "声网SDK: state=$state ,reason=$reason"
        )
    }

    override fun handleAudioRoute(routing: Int) {
        // Route codes are only logged here. A code outside -1..8 and 10, for example 9, logs
        // nothing, but every code still reaches the listener below.
        when (routing) {
            -1 -> TrackerLog.log(LogLevel.DEBUG, MusicManager::class.java.simpleName, "使用默认的音频路由")
            0 -> TrackerLog.log(LogLevel.DEBUG, MusicManager::class.java.simpleName, "音频路由为带麦克风的耳机")
            1 -> TrackerLog.log(LogLevel.DEBUG, MusicManager::class.java.simpleName, "音频路由为听筒")
            2 -> TrackerLog.log(LogLevel.DEBUG, MusicManager::class.java.simpleName, "音频路由为不带麦克风的耳机")
            3 -> TrackerLog.log(LogLevel.DEBUG, MusicManager::class.java.simpleName, "音频路由为设备自带的扬声器")
            4 -> TrackerLog.log(LogLevel.DEBUG, MusicManager::class.java.simpleName, "音频路由为外接的扬声器")
            5 -> TrackerLog.log(LogLevel.DEBUG, MusicManager::class.java.simpleName, "音频路由为蓝牙耳机")
            6 -> TrackerLog.log(LogLevel.DEBUG, MusicManager::class.java.simpleName, "音频路由为USB设备")
            7 -> TrackerLog.log(LogLevel.DEBUG, MusicManager::class.java.simpleName, "音频路由为HDMI设备")
            8 -> TrackerLog.log(LogLevel.DEBUG, MusicManager::class.java.simpleName, "音频路由为USB耳机")
            10 -> TrackerLog.log(LogLevel.DEBUG, MusicManager::class.java.simpleName, "音频路由为蓝牙音箱")
        }
        listener?.onAudioRouteChanged(routing)
    }

    override fun logRemoteUserJoined(uid: Int) {
        super.logRemoteUserJoined(uid)
        TrackerLog.log(
            LogLevel.DEBUG,
            MusicManager::class.java.simpleName,
            "mRemoteUserJoin: uid=$uid 终端加入房间"
        )
        // The listener gets (1,1) for a remote join, (0,0) for the local join, (-1,-1) when the
        // remote side goes offline, and (2,2) from the calling-event handler.
        listener?.onChannelStateChange(1,1)
    }

    override fun onRemoteExitMusic() {
        // Called without callbacks, so a failure here is only logged.
        closeRoom()
        TrackerLog.log(
            LogLevel.DEBUG,
            MusicManager::class.java.simpleName,
            "发送音乐播放退出指令"
        )
    }

    override fun logLocalJoin(uid: Int) {
        super.logLocalJoin(uid)
        TrackerLog.log(
            LogLevel.DEBUG,
            MusicManager::class.java.simpleName,
            "mLocalUserJoin: uid=$uid 本地用户加入房间"
        )
        listener?.onChannelStateChange(0,0)
    }

    override fun onRemoteOffline() {
        TrackerLog.log(
            LogLevel.DEBUG,
            MusicManager::class.java.simpleName,
            "leaveRoom: 音乐播放结束"
        )
        // Going offline is reported as an exception state carrying PLAY_MUSIC_ERROR's code,
        // followed by channel state -1.
        listener
            ?.onAudioPlayStateChanged(AgoraConstant.AUDIO_STATE_EXCEPTION,Error.PLAY_MUSIC_ERROR.code)
        listener?.onChannelStateChange(-1,-1)
    }

    override fun handleMixingPosition(position: Long) {
        listener?.onAudioPlayPositionChanged(position)
    }

    /**
     * 初始化音频播放
     * @param listener 音频播放状态监听器
     * @param onSuccess 引擎就绪时的回调
     * @param onError 错误回调
     */
    fun joinRoom(listener: IAudioPlayListener, onSuccess: ((AudioPlayEngine)->Unit), onError: (ULifeError)->Unit) {
        // Both fields are overwritten on every call, so a second joinRoom replaces the first
        // caller's listener and callback.
        this.listener = listener
        this.readyCallback = onSuccess
        // onError is passed straight to the base class, while onSuccess fires later through
        // cancelInitJob.
        initializeAndJoinChannel(
            sessionImei,
            3,
            false,
            false
        , onError)
    }

    /**
     * 退出音乐播放
     */
    fun closeRoom(
        onSuccess: (() -> Unit)? = null,
        onError: ((ULifeError) -> Unit)? = null
    ) {
        // When join status is -1 it returns at once, and neither onSuccess nor onError is ever
        // called.
        if (getJoinStatus() == -1) return
        // If getTrackerClient() returns null, nothing is sent and neither callback runs.
        getTrackerClient()?.redial(
            null,
            channelName,
            null,
            sessionImei,
            null,
            null,
            imei,
            false,
            onSuccess = {
                TrackerLog.log(
                    LogLevel.DEBUG,
                    MusicManager::class.java.simpleName,
                    "关闭音乐房间成功"
                )
                onSuccess?.invoke()
            },
            onFailed = { it ->
                TrackerLog.log(
                    LogLevel.ERROR,
                    MusicManager::class.java.simpleName,
                    "关闭音乐房间失败 ${it?.message}"
                )
                if (onError != null) {
                    // A failure is always logged, but onError is called only when a callback was
                    // supplied, and then through processNetworkError.
                    Process.processNetworkError(
                        it, "destroy device audio play error", onError
                    )
                }
            }
        )
    }

    /**
     * 释放资源
     */
    fun destroy(onSuccess: (() -> Unit)? = null, onError: ((ULifeError) -> Unit)? = null) {
        // closeRoom is called before endSession, so its join-status check sees the state from
        // before teardown.
        closeRoom(onSuccess,onError)
        endSession(isUserTrigger = true)
    }

    fun isEngineReady():Boolean{
        // A missing engine or a join status of -1 reports AGORA_INIT_ERROR and returns false.
        // startPlay, pausePlay, resumePlay and stopPlay check this; the speaker and position
        // methods do not.
        if (getEngine() == null ||getJoinStatus()== -1)
        {
            TrackerLog.log(
                LogLevel.ERROR,
                AgoraManager::class.java.simpleName,
                "设备：$deviceId 声网未初始化，请重新初始化声网SDK"
            )
            notifyError(Error.AGORA_INIT_ERROR)
            return false
        }
        return true
    }

    /**
     * 开始真正进行音乐播放
     * @param path 音频文件路径
     * 先停止当前播放，延迟500毫秒后再开始播放
     */
    fun startPlay(path: String,cycle:Int,startPos:Int) {
        if (!isEngineReady()) {
            return
        }
        // stopPlay runs its own readiness check and sends its stop in a separate coroutine, so the
        // 500 ms delay gives that stop time to run before the new track starts.
        stopPlay()
        CoroutineScope(dispatcher).launch {
            delay(500)
            // Loopback is always false here; playAudioMixing does not check readiness again after
            // the delay.
            playAudioMixing(path, false, cycle, startPos)
        }
    }

    /**
     * 播放音乐文件
     */
    private fun playAudioMixing(filePath: String, loopback: Boolean, cycle: Int,startPos:Int) {
        TrackerLog.log(
            LogLevel.INFO,
            AgoraManager::class.java.simpleName,
            "开始播放音乐  --->$filePath"
        )
        // 本地播放音量设为0
        getEngine()?.adjustAudioMixingPlayoutVolume(0)
        // let also runs when the engine is null, so the logged result is null in that case and the
        // engine's return value otherwise.
        getEngine()?.startAudioMixing(filePath, loopback, cycle, startPos).let {
            TrackerLog.log(
                LogLevel.INFO,
                AgoraManager::class.java.simpleName,
                "播放音乐文件结果：$it"
            )
        }
    }

    /**
     * 暂停音频播放
     */
    fun pausePlay() {
        if (!isEngineReady()) {
            return
        }
        // Each call launches on dispatcher in a fresh scope and uses the engine property, and the
        // method returns without waiting for the engine call.
        CoroutineScope(dispatcher).launch {
            engine?.pauseAudioMixing()
        }
    }

    /**
     * 恢复音频播放
     */
    fun resumePlay() {
        if (!isEngineReady()) {
            return
        }
        CoroutineScope(dispatcher).launch {
            engine?.resumeAudioMixing()
        }
    }

    /**
     * 停止音频播放
     */
    fun stopPlay() {
        if (!isEngineReady()) {
            return
        }
        CoroutineScope(dispatcher).launch {
            engine?.stopAudioMixing()
        }
    }

    /**
     * 设置是否使用扬声器播放
     */
    fun setSpeakerphoneEnabled(enable: Boolean) {
        // Unlike the play commands, this skips isEngineReady, so a missing engine is silently
        // ignored.
        getEngine()?.setEnableSpeakerphone(enable)
    }

    /**
     * 获取当前播放的位置，单位毫秒
     */
    fun getCurrentPosition(): Int {
        // Returns 0 when there is no engine, which looks the same as a real position of 0.
        return getEngine()?.audioMixingCurrentPosition ?: 0
    }

    /**
     * 获取到当前播放音频的总时长
     */
    fun getDuration(): Int {
        // A result of 0 can also mean that no engine exists.
        return getEngine()?.audioMixingDuration ?: 0
    }
}
