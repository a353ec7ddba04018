/*
 * Runs one find-mode session for a single tracker IMEI. At construction it subscribes to six
 * IMEI-keyed events. A session starts either by switching the device's work mode or by adopting a
 * mode the device already reports. Device and phone positions are then turned into a distance and
 * fed into a search helper, whose listener sets the status codes. When the helper reaches its
 * close-range stage, a starter coroutine waits for requestProximityScan, and after that a loop
 * polls the BLE/Wi-Fi searcher every 1.5 s. An end event marks the task as ending, exitFindMode
 * restores normal mode when needed, and reset fires onEnd, clears the callbacks and cancels the
 * scope, which also serves as the running flag.
 */
package com.ixvonia.sdk.tracker.task.find

import android.content.Context
import android.os.Build
import com.ixvonia.sdk.tracker.BooleanFlagEvent
import com.ixvonia.sdk.tracker.BooleanStateEvent
import com.ixvonia.sdk.tracker.ClassLogger
import com.ixvonia.sdk.tracker.CloseRangeSearcher
import com.ixvonia.sdk.tracker.DevicePositionEvent
import com.ixvonia.sdk.tracker.FindTaskIdAppender
import com.ixvonia.sdk.tracker.FindTaskKeyAppender
import com.ixvonia.sdk.tracker.GeoUtils
import com.ixvonia.sdk.tracker.TrackerOnlineEvent
import com.ixvonia.sdk.tracker.PairValueEvent
import com.ixvonia.sdk.tracker.PhonePositionEvent
import com.ixvonia.sdk.tracker.StringBuilderFactory
import com.ixvonia.sdk.tracker.StringConcatHelper
import com.ixvonia.sdk.tracker.UTracker
import com.ixvonia.sdk.tracker.WorkModeRequestEvent
import com.ixvonia.sdk.tracker.WorkModeUpdater
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.error.ULifeException
import com.ixvonia.sdk.tracker.extension.checkPermissionGranted
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.task.tools.ble.BleManager
import com.ixvonia.sdk.tracker.task.tools.wifi.WifiHelper
import com.ixvonia.sdk.tracker.tracker.ITrackerDevice
import com.ixvonia.sdk.tracker.tracker.WorkMode
import com.ixvonia.sdk.tracker.util.RequestUtil
import com.ixvonia.sdk.tracker.util.Utils
import com.ixvonia.sdk.tracker.util.continuation
import com.ixvonia.sdk.tracker.util.pauseContinuation
import com.ixvonia.sdk.tracker.util.resetContinuation
import com.ixvonia.sdk.tracker.util.resumeContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description: 寻宠模式任务
 */
class FindTask(private val mImei: String) {
    /**
     * Read-only view of the constructor IMEI; the event handlers compare against it and
     * unbindEvents releases bindings by it.
     */
    val imei: String get() = mImei
    /**
     * Replaced on every executeFindModeTask call, even when a session is already running;
     * waitingForStartProximityScan and exitFindMode pass it to WorkModeUpdater. It stays null
     * until the first call.
     */
    private var device: ITrackerDevice? = null
    /**
     * Status code carried in every FindModeStatus. Assigned values: -1 after reset or a failed
     * start, 0 on an end event, 1 once started, 2/3/4 from helper modes 16/32/48, 6 on timeout or
     * Wi-Fi loss, 7 on each close-range report, 8 on missing permissions, 9 on a failed mode
     * switch. Position handlers need at least 1; requestProximityScan needs at least 5.
     */
    internal var state: Int = -1

    /** 设备工作模式，默认为正常模式 */
    var workMode: WorkMode = WorkMode.WORK_MODE_NORMAL

    /** 跟随时的状态，默认为关闭 */
    internal var trackState = 0

    /**
     * Created fresh for each session with a SupervisorJob on IO, so a failing child does not
     * cancel the others. isRunning reads its isActive, so a null or cancelled scope means idle.
     */
    private var scope: CoroutineScope? = null
    /**
     * Startup coroutine launched by executeFindModeTask; reset cancels it along with the scope.
     */
    private var executeJob: Job? = null
    /**
     * Holds the starter coroutine from helper mode 64. The far-position modes cancel it and set it
     * to null before reporting.
     */
    private var proximityJob: Job? = null
    /**
     * Polling loop started by enterCloseRangePetFind. requestProximityScan checks whether it is
     * active to tell "already searching" apart from "still starting".
     */
    private var closeRangeJob: Job? = null

    /**
     * 判断指令是否成功
     */
    var findModeEnabled = false

    /**
     * 设备位置信息
     */
    private var devicePosition: DevicePosition? = null

    /**
     * 手机位置信息
     */
    @Volatile
    var phoneLatitude: Double? = null

    /**
     * Written together with phoneLatitude by the phone-position handler (IO) and by
     * executeFindModeTask, and read by updateDevicePosition from other coroutines, hence volatile.
     */
    @Volatile
    var phoneLongitude: Double? = null

    /**
     * 获取ble设备的mac地址
     */
    private var deviceMac: String? = null

    /**
     * 近场搜索成功回调
     */
    internal var lifeCallBack: LifeCallBack? = null

    /**
     * 设备端任务是否已结束
     */
    private var deviceEnded: Boolean = false

    /**
     * 是否正在结束任务
     */
    var isEnding: Boolean = false
        /**
         * Only markEnding and reset change this, so event handlers can read it to drop duplicate
         * end or offline events.
         */
        private set

