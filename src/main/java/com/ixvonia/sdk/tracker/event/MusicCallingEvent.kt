/*
 * Static, Java-callable wrapper over a separate IEvent object of Pair<String, Any?>: bind passes
 * imei, scope and handler to bindEvent, and send calls sendEvent.
 */
package com.ixvonia.sdk.tracker.event

import com.ixvonia.sdk.tracker.bus.IEvent
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.JvmStatic

object MusicCallingEvent : IEvent<Pair<String, Any?>>() {

    @JvmStatic
    fun bind(imei: String, coroutineScope: CoroutineScope, block: (Pair<String, Any?>) -> Unit) {
        bindEvent(imei, coroutineScope) {
            block(it)
        }
    }

    @JvmStatic
    fun send(t: Pair<String, Any?>) {
        sendEvent(t)
    }
}
