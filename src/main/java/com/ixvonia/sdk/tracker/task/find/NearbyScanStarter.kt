/*
 * Puts a find task into waiting for a nearby scan. It sets state to 5, logs that, and publishes
 * the status change. It then logs again and suspends in waitingForStartProximityScan with the IMEI
 * and the given type.
 */
package com.ixvonia.sdk.tracker.task.find

import com.ixvonia.sdk.tracker.FindTaskIdAppender
import com.ixvonia.sdk.tracker.FindTaskKeyAppender
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine

internal class NearbyScanStarter(private val task: FindTask, private val type: Int) {
    suspend fun execute() {
        // State changes first, so the log and the status change both carry the new value.
        task.state = 5
        FindTaskKeyAppender.appendTaskKey(
            task,
            FindTaskIdAppender.appendTaskId(task, StringBuilder(), " IMEI:"),
            "  当前设备位置为GPS或Wi-Fi信号，且距离目标100米以内，等待开启近场搜索，当前state："
        ).append(task.state).toString().also { msg ->
            logWithCoroutine(LogLevel.DEBUG, FindTask::class.java.simpleName, msg, null)
        }
        // Status is published before the wait, so listeners see state 5 while the scan is pending.
        task.invokeStatusChangeInMainIO()
        task.run {
            FindTaskIdAppender.appendTaskId(task, StringBuilder(), " IMEI:").append(task.imei)
                .append("  等待开启近场搜索").toString().also { msg ->
                    logWithCoroutine(LogLevel.DEBUG, FindTask::class.java.simpleName, msg, null)
                }
            // The type passes through unchanged.
            task.waitingForStartProximityScan(task.imei, type)
        }
    }
}
