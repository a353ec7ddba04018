/*
 * Reports success, with the task's current work mode, to the lifecycle callback.
 */
package com.ixvonia.sdk.tracker.task.find

internal class ProximitySuccessNotifier(private val task: FindTask) {
    fun execute() {
        task.lifeCallBack?.onSuccess(task.workMode)
    }
}