    /**
     * Pause in milliseconds between close-range reports; the delay is also the loop's cancellation
     * point.
     */
    private val retryDelayMillis = 1500L

    /**
     * This and the three callbacks below are filled by executeFindModeTask only while null, so the
     * first set given wins until reset clears them.
     */
    internal var onStarted: (() -> Unit)? = null

    /**
     * Receives every status report; executeFindModeTask also calls it directly when asked to start
     * while already running.
     */
    internal var onStatusChange: ((FindModeStatus) -> Unit)? = null

    /**
     * Consumed by reportError; when null, errors are logged elsewhere but not delivered.
     */
    private var onError: ((ULifeError) -> Unit)? = null

    /**
     * Called by invokeEndedInMainIO with the state as it stands before reset clears it.
     */
    private var onEnd: ((FindModeStatus) -> Unit)? = null

    /**
     * 近场搜索模式：位置搜索辅助类
     */
    private val proximityHelper by lazy { SearchModeHelper() }

    /**
     * 近场搜索模式：蓝牙和WiFi搜索辅助类
     */
    private val findHelper by lazy { CloseRangeSearcher() }

    /**
     * Each handler gets its own IO scope and re-checks the key, ignoring events meant for other
     * IMEIs.
     */
    init {
        // Device positions are used only while running, at state 1 or above, and not ending. The
        // stored position is reused whenever the phone moves.
        DevicePositionEvent.INSTANCE.bindEvent(mImei, CoroutineScope(Dispatchers.IO)) { (key, position) ->
            if (!matchesImei(key)) {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  Dev 寻宠模式收到位置更新，IMEI不匹配，不处理该条消息 checkImei:")
                        .append(matchesImei(key)).toString(), null
                )
                return@bindEvent
            }
            if (!isRunning()) {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  Dev 寻宠模式收到位置更新，但当前任务未运行，不处理该条消息 isRunning:")
                        .append(isRunning()).toString(), null
                )
                return@bindEvent
            }
            // State 1 is set only after startup succeeds, so positions pushed before that are
            // dropped rather than fed to a helper with no listener.
            if (state >= 1 && !isEnding) {
                devicePosition = position
                if (devicePosition != null) {
                    logWithCoroutine(
                        LogLevel.DEBUG, FindTask::class.java.simpleName,
                        FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  Dev 寻宠模式收到aws消息，位置更新 ")
                            .append(position).toString(), null
                    )
                    // Recomputes the phone-to-device distance with the current phone coordinates.
                    updateDevicePosition(position)
                }
                return@bindEvent
            }
            logWithCoroutine(
                LogLevel.DEBUG, FindTask::class.java.simpleName,
                FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  Dev 寻宠模式收到设备位置更新，但当前state=")
                    .append(state).append(" 小于 (TASK_START:1) 或 正在结束任务 isEnding = ")
                    .append(isEnding).append("，直接忽略该条消息").toString(), null
            )
        }
        // Phone positions update the stored coordinates. The distance is recomputed only if a
        // device position has already arrived; otherwise the coordinates just wait for it.
        PhonePositionEvent.INSTANCE.bindEvent(mImei, CoroutineScope(Dispatchers.IO)) { (key, phonePosition) ->
            if (!matchesImei(key)) {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  Phone 寻宠模式收到位置更新，IMEI不匹配，不处理该条消息 checkImei:")
                        .append(matchesImei(key)).toString(), null
                )
                return@bindEvent
            }
            if (!isRunning()) {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  phone 寻宠模式收到位置更新，但当前任务未运行，不处理该条消息 isRunning:")
                        .append(isRunning()).toString(), null
                )
                return@bindEvent
            }
            if (state >= 1 && !isEnding) {
                // WGS-84 coordinates overwrite the 0.0 defaults that executeFindModeTask may have
                // set.
                phoneLatitude = phonePosition.wsg84Latitude
                phoneLongitude = phonePosition.wsg84Longitude
                devicePosition?.let {
                    logWithCoroutine(
                        LogLevel.DEBUG, FindTask::class.java.simpleName,
                        FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  Phone 寻宠模式收到位置更新，lat:")
                            .append(phoneLatitude).append(" lng:").append(phoneLongitude).toString(), null
                    )
                    updateDevicePosition(it)
                }
                return@bindEvent
            }
            logWithCoroutine(
                LogLevel.DEBUG, FindTask::class.java.simpleName,
                FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  Phone 寻宠模式收到位置更新，但当前state=")
                    .append(state).append(" 小于 (TASK_START:1) 或 正在结束任务 isEnding = ")
                    .append(isEnding).append("，直接忽略该条消息").toString(), null
            )
        }
        // End event whose payload says whether the device went offline. It is sent by the
        // work-mode handler (false), the online handler (true) and a failed start (false).
        BooleanStateEvent.INSTANCE.bindEvent(mImei, CoroutineScope(Dispatchers.IO)) { (key, isDeviceOffline) ->
            if (!matchesImei(key)) {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    StringConcatHelper.concat(
                        FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  寻宠模式收到结束事件，IMEI不匹配(imei："),
                        key, ")，不处理该条消息"
                    ), null
                )
                return@bindEvent
            }
            // A running task that is already ending ignores repeats, so exitFindMode runs at most
            // once per session.
            if (isRunning() && isEnding) {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    getTaskContext().append(imei).append("  寻宠模式收到结束事件，但当前正处于结束中，直接忽略该条消息").toString(), null
                )
                return@bindEvent
            }
            // Set before exiting so onEnd reports 0: reset calls invokeEndedInMainIO before it
            // puts state back to -1.
            state = 0
            if (isRunning()) {
                // Marking first makes the online and end handlers drop further events while the
                // suspending exit runs.
                markEnding()
                // Announces false for this IMEI on BooleanFlagEvent; that event is only sent,
                // never bound, here.
                BooleanFlagEvent.INSTANCE.sendEvent(Pair(imei, false))
                exitFindMode(isDeviceOffline)
                return@bindEvent
            }
            logWithCoroutine(
                LogLevel.DEBUG, FindTask::class.java.simpleName,
                FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  寻宠模式收到结束事件，但当前任务未运行，直接结束，当前state：")
                    .append(state).toString(), null
            )
            // When idle, no device command is sent; only onEnd fires, and it may be null.
            invokeEndedInMainIO()
        }
        // Work-mode changes reported for the device, used both to end a running session and to
        // adopt a find mode the device started itself.
        WorkModeRequestEvent.INSTANCE.bindEvent(mImei, CoroutineScope(Dispatchers.IO)) { pair ->
            val (key, mode) = pair
            if (!matchesImei(key)) {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    StringConcatHelper.concat(
                        FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  寻宠模式收到模式改变消息，IMEI不匹配(imei："),
                        key, ")，不处理该条消息"
                    ), null
                )
                return@bindEvent
            }
            // While running or ending, only NORMAL, or TRACK with trackState 0, ends the session;
            // every other mode is ignored.
            if (isRunning() || isEnding) {
                if (matchesImei(key) && isRunning() && (mode == WorkMode.WORK_MODE_NORMAL || (mode == WorkMode.WORK_MODE_TRACK && trackState == 0))
                ) {
                    // A second request after deviceEnded is set is dropped, so only one end event
                    // is sent.
                    if (deviceEnded) {
                        logWithCoroutine(
                            LogLevel.DEBUG, FindTask::class.java.simpleName,
                            getTaskContext().append(imei).append("  寻宠模式任务正在结束中，忽略该条消息").toString(), null
                        )
                        return@bindEvent
                    }
                    workMode = mode
                    logWithCoroutine(
                        LogLevel.DEBUG, FindTask::class.java.simpleName,
                        getTaskContext().append(imei).append("  寻宠模式变更，寻宠模式任务运行中，结束寻宠模式任务").toString(), null
                    )
                    // Tells exitFindMode the device has already left find mode, so it resets
                    // without sending NORMAL back.
                    deviceEnded = true
                    // Ends through the same end-event path with offline false.
                    BooleanStateEvent.INSTANCE.sendEvent(Pair(imei, false))
                }
                return@bindEvent
            }
            // Idle with local NORMAL: a device mode other than NORMAL or TRACK is adopted and a
            // type 1 session starts. For example, FIND arriving sets workMode to FIND, and type 1
            // keeps FIND instead of replacing it with FIND_WITHOUT_BLE_WIFI.
            if (workMode == WorkMode.WORK_MODE_NORMAL && mode != WorkMode.WORK_MODE_NORMAL && mode != WorkMode.WORK_MODE_TRACK) {
                // Nothing starts if UTracker has no device for the key.
                UTracker.getDevice(key)?.let {
                    logWithCoroutine(
                        LogLevel.DEBUG, FindTask::class.java.simpleName,
                        FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  isRunning:")
                            .append(isRunning()).append(" 当前设备模式：").append(workMode)
                            .append(" 同步到寻找模式 ").append(mode).toString(), null
                    )
                    workMode = mode
                    // No callbacks are passed here, so the session uses whichever ones remain set,
                    // possibly none.
                    executeFindModeTask(1, it)
                }
            }
            logWithCoroutine(
                LogLevel.DEBUG, FindTask::class.java.simpleName,
                getTaskContext().append(imei).append("  当前寻宠模式任务未运行，收到设备模式 ")
                    .append(pair).append("，当前处于 ").append(workMode)
                    .append("，直接忽略该条消息").toString(), null
            )
        }
        // Bluetooth/Wi-Fi scan results: the first element is kept as deviceMac. It later goes to
        // startSearch and is used as the name in the Wi-Fi branch of the close-range loop.
        PairValueEvent.INSTANCE.bindEvent(mImei, CoroutineScope(Dispatchers.IO)) { (key, scanResult) ->
            if (!matchesImei(key)) {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    StringConcatHelper.concat(
                        FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  寻宠模式收到蓝牙或Wi-Fi信息，IMEI不匹配(imei："),
                        key, ")，不处理该条消息"
                    ), null
                )
                return@bindEvent
            }
            if (!isRunning()) {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  寻宠模式收到蓝牙或Wi-Fi信息，但当前任务未运行，不处理该条消息 isRunning:")
                        .append(isRunning()).toString(), null
                )
                return@bindEvent
            }
            // Overwritten by each result while running, so the latest scan wins.
            deviceMac = scanResult.first
        }
        // Online notifications only act on an offline report for a running task that is not
        // ending.
        TrackerOnlineEvent.INSTANCE.bindEvent(mImei, CoroutineScope(Dispatchers.IO)) { (key, trackerOnlineBean) ->
            if (!matchesImei(key)) {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    StringConcatHelper.concat(
                        FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  寻宠模式收到离,在线通知线通知(isOnline:")
                            .append(trackerOnlineBean.isOnline).append(")，IMEI不匹配(imei："),
                        key, ")，不处理该条消息"
                    ), null
                )
                return@bindEvent
            }
            // Drops offline reports once ending, so the error and end event are not issued twice.
            if (isEnding) {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  寻宠模式收到离,在线通知线通知(isOnline:")
                        .append(trackerOnlineBean.isOnline)
                        .append(")，但当前正处于结束中，不重复结束，直接忽略该条消息").toString(), null
                )
                return@bindEvent
            }
            // Reports DEVICE_OFFLINE_ERROR, then sends the end event with true, so exitFindMode
            // resets without trying to reach the device.
            if (matchesImei(key) && !trackerOnlineBean.isOnline && isRunning()) {
                logWithCoroutine(
                    LogLevel.ERROR, FindTask::class.java.simpleName,
                    getTaskContext().append(imei).append("  寻宠模式收到离线通知，设备离线").toString(), null
                )
                invokeErrorInMainIO(Error.DEVICE_OFFLINE_ERROR)
                BooleanStateEvent.INSTANCE.sendEvent(Pair(imei, true))
            }
        }
    }

    /**
     * True only while a session scope exists and has not been cancelled, that is, from
     * executeFindModeTask until reset.
     */
    fun isRunning(): Boolean {
        return scope?.isActive == true
    }

    /**
     * Releases each of the six bindings made in init, keyed by this IMEI.
     */
    fun unbindEvents() {
        BooleanStateEvent.INSTANCE.release(imei)
        DevicePositionEvent.INSTANCE.release(imei)
        PhonePositionEvent.INSTANCE.release(imei)
        WorkModeRequestEvent.INSTANCE.release(imei)
        PairValueEvent.INSTANCE.release(imei)
        TrackerOnlineEvent.INSTANCE.release(imei)
    }

    /**
     * Called by the end handler before exitFindMode; reset clears it.
     */
    fun markEnding() {
        isEnding = true
    }

    /**
     * Plain string equality against the constructor IMEI.
     */
    fun matchesImei(imei: String) = imei == this@FindTask.imei

    /**
     * Delivers mode-switch errors from the starter to the caller's LifeCallBack on Main, in a new
     * scope independent of the task scope.
     */
    private fun handleProximityError(error: ULifeError) {
        CoroutineScope(Dispatchers.Main).launch {
            lifeCallBack?.onError(error)
        }
    }

    /**
     * Ignores null and already-cancelled jobs, so it can be applied to all job fields at once.
     */
    private fun cancelJob(job: Job?) {
        if (job != null && !job.isCancelled) {
            job.cancel()
        }
    }

    private fun noOp(task: FindTask) {}

    /**
     * 日志前缀，后接 IMEI
     */
    private fun getTaskContext(): StringBuilder = FindTaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")

    /**
     * 搜索超时回调
     */
    private fun onSearchTimeout() {
        // Passed to startSearch as its timeout callback. It uses state 6, the same code as Wi-Fi
        // loss, and calls reportStatusChange directly on whatever thread the searcher uses.
        state = 6
        ClassLogger.log(
            FindTask::class.java, "getSimpleName(...)", LogLevel.ERROR,
            getTaskContext().append(imei).append("  搜索信号超时，当前state：").append(state).toString()
        )
        reportStatusChange(null)
    }

    /**
     * Wraps the error's value and code in a ULifeException and passes it to Process.processError
     * with the current status and onError; does nothing if onError is null.
     */
    fun reportError(error: Error) {
        onError?.let {
            Process.processError(
                ULifeException(error.value, error.code),
                error.value, FindModeStatus(state, workMode), it
            )
        }
    }

    /**
     * Suspends until the error report has run on the main dispatcher.
     */
    suspend fun invokeErrorInMainIO(error: Error) {
        withContext(Dispatchers.Main) { reportError(error) }
    }

    /**
     * Builds the status from the current state and workMode at call time, plus optional
     * close-range info.
     */
    fun reportStatusChange(info: LocationInfo?) {
        ClassLogger.log(
            FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
            getTaskContext().append(imei).append("  回调当前state:").append(state).toString()
        )
        // A null onStatusChange makes this a log-only call.
        onStatusChange?.invoke(FindModeStatus(state, workMode, info))
    }

    /**
     * Main-thread wrapper used by coroutines on the IO scope; info defaults to null for plain
     * state changes.
     */
    suspend fun invokeStatusChangeInMainIO(info: LocationInfo? = null) {
        withContext(Dispatchers.Main) {
            reportStatusChange(info)
        }
    }

    /**
     * reset calls this before clearing state and callbacks, so onEnd sees the ending state, for
     * example 0 from an end event.
     */
    suspend fun invokeEndedInMainIO() = withContext(Dispatchers.Main) {
        ClassLogger.log(
            FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
            FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  FindTask已结束 onEnd is null: ")
                .append(onEnd == null).toString()
        )
        onEnd?.invoke(FindModeStatus(state, workMode, null))
    }

    /**
     * 进入近场宠模式
     *
     * @param imei IMEI
     */
    fun enterCloseRangePetFind(imei: String) {
        // Starts the searcher for this IMEI; deviceMac stays null if no scan result has arrived.
        findHelper.startSearch(
                imei,
                deviceMac,
                ::onSearchTimeout
        )
        // Registers the searcher's screen receiver with the context from Utils.
        findHelper.registerScreenReceiver(Utils.getContext())
        // Runs on the task scope, so reset or a far-position helper mode cancels it. The loop has
        // no exit of its own.
        closeRangeJob = scope?.launch {
            while (true) {
                val type: Int
                val name: String?
                val mac: String?
                when {
                    // BLE is preferred when Bluetooth is on, connected for this IMEI and not
                    // marked disappeared; it reports type 0.
                    BleManager.getInstance().isBlueEnable && BleManager.getInstance().isConnected(this@FindTask.imei) && !findHelper.isBleDisappeared() -> {
                        ClassLogger.log(
                            FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
                            getTaskContext().append(this@FindTask.imei).append("  蓝牙有信号且打开，优先蓝牙").toString()
                        )
                        name = findHelper.getBleDeviceName()
                        mac = findHelper.getTargetBleMac()
                        type = 0
                    }

                    // Reached when BLE is unusable and Wi-Fi has disappeared. State 6 is reported
                    // first, then the loop still builds a type 3 entry with an empty name and mac.
                    // State 7 below overwrites it, so each such pass reports 6 and then 7.
                    findHelper.isWifiDisappeared() -> {
                        ClassLogger.log(
                            FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
                            FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  ble : enable: ")
                                .append(BleManager.getInstance().isBlueEnable).append(" isDisappeared: ")
                                .append(findHelper.isBleDisappeared()).append("，wifi: enable: ")
                                .append(WifiHelper.getInstance().isWifiEnabled).append(" isDisappeared: ")
                                .append(findHelper.isWifiDisappeared()).toString()
                        )
                        state = 6
                        logWithCoroutine(
                            LogLevel.ERROR, FindTask::class.java.simpleName,
                            FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  信号丢失 wifi lost: ")
                                .append(findHelper.isWifiDisappeared()).append("，ble lost: ")
                                .append(findHelper.isBleDisappeared()).append("，当前state：")
                                .append(state).append(' ').toString(), null
                        )
                        invokeStatusChangeInMainIO()
                        name = ""
                        mac = ""
                        type = 3
                    }

                    else -> {
                        // BLE is unusable but Wi-Fi is still present: type 1, named by deviceMac,
                        // with the searcher's target Wi-Fi mac.
                        ClassLogger.log(
                            FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
                            getTaskContext().append(this@FindTask.imei).append("  蓝牙无信号，wifi有信号，使用wifi").toString()
                        )
                        name = deviceMac
                        mac = findHelper.getTargetWifiMac()
                        type = 1
                    }
                }

                // Distance, signal and trend are read after the branch, so they come from the
                // searcher regardless of which source was chosen.
                val distance = findHelper.getDistance()
                val signalStrength = findHelper.getSignalStrength()
                val updateTrendStatus = findHelper.updateTrendStatus()

                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    getTaskContext().append(this@FindTask.imei).append("  信号强度为 ").append(signalStrength).toString(), null
                )

                // Resets the trend when the distance is 20 or less, excluding 100. For example, 15
                // resets it, while 20 exactly also resets and 100 or 35 leave it as is.
                if (distance != 100 && distance <= 20) findHelper.resetTrend()

                // A null name becomes an empty string in the report.
                val locationInfo = LocationInfo(type, name ?: "", mac!!, signalStrength, updateTrendStatus, distance)
                // Every pass ends at state 7, including the Wi-Fi-lost pass that first reported 6.
                state = 7
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    getTaskContext().append(this@FindTask.imei).append("  当前距离信息：").append(locationInfo)
                        .append("，当前state：").append(state).toString(), null
                )

                // Suspends until the report has run on Main before pausing, so reports never
                // overlap.
                invokeStatusChangeInMainIO(locationInfo)
                delay(retryDelayMillis)
            }
        }
    }

    /**
     * 开启寻人寻宠模式
     *
     * @param type 为 1 时表示同步设备端已开启的寻宠模式
     */
    fun executeFindModeTask(
            type: Int, device: ITrackerDevice, wsg84Latitude: Double = 0.0, wsg84Longitude: Double = 0.0,
            onStarted: (() -> Unit)? = null,
            onFindModeStatusChange: ((FindModeStatus) -> Unit)? = null,
            onError: ((ULifeError) -> Unit)? = null,
            onEnd: ((FindModeStatus) -> Unit)? = null
    ) {
        // Device and phone coordinates are overwritten even when already running. The 0.0 defaults
        // mean a type 1 sync starts with the phone at 0,0 until a phone event arrives.
        this.device = device
        this.phoneLatitude = wsg84Latitude
        this.phoneLongitude = wsg84Longitude
        // Callbacks are filled only when empty, so a repeated call cannot replace the ones from
        // the active session.
        if (this.onStatusChange == null) {
            this.onStatusChange = onFindModeStatusChange
        }
        if (this.onError == null) {
            this.onError = onError
        }
        if (this.onEnd == null) {
            this.onEnd = onEnd
        }
        if (this.onStarted == null){
            this.onStarted = onStarted
        }

        // An active session is not restarted; the caller just gets the current status through
        // onStatusChange.
        if (isRunning()) {
            ClassLogger.log(
                FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
                StringConcatHelper.concat(getTaskContext(), imei, "  寻宠模式任务已在运行中")
            )
            this.onStatusChange?.invoke(FindModeStatus(state, workMode, null))
           return
        }
        // Clears helper state from any earlier session before new positions flow in.
        proximityHelper.reset()

        // A fresh scope per session; reset cancels it and sets it to null.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        executeJob = scope?.launch {
            // Cleared so an end request left over from an earlier session does not suppress
            // exitFindMode's mode switch.
            deviceEnded = false
            // Type 1 adopts a mode the device already runs and sends no command. It keeps FIND as
            // is and otherwise records FIND_WITHOUT_BLE_WIFI.
            if (type == 1) {//设备回复的
                if(workMode!= WorkMode.WORK_MODE_FIND) workMode = WorkMode.WORK_MODE_FIND_WITHOUT_BLE_WIFI
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    getTaskContext().append(imei).append("  同步remote开启 FindTask").toString(), null
                )
                findModeEnabled = true
            } else {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    getTaskContext().append(imei).append("  SDK调用方开启 FindTask").toString(), null
                )
                // Any other type asks the device for FIND_WITHOUT_BLE_WIFI; the boolean result
                // decides whether the session continues, and the success callback records the
                // confirmed mode.
                findModeEnabled = WorkModeUpdater.setWorkMode(
                    device,
                    WorkMode.WORK_MODE_FIND_WITHOUT_BLE_WIFI,
                    { mode ->
                        workMode = mode
                        ClassLogger.log(
                            FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
                            getTaskContext().append(imei).append("  设置寻人寻宠模式成功").toString()
                        )
                    },
                    {
                        ClassLogger.log(
                            FindTask::class.java, "getSimpleName(...)", LogLevel.ERROR,
                            getTaskContext().append(imei).append("  设置寻人寻宠模式失败").toString()
                        )
                    }
                )
            }
            // On success, onStarted runs on Main before the listener is installed and state 1 is
            // set.
            if (findModeEnabled) {
                withContext(Dispatchers.Main) { this@FindTask.onStarted?.invoke() }
                // The helper reports a mode and whether it repeats the previous one. Repeats of
                // 16/32/48 are silent, so each of these states is reported only on entry.
                proximityHelper.setListener { mode, isSameModeLast ->
                    when (mode) {
                        16 -> { // 设备位置为10分钟前的位置
                            if (!isSameModeLast) {
                                // Leaving the close-range stage stops the searcher, resets the
                                // continuation and cancels both jobs, so the polling loop cannot
                                // report over the new state.
                                if (proximityJob != null || closeRangeJob != null) {
                                    // 先关闭近场搜索
                                    findHelper.stop()
                                    resetContinuation()
                                    listOf(proximityJob, closeRangeJob).forEach { cancelJob(it) }
                                    proximityJob = null
                                    closeRangeJob = null
                                }
                                noOp(this@FindTask)
                                state = 2
                                ClassLogger.log(
                                    FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
                                    FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  当前设备位置为10分钟前的位置，当前state：")
                                        .append(state).toString()
                                )
                                // Reported from a new Main scope rather than the task scope.
                                CoroutineScope(Dispatchers.Main).launch {
                                    onStatusChange?.invoke(FindModeStatus(state, workMode))
                                }
                            }
                        }
                        32 -> { // 查询到位置信息，为10分钟内的位置信息，且为基站定位信号
                            if (!isSameModeLast) {
                                if (proximityJob != null || closeRangeJob != null) {
                                    // 先关闭近场搜索
                                    findHelper.stop()
                                    resetContinuation()
                                    listOf(proximityJob, closeRangeJob).forEach { cancelJob(it) }
                                    proximityJob = null
                                    closeRangeJob = null
                                }
                                noOp(this@FindTask)
                                state = 3
                                ClassLogger.log(
                                    FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
                                    FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  查询到位置信息，为10分钟内的位置信息，且为基站定位信号，当前state：")
                                        .append(state).toString()
                                )
                                CoroutineScope(Dispatchers.Main).launch {
                                    onStatusChange?.invoke(FindModeStatus(state, workMode))
                                }
                            }
                        }
                        48 -> { // 设备位置为GPS或Wi-Fi信号，且距离目标100米以外
                            if (!isSameModeLast) {
                                if (proximityJob != null || closeRangeJob != null) {
                                    // 先关闭近场搜索
                                    findHelper.stop()
                                    resetContinuation()
                                    listOf(proximityJob, closeRangeJob).forEach { cancelJob(it) }
                                    proximityJob = null
                                    closeRangeJob = null
                                }
                                noOp(this@FindTask)
                                state = 4
                                ClassLogger.log(
                                    FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
                                    FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  当前设备位置为GPS或Wi-Fi信号，且距离目标100米以外，当前state：")
                                        .append(state).toString()
                                )
                                CoroutineScope(Dispatchers.Main).launch {
                                    onStatusChange?.invoke(FindModeStatus(state, workMode))
                                }
                            }
                        }
                        64 -> { // 等待开始近场搜索
                            if (!isSameModeLast) {
                                // Runs on the task scope, so reset cancels it: state 5, then it pauses until
                                // requestProximityScan is called.
                                proximityJob = scope?.launch { NearbyScanStarter(this@FindTask, type).execute() }
                            } else {
                                CoroutineScope(Dispatchers.Main).launch {
                                    onStatusChange?.invoke(FindModeStatus(state, workMode))
                                }
                            }
                        }
                    }
                }
                // Set after the listener is installed, so the position handlers, which need state
                // 1 or above, only feed a helper that has its listener.
                state = 1
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    FindTaskKeyAppender.appendTaskKey(this@FindTask, getTaskContext(), "  寻人寻宠模式开启成功，当前state：")
                        .append(state).toString(), null
                )
                invokeStatusChangeInMainIO()
                // Asks the device for a fresh fix and then reads it. The result is pushed through
                // DevicePositionEvent so it takes the same path as positions the device pushes
                // itself.
                device.requestDeviceLocationUpdate({ _ ->
                    device.getDeviceLocation(
                        RequestUtil.getLangType(),
                        { location ->
                            DevicePositionEvent.INSTANCE.sendEvent(Pair(imei, location)) },
                        {
                            ClassLogger.log(
                                FindTask::class.java, "getSimpleName(...)", LogLevel.ERROR,
                                getTaskContext().append(imei).append("  初次获取设备最新位置信息失败").toString()
                            )
                        }
                    )
                }, {
                    ClassLogger.log(
                        FindTask::class.java, "getSimpleName(...)", LogLevel.ERROR,
                        getTaskContext().append(imei).append("  初次请求设备位置信息失败").toString()
                    )
                })
            } else {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    getTaskContext().append(imei).append("  设置寻人寻宠模式失败").toString(), null
                )
                // A failed start sets -1, reports FIND_MODE_ERROR, then sends the end event. The
                // end handler sees the session running with findModeEnabled false and calls
                // reset(false).
                state = -1
                invokeErrorInMainIO(Error.FIND_MODE_ERROR)
                BooleanStateEvent.INSTANCE.sendEvent(Pair(imei, false))
            }
        }
    }

    /**
     * 重置FindTask状态
     *
     * @param isEnter 是否重置搜索辅助类状态
     */
    suspend fun reset(isEnter: Boolean) {
        // Only isEnter true resets and detaches the helper and stops the searcher; exitFindMode
        // passes false only when find mode was never enabled.
        if (isEnter){
            logWithCoroutine(
                LogLevel.DEBUG, FindTask::class.java.simpleName,
                StringConcatHelper.concat(getTaskContext(), imei, "  重置searchModeHelper状态"), null
            )
            proximityHelper.reset()
            proximityHelper.setListener(null)
            findHelper.stop()
        }
        // Fired before any field is cleared, so onEnd still sees the session's state and workMode.
        invokeEndedInMainIO()
        findModeEnabled = false
        deviceEnded = false
        isEnding = false
        state = -1
        workMode = WorkMode.WORK_MODE_NORMAL
        trackState = 0
        resetContinuation()
        // Clearing all four callbacks lets the next executeFindModeTask install new ones.
        onStarted = null
        onError = null
        onEnd = null
        onStatusChange = null
        phoneLatitude = null
        phoneLongitude = null
        isEnding = false
        // Cancelling the scope makes isRunning false and cancels its children; the jobs are then
        // cancelled by reference as well and set to null.
        scope?.cancel()
        scope = null
        listOf(executeJob, proximityJob, closeRangeJob).forEach { cancelJob(it) }
        proximityJob = null
        closeRangeJob = null
    }

    /**
     * 请求开始近场搜索
     * @param callBack 近场搜索成功回调
     */
    fun requestProximityScan(callBack: LifeCallBack) {
        // Requires state 5 or above. States 6 to 9 also pass, so a caller can retry after signal
        // loss, a missing permission or a failed switch.
        if (state < 5) {
            ClassLogger.log(
                FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
                getTaskContext().append(imei).append("  还未到达开启近场搜索的状态：").append(state).toString()
            )
            callBack.onError(
                ULifeError(
                    Error.FIND_MODE_ERROR.code,
                    StringBuilderFactory.create("还未到达开启近场搜索的状态：").append(state).toString()
                )
            )
            return
        }
        // No pending continuation and an active loop means close-range search is already running.
        if (continuation == null && closeRangeJob?.isActive == true) {
            ClassLogger.log(
                FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
                StringConcatHelper.concat(getTaskContext(), imei, "  已开启近场搜索")
            )
            return
        }
        // No pending continuation and no active loop means the starter has not yet reached its
        // pause; the request is dropped and can be repeated.
        if (continuation == null && closeRangeJob?.isActive != true) {
            ClassLogger.log(
                FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
                StringConcatHelper.concat(getTaskContext(), imei, "  正在开启近场搜索中...")
            )
            return
        }
        ClassLogger.log(
            FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
            getTaskContext().append(imei).append("  主动开始近场搜索，当前state：").append(state).toString()
        )
        // Stored for the starter's permission error and success callbacks and for
        // handleProximityError.
        this.lifeCallBack = callBack
        // Resumes the starter paused in waitingForStartProximityScan.
        resumeContinuation()
    }

    /**
     * 等待开始近场搜索
     * @param imei IMEI
     */
    internal suspend fun waitingForStartProximityScan(imei: String, type: Int) {
        // Called before the loop so the first pause starts from a reset continuation.
        resetContinuation()
        // Below API 31 (Android 12) BLE scanning is gated by location permissions; from 31 it
        // needs the Bluetooth runtime permissions plus fine location.
        val blePermissions = if (Build.VERSION.SDK_INT < 31) {
            arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        } else {
            arrayOf(
                    "android.permission.BLUETOOTH_SCAN",
                    "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.BLUETOOTH_ADVERTISE",
                    "android.permission.ACCESS_FINE_LOCATION"
            )
        }
        while (true) {
            // Each pass waits for requestProximityScan. A permission failure (state 8) or a failed
            // switch (state 9) loops back to wait for the next request.
            pauseContinuation()

            val context: Context = Utils.getContext()
            if (!blePermissions.checkPermissionGranted(context)) {
                // Reports state 8 and a permission error to the callback, without asking the
                // device for anything.
                state = 8
                logWithCoroutine(
                    LogLevel.ERROR, FindTask::class.java.simpleName,
                    getTaskContext().append(this.imei).append("  近场搜索无蓝牙权限，当前state：").append(state).toString(), null
                )
                invokeStatusChangeInMainIO()
                withContext(Dispatchers.Main) {
                    lifeCallBack?.onError(ULifeError(Error.FIND_MODE_ERROR.code, "近场搜索无蓝牙权限"))
                }
                continue
            }

            logWithCoroutine(
                LogLevel.DEBUG, FindTask::class.java.simpleName,
                StringConcatHelper.concat(getTaskContext(), this.imei, "  近场搜索开启中"), null
            )

            // A type 1 session already in FIND needs no command; otherwise FIND is requested.
            // Success records the mode, and failure posts the error through handleProximityError.
            val published = when {
                type == 1 && workMode == WorkMode.WORK_MODE_FIND -> true
                else -> WorkModeUpdater.setWorkMode(device, WorkMode.WORK_MODE_FIND, { workMode = it },
                        { handleProximityError(it) })
            }

            if (published) {
                logWithCoroutine(
                    LogLevel.DEBUG, FindTask::class.java.simpleName,
                    StringConcatHelper.concat(getTaskContext(), this.imei, "  近场搜索已开启"), null
                )
                break
            }

            state = 9
            logWithCoroutine(
                LogLevel.ERROR, FindTask::class.java.simpleName,
                getTaskContext().append(this.imei).append("  近场搜索开启失败，当前state：").append(state).toString(), null
            )
            invokeStatusChangeInMainIO()
        }

        // Success goes to the stored callback on Main before the polling loop starts on the task
        // scope.
        withContext(Dispatchers.Main) { lifeCallBack?.onSuccess(workMode) }
        enterCloseRangePetFind(imei)
    }

    /**
     * 退出寻宠模式
     *
     * @param isDeviceOffline 是否设备离线
     */
    private suspend fun exitFindMode(isDeviceOffline: Boolean) {
        // Never enabled: there is no device mode to undo, so it resets without touching the helper
        // or searcher.
        if (!findModeEnabled) {
            logWithCoroutine(
                LogLevel.DEBUG, FindTask::class.java.simpleName,
                StringConcatHelper.concat(
                    FindTaskIdAppender.appendTaskId(this, StringBuilder(), "  IMEI:"), imei,
                    "  寻宠模式未开启，直接结束任务"
                ), null
            )
            reset(false)
            return
        }
        // Offline: the device cannot be reached, so it resets without sending NORMAL.
        if (isDeviceOffline) {
            logWithCoroutine(
                LogLevel.ERROR, FindTask::class.java.simpleName,
                StringConcatHelper.concat(getTaskContext(), imei, "  设备离线结束"), null
            )
            reset(true)
            return
        }
        // The device ended the session itself (see the work-mode handler), so the local task only
        // follows it.
        if (deviceEnded) {
            logWithCoroutine(
                LogLevel.DEBUG, FindTask::class.java.simpleName,
                StringConcatHelper.concat(getTaskContext(), imei, "  设备收到已结束状态，本地任务同步结束"), null
            )
            deviceEnded = false
            reset(true)
            return
        }
        // Asks for NORMAL. The result is only logged; the local mode becomes NORMAL and reset runs
        // either way.
        val result = WorkModeUpdater.setWorkMode(device, WorkMode.WORK_MODE_NORMAL)
        logWithCoroutine(
            LogLevel.DEBUG, FindTask::class.java.simpleName,
            getTaskContext().append(imei).append("  退出寻宠模式：Set ").append(WorkMode.WORK_MODE_FIND)
                .append(" to ").append(WorkMode.WORK_MODE_NORMAL).append("  Result: ").append(result).toString(), null
        )
        workMode = WorkMode.WORK_MODE_NORMAL
        reset(true)
    }

    /**
     * 更新设备位置信息
     *
     * @param position 设备位置信息
     */
    private fun updateDevicePosition(position: DevicePosition) {
        // Called from both position handlers with the latest device fix.
        ClassLogger.log(
            FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
            getTaskContext().append(imei).append("  设备位置：latitude: ").append(position.latitude)
                .append(" longitude: ").append(position.longitude).toString()
        )
        ClassLogger.log(
            FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
            getTaskContext().append(imei).append("  手机位置：latitude: ").append(phoneLatitude)
                .append(" longitude: ").append(phoneLongitude).toString()
        )
        // Distance in metres between the device, with missing coordinates taken as 0.0, and the
        // phone coordinates.
        val distance = GeoUtils.distanceMeters(
                position.latitude?.toDouble() ?: 0.0,
                position.longitude?.toDouble() ?: 0.0,
                phoneLatitude!!,
                phoneLongitude!!
        )
        ClassLogger.log(
            FindTask::class.java, "getSimpleName(...)", LogLevel.DEBUG,
            getTaskContext().append(imei).append("  更新设备位置distance:").append(distance).toString()
        )
        // The helper gets the position, the distance and whether BLE is connected for this IMEI;
        // it then drives the listener installed in executeFindModeTask.
        proximityHelper.updateDevicePosition(
                position,
                distance,
                BleManager.getInstance().isConnected(imei)
        )
    }
}
