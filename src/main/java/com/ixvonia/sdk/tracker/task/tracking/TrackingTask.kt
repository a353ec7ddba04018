/*
 * Keeps one tracker device, identified by IMEI, in tracking work mode. It switches the device to
 * track mode, sends a heartbeat property every minute, and forwards positions, GPS faults and
 * offline errors to caller callbacks on the main thread. Five event listeners bound in init drive
 * the task, and "running" just means `scope` is active. Every way of ending goes through a
 * BooleanSwitchEvent whose handler calls markEnding, then exitTrackingMode, which always finishes
 * in reset. releaseResources unbinds the listeners.
 */
package com.ixvonia.sdk.tracker.task.tracking

import com.ixvonia.sdk.tracker.BooleanSwitchEvent
import com.ixvonia.sdk.tracker.ClassLogger
import com.ixvonia.sdk.tracker.DevicePositionRequestEvent
import com.ixvonia.sdk.tracker.IntValueEvent
import com.ixvonia.sdk.tracker.TrackerOnlineStateEvent
import com.ixvonia.sdk.tracker.TrackingTaskIdAppender
import com.ixvonia.sdk.tracker.UTracker
import com.ixvonia.sdk.tracker.WorkModeResultEvent
import com.ixvonia.sdk.tracker.WorkModeUpdater
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.error.ULifeException
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.tracker.ITrackerDevice
import com.ixvonia.sdk.tracker.tracker.WorkMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

class TrackingTask(val mImei: String) {

    /**
     * Set by executeTracking and later handed to WorkModeUpdater when leaving track mode.
     */
    internal var device: ITrackerDevice? = null
    private var position: DevicePosition? = null
    internal var scope: CoroutineScope? = null
    /**
     * Last known work mode. It becomes WORK_MODE_TRACK when the device reports track mode first,
     * which makes executeTracking skip sending the mode command.
     */
    internal var mode: WorkMode = WorkMode.WORK_MODE_NORMAL
    /**
     * True only once the device is in track mode. exitTrackingMode reads it to decide whether the
     * device needs a NORMAL command.
     */
    var trackingStarted = false
    /**
     * The four callbacks are kept from the first executeTracking call that supplies them and are
     * cleared by reset.
     */
    private var onStarted: (() -> Unit)? = null
    private var onLocationUpdate: ((DevicePosition) -> Unit)? = null
    private var onError: ((ULifeError) -> Unit)? = null
    private var onEnd: ((WorkMode) -> Unit)? = null

    /**
     * Only IntValueEvent values equal to this are treated as a GPS failure; other values are
     * ignored.
     */
    private val gpsEventCode = 3
    /**
     * Throttle stamp for GPS errors. With events at 10000 ms and 10500 ms, the second is dropped
     * because 500 < 1000.
     */
    private var lastGpsTime: Long = 0
    /**
     * Set when the device itself reported a non-track mode, so exitTrackingMode ends locally
     * without sending another mode command.
     */
    private var deviceBusy = false
    /**
     * True from markEnding until the end of reset, so duplicate end and offline events are ignored
     * meanwhile.
     */
    var ending = false
        private set

