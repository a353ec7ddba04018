/*
 * Both steps share runStep, which collects the request's flow. For each value other than -1, it
 * sets the task's flowState to 1, notifies the listener, logs, waits task.timeoutMillis and then
 * runs the step's own ending. A -1 value reports false on BooleanResultEvent and skips that value,
 * and an exception in the flow is reported as POSITION_ERROR. The step 1 user wait at the end of
 * the file is the path into step 2.
 */
package com.ixvonia.sdk.tracker.task.positioning

import com.ixvonia.sdk.tracker.AccuracyPositionRequest
import com.ixvonia.sdk.tracker.BooleanResultEvent
import com.ixvonia.sdk.tracker.TaskIdAppender
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch

/**
 * Steps 2 and 3 of the high-accuracy fix, as step 1 (Step1.kt) runs: the step's command
 * (command 1 with the step's number of fixes), the 3 min wait, then the user wait (step 2) or the
 * finish command (step 3). A failed command ends the task.
 */
internal suspend fun step2(imei: String, task: AccuracyPositionTask) = runStep(imei, task, 2) {
    task.awaitUserDelayForStep2(imei)
}

internal suspend fun step3(imei: String, task: AccuracyPositionTask) = runStep(imei, task, 3) {
    // flowState is reset to 0 and announced before the finish command is sent.
    task.flowState = 0
    task.notifyStateChange(task.currentStep, task.flowState, task.currentPosition)
    task.sendFinishCommand(imei)
}

private suspend fun runStep(imei: String, task: AccuracyPositionTask, step: Int, afterTimeout: suspend () -> Unit) {
    // A task without a device returns silently and reports nothing.
    val device = task.device ?: return
    AccuracyPositionRequest(step, imei, device).accuracyPosition()
        ?.catch { task.reportError(Error.POSITION_ERROR) }
        ?.collect {
            if (it == -1) {
                BooleanResultEvent.INSTANCE.sendEvent(task.imei to false)
                return@collect
            }
            task.flowState = 1
            task.notifyStateChange(task.currentStep, task.flowState, task.currentPosition)
            logWithCoroutine(LogLevel.DEBUG, AccuracyPositionTask::class.java.simpleName) {
                TaskIdAppender.appendTaskId(task, StringBuilder(), " IMEI:").append(task.imei)
                    .append(" STEP").append(step).append(" ---> 指令发送成功，进入3min等待").toString()
            }
            delay(task.timeoutMillis)
            afterTimeout()
        }
}

/**
 * 高精度定位任务，处理步骤1完成后的用户等待
 */
suspend fun AccuracyPositionTask.userExecuteTimeStep1(imei: String) {
    logWithCoroutine(LogLevel.DEBUG, AccuracyPositionTask::class.java.simpleName) {
        TaskIdAppender.appendTaskId(this, StringBuilder(), " IMEI:").append(this.imei)
            .append(" STEP1 ---> 步骤完成进入用户等待，等待时间：").append(userDelaySeconds).append(" 秒").toString()
    }
    // userDelaySeconds counts seconds, and 1000L makes the product a Long, so 30 gives a 30 000 ms
    // wait before step 2 starts.
    delay(userDelaySeconds * 1000L)
    startStep2(imei)
}
