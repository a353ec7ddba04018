/*
 * Adapts a weakly held AccuracyPositionTask to the TaskController interface, so callers can query,
 * skip or stop it without keeping the task alive. Each call re-reads the reference. When the task
 * is gone or in the wrong state, the call logs at debug level instead of acting. get returns this
 * controller only while the task reports running.
 */
package com.ixvonia.sdk.tracker.task.positioning

import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.task.TaskController
import java.lang.ref.WeakReference

class AccuracyPositionTaskController(val accuracyPositionTask: WeakReference<AccuracyPositionTask>?) : TaskController() {
    override fun isRunning(): Boolean
    {
        return accuracyPositionTask?.get()?.isRunning() ?: false
    }

    override fun next()
    {
        // The checks run in order: missing task, then not running, then not in early steps. The
        // first that fails logs and returns, and only when all pass does control fall through to
        // skipStep.
        when {
            accuracyPositionTask?.get() == null ->
            {
                log(LogLevel.DEBUG, AccuracyPositionTaskController::class.java.simpleName, "高精度定位任务不存在")
                return
            }
            accuracyPositionTask.get()?.isRunning() != true ->
            {
                log(LogLevel.DEBUG, AccuracyPositionTaskController::class.java.simpleName, "当前状态暂不能跳过")
                return
            }

            accuracyPositionTask.get()?.isInEarlySteps() != true ->
            {
                log(LogLevel.DEBUG, AccuracyPositionTaskController::class.java.simpleName, "当前状态暂不能跳过")
                return
            }
        }
        accuracyPositionTask.get()?.skipStep()
    }

    override fun stop()
    {
        when {
            accuracyPositionTask?.get() != null ->
            {
                when {
                    accuracyPositionTask.get()?.isRunning() != true ->
                    {
                        log(LogLevel.DEBUG, AccuracyPositionTaskController::class.java.simpleName, "高精度定位尚未开启")
                    }
                    else                                            -> accuracyPositionTask.get()?.finishEarly(true)
                }
                return
            }
            else                                                                           ->
            {
                log(LogLevel.DEBUG, AccuracyPositionTaskController::class.java.simpleName, "高精度定位任务不存在")
            }
        }
    }

    override fun get(): TaskController?
    {
        return if (isRunning()) this else null
    }
}