    init {
        WorkModeResultEvent.INSTANCE.bindEvent(mImei, CoroutineScope(Dispatchers.IO)) {
            if (!checkImei(it.first)) {
                logDebug { "${appendTaskID()}追踪模式收到模式改变消息，但当前IMEI不匹配，不处理该条消息 checkImei:${checkImei(it.first)}" }
                return@bindEvent
            }
            // While idle, a device report of track mode starts the task itself, without caller
            // callbacks, and the remote branch of executeTracking skips setWorkMode.
            if (!isTracking() && !ending) {
                if (it.second == WorkMode.WORK_MODE_TRACK && mode != WorkMode.WORK_MODE_TRACK) {
                    logDebug { "${appendTaskID()}追踪模式任务未运行，收到设备模式 $it，Change to ${WorkMode.WORK_MODE_TRACK}" }
                    mode = it.second
                    UTracker.getDevice(it.first)?.let { d ->
                        executeTracking(it.first, d)
                    }
                }
                logDebug { "${appendTaskID()}当前任务未运行，收到设备模式 $it，当前处于 $mode，忽略该条消息" }
            } else if (checkImei(it.first) && it.second != WorkMode.WORK_MODE_TRACK && isTracking()) {
                if (!deviceBusy && !ending) {
                    mode = it.second
                    logDebug { "${appendTaskID()}模式变更，追踪模式任务运行中，结束追踪模式任务" }
                    deviceBusy = true
                    BooleanSwitchEvent.INSTANCE.sendEvent(Pair(mImei, false))
                } else {
                    logDebug { "${appendTaskID()}追踪模式任务正在结束中，忽略该条消息" }
                }
            }
        }

        DevicePositionRequestEvent.INSTANCE.bindEvent(mImei, CoroutineScope(Dispatchers.IO)) {
            if (!checkImei(it.first)) {
                logDebug { "${appendTaskID()}追踪模式收到位置更新，但当前IMEI不匹配，不处理该条消息 checkImei:${checkImei(it.first)}" }
                return@bindEvent
            }
            if (!isTracking()) {
                logDebug { "${appendTaskID()}收到位置更新，但当前追踪模式任务未运行，不处理该条消息 Track task running state: ${isTracking()}" }
                return@bindEvent
            }
            // Kept so that a repeated executeTracking call can replay the latest position.
            position = it.second
            withContext(Dispatchers.Main) {
                // Re-read on Main because reset may have cleared the position before this block
                // runs.
                val p = position ?: return@withContext
                logDebug { "${appendTaskID()}位置更新 $p" }
                onLocationUpdate?.invoke(p)
            }
        }

        IntValueEvent.INSTANCE.bindEvent(mImei, CoroutineScope(Dispatchers.IO)) {
            if (!checkImei(it.first)) {
                logDebug { "${appendTaskID()}追踪模式收到GPS异常，但当前IMEI不匹配，不处理该条消息 checkImei:${checkImei(it.first)}" }
                return@bindEvent
            }
            if (!isTracking()) {
                logDebug { "${appendTaskID()}追踪模式收到GPS异常，但当前任务未运行，不处理该条消息 Track task running state: ${isTracking()}" }
                return@bindEvent
            }
            // Throttled to at most one error per second.
            if (it.second == gpsEventCode) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastGpsTime < 1000) {
                    logDebug { "${appendTaskID()}GPS定位异常，短时间内连续消息不处理" }
                    return@bindEvent
                }
                lastGpsTime = currentTime
                logDebug { "${appendTaskID()}GPS定位异常，请检查设备是否开启GPS" }
                invokeErrorInMainIO(Error.TRACK_MODE_GPS_ERROR)
            }
        }

        // The pair's Boolean is the isOffline flag for exitTrackingMode.
        BooleanSwitchEvent.INSTANCE.bindEvent(mImei, CoroutineScope(Dispatchers.IO)) {
            if (!checkImei(it.first)) {
                logDebug { "${appendTaskID()}追踪模式收到结束事件，但IMEI不匹配(mImei:$mImei != imei：${it.first})，不处理该条消息" }
                return@bindEvent
            }
            if (isTracking() && ending) {
                logDebug { "${appendTaskID()}收到结束事件，但当前正处于结束中，直接忽略该条消息" }
                return@bindEvent
            }
            if (isTracking()) {
                markEnding()
                exitTrackingMode(it.second)
            } else {
                logDebug { "${appendTaskID()}追踪模式收到结束事件，但当前任务未运行，直接回调结束" }
                invokeEndedInMainIO()
            }
        }

        TrackerOnlineStateEvent.INSTANCE.bindEvent(mImei, CoroutineScope(Dispatchers.IO)) {
            if (!checkImei(it.first)) {
                logDebug { "${appendTaskID()}追踪模式收到离,在线通知线通知(isOnline:${it.second.isOnline})，但当前IMEI不匹配，不处理该条消息 checkImei:${checkImei(it.first)}" }
                return@bindEvent
            }
            if (ending) {
                logDebug { "${appendTaskID()}追踪模式收到离,在线通知线通知(isOnline:${it.second.isOnline})，但当前正处于结束中，不重复结束，直接忽略该条消息" }
                return@bindEvent
            }
            // Offline while running: report the error, then end with isOffline = true so no mode
            // command is sent to the offline device.
            if (checkImei(it.first) && !it.second.isOnline && isTracking()) {
                invokeErrorInMainIO(Error.DEVICE_OFFLINE_ERROR)
                logDebug { "${appendTaskID()}设备离线，追踪模式任务结束" }
                BooleanSwitchEvent.INSTANCE.sendEvent(Pair(mImei, true))
            }
        }
    }

    /**
     * reset cancels `scope` and sets it to null, so this is false both before the first start and
     * after every end.
     */
    fun isTracking(): Boolean = scope?.isActive == true

    fun markEnding() {
        ending = true
    }

    /**
     * Stores the device and any callbacks not already set. If the task is already running, it
     * replays onStarted and the last position on the calling thread and returns. Otherwise it
     * starts the tracking job.
     */
    fun executeTracking(
        imei: String,
        device: ITrackerDevice,
        onStarted: (() -> Unit)? = null,
        onLocationUpdate: ((DevicePosition) -> Unit)? = null,
        onError: ((ULifeError) -> Unit)? = null,
        onEnd: ((WorkMode) -> Unit)? = null
    ) {
        this.device = device
        if (this.onStarted == null) this.onStarted = onStarted
        if (this.onLocationUpdate == null) this.onLocationUpdate = onLocationUpdate
        if (this.onError == null) this.onError = onError
        if (this.onEnd == null) this.onEnd = onEnd

        if (isTracking()) {
            ClassLogger.d<TrackingTask>("${appendTaskID()}正处于追踪模式")
            this.onStarted?.invoke()
            this.position?.let {
                this.onLocationUpdate?.invoke(it)
            }
            return
        }

        // The job uses SupervisorJob, so when mainJob returns early the scope stays active until
        // reset cancels it.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO).apply {
            launch mainJob@{
                deviceBusy = false
                // mode is already TRACK when the device switched on its own (remote start), so no
                // command is sent.
                if (mode == WorkMode.WORK_MODE_TRACK) {
                    logDebug { "${appendTaskID()}同步remote开启 TrackingTask" }
                    trackingStarted = true
                } else {
                    logDebug { "${appendTaskID()}SDK调用方开启 TrackingTask" }
                    // 将工作模式设置为追踪模式
                    trackingStarted = WorkModeUpdater.setWorkMode(
                        device,
                        WorkMode.WORK_MODE_TRACK,
                        callbackMode = {
                            mode = it
                        },
                        callbackExt = {
                            ClassLogger.e<TrackingTask>("${appendTaskID()}開啟追蹤模式失敗 $it")
                        },
                    )
                }

                // On failure the error is reported, then a switch event is sent. Since the scope
                // is still active, the handler sees a running task, and because trackingStarted is
                // false, exitTrackingMode just resets.
                if (!trackingStarted) {
                    withContext(Dispatchers.Main) {
                        this@TrackingTask.onError?.let {
                            val error = Error.TRACK_MODE_ERROR
                            Process.processError(
                                ULifeException(error.value, error.code),
                                error.value,
                                null,
                                it
                            )
                        }
                    }
                    BooleanSwitchEvent.INSTANCE.sendEvent(Pair(imei, false))
                    return@mainJob
                }

                // 成功开启追踪模式
                withContext(Dispatchers.Main) {
                    this@TrackingTask.onStarted?.invoke()
                }

                logDebug { "${appendTaskID()}追踪模式开启成功" }

                // The heartbeat repeats until reset cancels the scope; delay is the cancellation
                // point, 60000 ms apart.
                while (true) {
                    val map = mutableMapOf<String, Any?>()
                    // 心跳：每分钟下发一次设备属性
                    map["5"] = 2
                    device.setDeviceProps(
                        0,
                        map,
                        {},
                        {}
                    )
                    logDebug { "${appendTaskID()}追踪模式心跳 $map" }
                    delay(60000)
                }
            }
        }
    }

    /**
     * Four exits, each ending in reset. Never started, offline, or device already busy only end
     * locally. Otherwise the device is commanded back to NORMAL, and the result is only logged, so
     * a failed command still ends the task.
     */
    suspend fun exitTrackingMode(
        isOffline: Boolean
    ) {

        if (!trackingStarted) {
            logDebug { "${appendTaskID()}追踪模式未开启，直接结束任务" }
            reset()
            return
        }

        if (isOffline) {
            // 设备离线，追踪任务结束
            logDebug { "${appendTaskID()}设备离线，追踪模式任务结束" }
            reset()
            return
        }
        if (deviceBusy) {
            logDebug { "${appendTaskID()}设备已经是其它状态，不需要再发其它模式指令给设备，本地任务结束即可" }
            deviceBusy = false
            reset()
            return
        }

        // 将工作模式设置回正常模式
        val exitResult =
            WorkModeUpdater.setWorkMode(
                device,
                WorkMode.WORK_MODE_NORMAL
            )
        logDebug {
            "${appendTaskID()}退出追踪模式：Set ${WorkMode.WORK_MODE_TRACK} to ${WorkMode.WORK_MODE_NORMAL}   Result: $exitResult"
        }

        mode = WorkMode.WORK_MODE_NORMAL
        reset()
    }

    /**
     * onEnd runs before the callbacks are cleared, so the caller still gets its final callback.
     * ending is cleared last so that events arriving during the reset stay ignored.
     */
    suspend fun reset() {
        mode = WorkMode.WORK_MODE_NORMAL
        invokeEndedInMainIO()
        trackingStarted = false
        position = null
        onEnd = null
        onError = null
        onStarted = null
        onLocationUpdate = null
        scope?.cancel()
        scope = null
        ending = false
    }

    /**
     * Reports the current mode, which is NORMAL when called from reset, and does nothing if onEnd
     * is null.
     */
    suspend fun invokeEndedInMainIO() {
        withContext(Dispatchers.Main) {
            logDebug { "${appendTaskID()}追踪模式任务关闭" }
            onEnd?.invoke(mode)
        }
    }

    /**
     * Unbinds all five IMEI-keyed listeners. It does not cancel a running heartbeat; reset does
     * that.
     */
    fun releaseResources() {
        // 移除所有注册的事件监听
        WorkModeResultEvent.INSTANCE.release(mImei)
        DevicePositionRequestEvent.INSTANCE.release(mImei)
        IntValueEvent.INSTANCE.release(mImei)
        BooleanSwitchEvent.INSTANCE.release(mImei)
        TrackerOnlineStateEvent.INSTANCE.release(mImei)
    }

    /**
     * Wraps the error into a ULifeException for Process.processError on Main, and does nothing
     * when onError is unset, that is before executeTracking or after reset.
     */
    suspend fun invokeErrorInMainIO(error: Error) {
        withContext(Dispatchers.Main) {
            onError?.let {
                Process.processError(
                    ULifeException(error.value, error.code),
                    error.value,
                    null,
                    it
                )
            }
        }
    }

    // 以协程方式输出本任务的调试日志
    private suspend inline fun logDebug(message: () -> String) {
        // message() is evaluated here before logging, whatever the log level.
        logWithCoroutine(LogLevel.DEBUG, TrackingTask::class.java.simpleName, message(), null)
    }

    /**
     * Builds the log prefix: the task id from TrackingTaskIdAppender, then " IMEI:", the IMEI and
     * a trailing space.
     */
    private fun appendTaskID(): String {
        return TrackingTaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")
            .append(mImei)
            .append(" ")
            .toString()
    }

    /**
     * Listeners are bound by mImei, but each handler still checks the IMEI carried in the payload.
     */
    fun checkImei(imei: String): Boolean {
        return imei == mImei
    }
}
