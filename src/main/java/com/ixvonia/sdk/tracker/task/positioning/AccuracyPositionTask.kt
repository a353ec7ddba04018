/*
 * Runs a three-step high-accuracy positioning flow for one device IMEI, moving forward on position
 * updates from shared event buses and on coroutine jobs. The init block binds four IMEI-keyed
 * events: position updates advance or end the flow, two finish events either tear it down or ask
 * the device to finish, and an offline result reports an error and then fires the teardown event.
 * start opens a fresh coroutine scope and launches step one; each step runs in its own job, which
 * a qualifying position update cancels, and steps one and two are then followed by a user-wait job
 * before the next step is launched. currentStep is the state every handler reads: -1 idle, 0 to 2
 * for steps one to three, 10 while finishing. reset cancels all work and clears callbacks, while
 * releaseEvents must be called separately to unbind the events.
 */
package com.ixvonia.sdk.tracker.task.positioning

import com.ixvonia.sdk.tracker.BooleanFlagEvent
import com.ixvonia.sdk.tracker.BooleanResultEvent
import com.ixvonia.sdk.tracker.DefaultAccuracyPositionRequest
import com.ixvonia.sdk.tracker.DevicePositionUpdateEvent
import com.ixvonia.sdk.tracker.TrackerOnlineResultEvent
import com.ixvonia.sdk.tracker.TaskIdAppender
import com.ixvonia.sdk.tracker.bean.TrackerOnlineBean
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.error.ULifeException
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceImpl
import com.ixvonia.sdk.tracker.error.Error
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

/**
 * One instance per IMEI; the init block registers its handlers at construction, so the task
 * listens before start is ever called.
 */
class AccuracyPositionTask(val imei: String) {
    /**
     * 3 * 60 * 1000 = 180,000 ms, i.e. three minutes.
     */
    internal val timeoutMillis = 3 * 60 * 1000L
    /**
     * Seconds of user wait after steps one and two; start overwrites it (null gives 7200, two
     * hours), reset sets it to 0, and 0 makes the awaitUserDelay methods launch the next step at
     * once.
     */
    internal var userDelaySeconds: Int = 7200
    /**
     * -1 means idle (isRunning false); 0, 1 and 2 mean steps one, two and three, which is why
     * handlers compare currentStep + 1 against firstStep..thirdStep; sendFinishCommand sets 10,
     * which matches no step branch yet still counts as running.
     */
    internal var currentStep = -1
    private val firstStep = 1
    private val secondStep = 2
    private val thirdStep = 3

    // 当前位置信息
    internal var currentPosition: DevicePosition? = null

    // 流程状态：0-未开始或者结束，1-正在定位
    internal var flowState = 0

    /**
     * Set by start and kept by reset, so a later start replaces it.
     */
    internal var device: TrackerDeviceImpl? = null
    /**
     * Created by start with a SupervisorJob on IO; every step, wait and finish job is launched in
     * it, and reset cancels and nulls it, after which the scope?.launch calls launch nothing.
     */
    private var scope: CoroutineScope? = null

    // 步骤一的延迟任务
    private var stepOneJob: Job? = null

    // 步骤二的延迟任务
    private var stepTwoJob: Job? = null

    // 步骤三的延迟任务
    private var stepThreeJob: Job? = null

    // 步骤一完成后，等待用户执行用户定义的延迟任务
    private var userWaitStep1Job: Job? = null

    // 步骤二完成后，等待用户执行用户定义的延迟任务
    private var userWaitStep2Job: Job? = null

    // 开始回调
    internal var onStarted: (() -> Unit)? = null

    // 状态变化回调
    private var onStateChange: ((AccuracyPosition) -> Unit)? = null

    // 错误回调
    private var onError: ((ULifeError) -> Unit)? = null

    // 结束回调
    internal var onEnd: (() -> Unit)? = null

    /**
     * Each handler gets its own IO scope, unrelated to scope, so reset's cancel does not stop
     * these listeners; only releaseEvents unbinds them.
     */
    init {
        DevicePositionUpdateEvent.INSTANCE.bindEvent(imei, CoroutineScope(Dispatchers.IO)) {
            // Events are bound per imei, but the IMEI carried in the pair is checked again before
            // anything runs.
            if (!matchesImei(it.first)) return@bindEvent
            if (!isRunning()) return@bindEvent

            // 计算当前定位精度
            val isHigh = AccuracyPositionManager.updateHighAccuracyPosition(it.second)

            // 首先判断是否属于当前几个时间单元内，不属于则废弃
            if (!isRunning() || currentStep == -1) {
                logWithCoroutine(LogLevel.ERROR, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} 不符合條件 ${isRunning()} $imei $currentStep" }
                return@bindEvent
            }

            // Type "gps" marks a device GPS fix, which ends the flow early instead of advancing a
            // step.
            val isGps = it.second.type == "gps"
            logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} 位置信息：${it.second}" }
            currentPosition = it.second
            val mLocationCount = AccuracyPositionManager.mLocationCount
            // 打印当前状态，便于调试
            logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} 定位信息: isGps=${isGps}, currentStep=$currentStep, isHigh=$isHigh, mLocationCount=$mLocationCount" }

