/*
 * Runs the first step of accuracy positioning by sending the start request for the IMEI and
 * handling each value its flow emits. Each emission fires onStarted on the main thread and sets
 * flow state 1. A value other than -1 waits timeoutMillis and then calls awaitUserDelayForStep1,
 * while -1 publishes a false result for the IMEI.
 */
package com.ixvonia.sdk.tracker.task.positioning

import com.ixvonia.sdk.tracker.StartAccuracyPositionRequest
import com.ixvonia.sdk.tracker.BooleanResultEvent
import com.ixvonia.sdk.tracker.TaskIdAppender
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine
import com.ixvonia.sdk.tracker.message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

internal suspend fun startStep1(task: AccuracyPositionTask, imei: String) {
  // Throws if task.device is still null.
  StartAccuracyPositionRequest(imei, task.device!!)
    .startAccuracyPosition()
    .catch {
      // Upstream failures are reported as POSITION_ERROR rather than thrown to the caller.
      task.reportError(Error.POSITION_ERROR)
    }
    .collect {
      withContext(Dispatchers.Main) {task.onStarted?.invoke()}
      task.flowState = 1
      task.notifyStateChange(task.currentStep, task.flowState, task.currentPosition)
      if (it != -1) {
        AccuracyPositionTask::class.java.simpleName logWithCoroutine LogLevel.DEBUG message {
          TaskIdAppender.appendTaskId(task, StringBuilder(), " IMEI:").append(task.imei)
            .append(" STEP1 ---> 指令发送成功，进入3min等待").toString()
        }
        delay(task.timeoutMillis)
        task.awaitUserDelayForStep1(imei)
      } else {
        AccuracyPositionTask::class.java.simpleName logWithCoroutine LogLevel.ERROR message {
          TaskIdAppender.appendTaskId(task, StringBuilder(), " IMEI:").append(task.imei)
            .append(" STEP1 ---> 指令发送异常，终止高精度定位").toString()
        }
        BooleanResultEvent.INSTANCE.sendEvent(task.imei to false)
      }
    }
}
