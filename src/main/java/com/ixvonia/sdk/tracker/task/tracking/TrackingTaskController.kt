/*
 * Adapts a weakly held TrackingTask to TaskController, where running means the task reports
 * tracking. Stopping does not end the task directly: it sets normal work mode and sends a false
 * switch event for the task's IMEI.
 */
package com.ixvonia.sdk.tracker.task.tracking

import com.ixvonia.sdk.tracker.BooleanSwitchEvent
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.task.TaskController
import com.ixvonia.sdk.tracker.tracker.WorkMode
import java.lang.ref.WeakReference

class TrackingTaskController(val task: WeakReference<TrackingTask>?) : TaskController()
{
    override fun isRunning() = task?.get()?.isTracking() ?: false

    override fun stop()
    {
        when {
            task?.get() == null -> log(LogLevel.DEBUG, TrackingTaskController::class.java.simpleName, "追踪模式任务不存在")
            // Acts only when the task is tracking and not already ending. An ending task falls to
            // the next branch, so repeated stops only log.
            task.get()?.isTracking() == true && (task.get()?.ending == false) ->
            {
                task.get()?.mode = WorkMode.WORK_MODE_NORMAL
                // A null mImei is sent as an empty string.
                BooleanSwitchEvent.INSTANCE.sendEvent((task.get()?.mImei ?: "") to false)
                log(LogLevel.DEBUG, TrackingTaskController::class.java.simpleName, "追踪模式结束指令已发送")
            }
            task.get()?.ending == true                                      -> log(LogLevel.DEBUG, TrackingTaskController::class.java.simpleName, "追踪模式正在执行结束")
            else                                                                -> log(LogLevel.DEBUG, TrackingTaskController::class.java.simpleName, "追踪模式尚未开启")
        }
    }

    override fun get(): TaskController? = if (this.isRunning()) this else null

}
