/*
 * Sends a FindModeStatus snapshot of state and work mode to onStatusChange, if present.
 */
package com.ixvonia.sdk.tracker.task.find

internal class FindModeStatusNotifier2(private val task: FindTask) {
    fun execute() {
        task.onStatusChange?.invoke(FindModeStatus(task.state, task.workMode))
    }
}
