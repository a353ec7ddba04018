/*
 * Ends an accuracy-position flow. Each value collected, whatever it is, resets the task's flow
 * state to 0 and reports that change with the task's current step and position. It then logs the
 * device IMEI at debug level and publishes a false result for that IMEI.
 */
package com.ixvonia.sdk.tracker.task.positioning

import com.ixvonia.sdk.tracker.BooleanResultEvent
import com.ixvonia.sdk.tracker.TaskIdAppender
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine
import com.ixvonia.sdk.tracker.message
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceImpl
import kotlinx.coroutines.flow.FlowCollector

internal class FinishStepCollector(private val task: AccuracyPositionTask, private val device: TrackerDeviceImpl) : FlowCollector<Int> {
  /**
   * The emitted value is never read; only its arrival triggers the finish.
   */
  override suspend fun emit(value: Int) {
    emitFinish()
  }

  private suspend fun emitFinish() {
    task.flowState = 0
    task.notifyStateChange(task.currentStep, task.flowState, task.currentPosition)
    AccuracyPositionTask::class.java.simpleName logWithCoroutine LogLevel.DEBUG message {
      TaskIdAppender.appendTaskId(task, StringBuilder(), " IMEI:").append(device.imei)
        .append(" FINISH STEP ---> 高精度定位流程完成").toString()
    }
    BooleanResultEvent.INSTANCE.sendEvent(device.imei to false)
  }
}
