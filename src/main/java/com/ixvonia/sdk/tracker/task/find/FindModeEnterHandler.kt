/*
 * Runs when the task enters find mode: it fires the optional onStarted hook, then logs a debug
 * line with the task id and IMEI.
 */
package com.ixvonia.sdk.tracker.task.find

import com.ixvonia.sdk.tracker.FindTaskIdAppender
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine

internal class FindModeEnterHandler(private val task: FindTask) {

    suspend fun execute() {
        // The hook runs before the log line is built, so the log follows its effects.
        task.onStarted?.let { it() }
        FindTaskIdAppender.appendTaskId(task, StringBuilder(), " IMEI:").append(task.imei)
            .append("  已进入寻人寻宠模式").toString().also { msg ->
                logWithCoroutine(LogLevel.DEBUG, FindTask::class.java.simpleName, msg, null)
            }
    }
}
