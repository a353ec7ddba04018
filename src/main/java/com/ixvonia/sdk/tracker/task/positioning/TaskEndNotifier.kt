/*
 * Marks the end of a task by logging its task ID and IMEI at debug level, then invoking onEnd if
 * one is set.
 */
package com.ixvonia.sdk.tracker.task.positioning

import com.ixvonia.sdk.tracker.TaskIdAppender
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine
import com.ixvonia.sdk.tracker.message

internal suspend fun notifyTaskEnd(task: AccuracyPositionTask) {
  AccuracyPositionTask::class.java.simpleName logWithCoroutine LogLevel.DEBUG message {
    TaskIdAppender.appendTaskId(task, StringBuilder(), " IMEI:").append(task.imei).append(" 任务结束了").toString()
  }
  task.onEnd?.invoke()
}
