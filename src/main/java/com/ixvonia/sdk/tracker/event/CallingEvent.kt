/*
 * Static, Java-callable wrapper over an IEvent of Pair<String, Any?>: bind passes an imei, scope
 * and handler to bindEvent, and send passes values to sendEvent.
 */
package com.ixvonia.sdk.tracker.event

import com.ixvonia.sdk.tracker.bus.IEvent
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.JvmStatic

object CallingEvent : IEvent<Pair<String, Any?>>() {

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