            // 定位设备完成，立刻停止后续流程
            if (isGps && currentStep <= 2) {
                // currentStep <= 2 excludes 10, so a GPS fix while finishing does not send a
                // second finish command.
                finishEarly(false)
                return@bindEvent
            }

            // A non-GPS fix advances only if it is high accuracy and enough fixes were counted:
            // step two (currentStep 1) needs mLocationCount of at least 2, step three at least 3.
            // Otherwise the step's job keeps running.
            if (!isHigh || AccuracyPositionManager.mLocationCount < currentStep + 1) {
                logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} 不是GPS，且不是high。等待3min超时，step1,step2进入等待用户选择的userTimeout。step3直接结束高精度定位" }
                return@bindEvent
            }

            logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} 不是GPS，且是high，跳过等待3min超时，step1,step2进入等待用户选择的userTimeout。step3直接结束高精度定位" }
            // 停止当前步骤的超时等待
            when (currentStep + 1) {
                // Each branch acts only while the step's job is still set; nulling it makes a
                // second high fix in the same step a no-op, since currentStep stays 0 until the
                // user wait launches step two.
                firstStep -> {
                    if (stepOneJob != null) {
                        cancelJob(stepOneJob)
                        stepOneJob = null
                        logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} STEP1 ---> 结束3min超时等待，进入STEP1完成后的用户等待时间" }
                        awaitUserDelayForStep1(imei)
                    }
                }
                secondStep -> {
                    if (stepTwoJob != null) {
                        cancelJob(stepTwoJob)
                        stepTwoJob = null
                        logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} STEP2 ---> 结束3min超时等待，进入STEP2完成后的用户等待时间" }
                        awaitUserDelayForStep2(imei)
                    }
                }
                thirdStep -> {
                    if (stepThreeJob != null) {
                        cancelJob(stepThreeJob)
                        stepThreeJob = null
                        logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} STEP3 ---> 结束3min超时等待，完成高精度定位" }
                        // Step three has no user wait: the flow is reported idle with the latest
                        // position and the finish command is sent right away.
                        flowState = 0
                        notifyStateChange(currentStep, flowState, currentPosition)
                        sendFinishCommand(imei)
                    }
                }
            }
        }
        // BooleanResultEvent tears the flow down entirely; BooleanFlagEvent only asks the device
        // to finish and keeps the flow running.
        BooleanResultEvent.INSTANCE.bindEvent(imei, CoroutineScope(Dispatchers.IO)) {
            // Runs reset on this handler's own IO scope, so cancelling the task scope inside reset
            // does not cut reset short.
            if (matchesImei(it.first) && isRunning()) {
                reset()
            } else {
                logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} checkImei:${matchesImei(imei)} isRunning:${isRunning()} PositionEndEvent不处理" }
            }
        }
        BooleanFlagEvent.INSTANCE.bindEvent(imei, CoroutineScope(Dispatchers.IO)) {
            if (matchesImei(it.first) && isRunning()) {
                sendFinishCommand(it.first)
            } else {
                logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} checkImei:${matchesImei(imei)} isRunning:${isRunning()} PositionEndEvent2不处理" }
            }
        }
        // An offline result only matters while running: the error goes to onError first, then a
        // BooleanResultEvent for this IMEI makes the handler above reset the flow.
        TrackerOnlineResultEvent.INSTANCE.bindEvent(imei, CoroutineScope(Dispatchers.IO)) { pair ->
            if (matchesImei(pair.first) && pair.second.isOnline.not() && isRunning()) {
                reportError(Error.DEVICE_OFFLINE_ERROR)
                BooleanResultEvent.INSTANCE.sendEvent(Pair(imei, true))
            }
        }
    }

    /**
     * True during steps one and two (currentStep 0 or 1), false in step three, while finishing and
     * when idle.
     */
    fun isInEarlySteps(): Boolean {
        return currentStep == 0 || currentStep == 1
    }

    /**
     * Also true while finishing (currentStep 10), until reset sets -1.
     */
    fun isRunning(): Boolean = currentStep > -1

    fun matchesImei(imei: String): Boolean {
        return imei == this.imei
    }

    /**
     * Cuts short the user wait after step one or two and launches the next step; does nothing in
     * step three, while finishing or when idle, where currentStep + 1 matches no branch.
     */
    fun skipStep() {
        // Refused while flowState is 1; the awaitUserDelay methods set it to 0 before the wait
        // begins.
        if (flowState == 1) {
            logWithCoroutine(LogLevel.ERROR, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} 当前处于定位中，无法跳过" }
        } else {
            when (currentStep + 1) {
                firstStep -> {
                    logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} 当前处于STEP1用户等待，即将跳入STEP2" }
                    cancelJob(userWaitStep1Job)
                    userWaitStep1Job = null
                    startStep2(imei)
                }
                secondStep -> {
                    logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} 当前处于STEP2用户等待，即将跳入STEP3" }
                    cancelJob(userWaitStep2Job)
                    userWaitStep2Job = null
                    startStep3(imei)
                }
                else -> {}
            }
        }
    }

    private suspend fun finishStep(imei: String) {
        // Without a device no finish command is sent; errors from the request are only logged.
        val device = device ?: return

        // accuracyPosition() may return null, in which case nothing is collected; the catch only
        // logs, so a failing flow does not throw out of the launched job.
        DefaultAccuracyPositionRequest(imei, device).accuracyPosition()
            ?.catch { logFinishStepError(it) }
            ?.collect(FinishStepCollector(this, device))
    }

    /**
     * Unbinds all four handlers registered in init for this IMEI; reset does not do this, so a
     * discarded task keeps reacting to events until this is called.
     */
    fun releaseEvents() {
        DevicePositionUpdateEvent.INSTANCE.release(imei)
        BooleanResultEvent.INSTANCE.release(imei)
        BooleanFlagEvent.INSTANCE.release(imei)
        TrackerOnlineResultEvent.INSTANCE.release(imei)
    }

    /**
     * Sets currentStep to 1 before launching so position updates compare against secondStep; after
     * reset scope is null and no job is launched, though currentStep still changes.
     */
    fun startStep2(imei: String) {
        logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${this.imei} STEP2 ---> 发送STEP2指令" }
        currentStep = 1
        stepTwoJob = scope?.launch { step2(imei, this@AccuracyPositionTask) }
    }

    /**
     * Same as startStep2 for step three (currentStep 2); the imei argument goes to step3 while the
     * log uses this.imei.
     */
    fun startStep3(imei: String) {
        logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${this.imei} STEP3 ---> 发送STEP3指令" }
        currentStep = 2
        stepThreeJob = scope?.launch { step3(imei, this@AccuracyPositionTask) }
    }

    /**
     * Reports the flow idle (flowState 0) with the latest position, then launches
     * userExecuteTimeStep1 as the user-wait job, or starts step two at once when userDelaySeconds
     * is 0. currentStep stays 0 during the wait.
     */
    suspend fun awaitUserDelayForStep1(imei: String) {
        flowState = 0
        notifyStateChange(currentStep, flowState, currentPosition)
        if (userDelaySeconds != 0) {
            userWaitStep1Job =
                scope?.launch { this@AccuracyPositionTask.userExecuteTimeStep1(imei) }
        } else {
            logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${this.imei} STEP1 ---> 用户等待时间为0，直接进入STEP2" }
            startStep2(imei)
        }
    }

    /**
     * Mirrors awaitUserDelayForStep1 for step two: reports idle, then launches
     * userExecuteTimeStep2 or, with a delay of 0, starts step three directly.
     */
    suspend fun awaitUserDelayForStep2(imei: String) {
        flowState = 0
        notifyStateChange(currentStep, flowState, currentPosition)
        if (userDelaySeconds != 0) {
            userWaitStep2Job = scope?.launch {
                this@AccuracyPositionTask.userExecuteTimeStep2(imei)
            }
        } else {
            logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${this.imei} STEP2 ---> 用户等待时间为0，直接进入STEP3" }
            startStep3(imei)
        }
    }

    fun sendFinishCommand(imei: String) {
        logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${this.imei} FINISH STEP ---> 发送结束指令" }
        // Setting 10 before launching moves every handler past the step branches, so later
        // position updates, finishEarly and skipStep do nothing, while isRunning stays true until
        // reset.
        currentStep = 10
        scope?.launch {
            finishStep(imei)
        }
    }

    /**
     * Ends the current step and jumps to the finish command; isUserStop only changes the log text.
     * Both the step job and, for steps one and two, the user-wait job are cancelled, since the
     * flow may be in either phase. Does nothing when idle or already finishing.
     */
    fun finishEarly(isUserStop: Boolean) {
        when (currentStep + 1) {
            firstStep -> {
                val message = if (isUserStop) {
                    "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} STEP1 ---> 直接进入 FINISH STEP，结束高精度"
                } else {
                    "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} STEP1 ---> 已获取高精度位置，直接进入 FINISH STEP"
                }
                logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { message }
                cancelJob(stepOneJob)
                stepOneJob = null
                cancelJob(userWaitStep1Job)
                userWaitStep1Job = null
                sendFinishCommand(imei)
            }
            secondStep -> {
                val message = if (isUserStop) {
                    "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} STEP2 ---> 直接进入 FINISH STEP，结束高精度"
                } else {
                    "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} STEP2 ---> 已获取高精度位置，直接进入 FINISH STEP"
                }
                logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { message }
                cancelJob(stepTwoJob)
                stepTwoJob = null
                cancelJob(userWaitStep2Job)
                userWaitStep2Job = null
                sendFinishCommand(imei)
            }
            thirdStep -> {
                val message = if (isUserStop) {
                    "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} STEP3 ---> 直接进入 FINISH STEP，结束高精度"
                } else {
                    "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} STEP3 ---> 已获取高精度位置，直接进入 FINISH STEP"
                }
                logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { message }
                cancelJob(stepThreeJob)
                stepThreeJob = null
                sendFinishCommand(imei)
            }
        }
    }

    /**
     * Returns the task to idle so start can run a new flow; device is left in place.
     */
    suspend fun reset() {
        logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} 结束高精度定位" }

        // currentStep goes to -1 first, so handlers firing while the rest of reset runs see the
        // task as not running.
        currentStep = -1
        userDelaySeconds = 0
        currentPosition = null
        // Cancelling the scope also cancels the jobs launched in it; the explicit cancels below
        // skip any job that is already cancelled.
        scope?.cancel()
        scope = null
        listOf(stepOneJob, stepTwoJob, stepThreeJob, userWaitStep1Job, userWaitStep2Job).forEach(::cancelJob)

        // onEnd runs on Main before the callbacks are cleared below, so a second reset before the
        // next start finds it null and calls nothing.
        withContext(Dispatchers.Main) {
            onEnd?.invoke()
        }

        stepOneJob = null
        stepTwoJob = null
        stepThreeJob = null
        userWaitStep1Job = null
        userWaitStep2Job = null

        // 清空回调
        onStateChange = null
        onError = null
        onStarted = null
        onEnd = null
    }

    /**
     * Wraps the values in AccuracyPosition and calls onStateChange on Main; does nothing once
     * reset has cleared the callback.
     */
    suspend fun notifyStateChange(step: Int, status: Int, position: DevicePosition?) {
        withContext(Dispatchers.Main) {
            onStateChange?.invoke(
                AccuracyPosition(
                    step,
                    status,
                    position
                )
            )
        }
    }

    /**
     * A null job or one already cancelled is left alone.
     */
    private fun cancelJob(job: Job?) {
        if (job?.isCancelled == false) {
            job.cancel()
        }
    }

    @JvmOverloads
    fun start(
        userDelay: Int?,
        device: TrackerDeviceImpl,
        onStarted: () -> Unit,
        onStateChange: (AccuracyPosition) -> Unit,
        onError: (ULifeError) -> Unit,
        onEnd: (() -> Unit)? = null
    ) {
        // 初始化回调
        this.onStarted = onStarted
        // Callbacks are replaced even when the flow is already running, so the latest caller
        // receives all further updates.
        this.onStateChange = onStateChange
        this.onError = onError
        this.onEnd = onEnd

        // A second start while running only swaps in the new callbacks and reports the current
        // state; this call is made on the caller's thread, not Main.
        if (isRunning()) {
            onStateChange.invoke(AccuracyPosition(currentStep, flowState, currentPosition))
            logWithCoroutine(
                LogLevel.DEBUG,
                javaClass.simpleName
            ) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} 高精度流程已开始，不再执行当前流程" }
            return
        }
        // null falls back to 2 * 60 * 60 = 7200 seconds; an explicit 0 turns the user waits off.
        userDelaySeconds = userDelay ?: (2 * 60 * 60)
        this.device = device
        // SupervisorJob keeps one failing child job from cancelling the scope and the other jobs
        // in it.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        logWithCoroutine(LogLevel.DEBUG, javaClass.simpleName) { "${TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:")}${imei} STEP1 ---> 发送STEP1指令" }
        // currentStep becomes 0 before the launch so a position arriving at once is matched
        // against firstStep.
        currentStep = 0
        stepOneJob = scope?.launch { startStep1(this@AccuracyPositionTask, imei) }

    }

    /**
     * Reports on Main through Process.processError, passing a ULifeException built from the
     * error's value and code plus a snapshot with status 0; does nothing when onError is null.
     */
    internal suspend fun reportError(error: Error) {
        withContext(Dispatchers.Main) {
            onError?.let {
                Process.processError(
                    ULifeException(error.value, error.code),
                    error.value,
                    AccuracyPosition(currentStep, 0, currentPosition),
                    it
                )
            }
        }
    }

}
