/*
 * Closes step 2 of an AccuracyPositionTask: logs the task id and the task's IMEI, then suspends
 * for userDelaySeconds converted to milliseconds before starting step 3. Cancelling the coroutine
 * during the delay skips step 3.
 */
package com.ixvonia.sdk.tracker.task.positioning

import com.ixvonia.sdk.tracker.TaskIdAppender
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine
import kotlinx.coroutines.delay

/**
 * 高精度定位任务，处理步骤2，内置扩展
 */
suspend fun AccuracyPositionTask.userExecuteTimeStep2(imei: String)
{
    logWithCoroutine(LogLevel.DEBUG, AccuracyPositionTask::class.java.simpleName, TaskIdAppender
        .appendTaskId(this, StringBuilder(), " IMEI:").append(this.imei)
        .append(" STEP2 ---> 步骤完成进入用户等待，等待时间：").append(userDelaySeconds).append(" 秒")
        .toString(), null)

    // 等待时间以秒为单位
    delay(userDelaySeconds * 1000L)
    startStep3(imei)
}
