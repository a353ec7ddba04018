package com.ixvonia.sdk.tracker.task.positioning

import com.ixvonia.sdk.tracker.appendTaskId
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine

internal suspend fun notifyTaskEnd(task: AccuracyPositionTask) {
  AccuracyPositionTask::class.java.simpleName logWithCoroutine LogLevel.DEBUG message {
    task.appendTaskId(StringBuilder(), " IMEI:").append(task.imei).append(" 任务结束了").toString()
  }
  // onEnd is optional; when null, only the log entry is written.
  task.onEnd?.invoke()
}
