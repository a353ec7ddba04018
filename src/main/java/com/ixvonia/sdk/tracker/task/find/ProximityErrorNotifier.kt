/*
 * Forwards a proximity error unchanged to the task's lifecycle callback, if one is set.
 */
package com.ixvonia.sdk.tracker.task.find

import com.ixvonia.sdk.tracker.error.ULifeError

internal class ProximityErrorNotifier(private val task: FindTask, private val error: ULifeError) {
    fun execute() {
        task.lifeCallBack?.onError(error)
    }
}
