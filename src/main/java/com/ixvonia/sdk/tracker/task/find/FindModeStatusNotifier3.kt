/*
 * Reports the task's current state and work mode through onStatusChange, when set.
 */
package com.ixvonia.sdk.tracker.task.find

internal class FindModeStatusNotifier3(private val task: FindTask) {
    fun execute() {
        task.onStatusChange?.invoke(FindModeStatus(task.state, task.workMode))
    }
}
