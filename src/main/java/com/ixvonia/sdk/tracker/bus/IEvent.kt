/*
 * Typed channel over EventBus: a subclass's events are keyed by its class name, sendEvent posts
 * them, and bindEvent registers named callbacks that one shared collector invokes in registration
 * order.
 */
package com.ixvonia.sdk.tracker.bus

import androidx.annotation.Keep
import com.ixvonia.sdk.tracker.logDebug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import com.ixvonia.sdk.tracker.bus.EventBus.collectDataEvent

/**
 * 被观察
 */
@Keep
abstract class IEvent<T> {

    private var job: Job? = null
    private val blocks = linkedMapOf<String, suspend (T) -> Unit>()

    open fun bindEvent(identity: String, coroutineScope: CoroutineScope, block: suspend (T) -> Unit) {
        blocks[identity] = block
        // Only the first bind starts a collector; later calls just add or replace a callback, and
        // their scope is not used.
        if (job != null) {
            return
        }

        job = coroutineScope.collectDataEvent {
            if (it.keyEvent != javaClass.name) {
                return@collectDataEvent
            }
            @Suppress("UNCHECKED_CAST")
            val result = it.data as? T
            if (result == null) {
                "coroutineScope bindFlowEvent convert T error".logDebug("bindEvent")
                return@collectDataEvent
            }
            blocks.values.forEach { block ->
                block(result)
            }
        }
    }

    /**
     * Stops delivery but keeps callbacks; the next bindEvent restarts collection.
     */
    open fun clear() {
        job?.cancel()
        job = null
    }

    open fun release(identity: String) {
        blocks.remove(identity)
    }

    open fun sendEvent(t: T) {
        @Suppress("USELESS_IS_CHECK")
        if (t !is Any) return
        t.sendFlowEvent(javaClass.name)
    }
}
