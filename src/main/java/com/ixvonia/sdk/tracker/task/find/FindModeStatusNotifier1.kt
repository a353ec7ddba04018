/*
 * Pushes the task's current state and work mode to onStatusChange, if set.
 */
package com.ixvonia.sdk.tracker.task.find

internal class FindModeStatusNotifier1(private val task: FindTask) {
    fun execute() {
        task.onStatusChange?.invoke(FindModeStatus(task.state, task.workMode))
    }
}
