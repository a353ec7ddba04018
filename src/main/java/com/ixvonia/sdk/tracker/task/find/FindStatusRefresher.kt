/*
 * Suspends while the task republishes its status through invokeStatusChangeInMainIO.
 */
package com.ixvonia.sdk.tracker.task.find

internal class FindStatusRefresher(private val task: FindTask) {
    suspend fun execute() {
        task.invokeStatusChangeInMainIO()
    }
}
