/*
 * Posts the receiver to EventBus as a FlowEvent under key.
 */
@file:JvmName("ExtKt")

package com.ixvonia.sdk.tracker.bus

fun Any.sendFlowEvent(key: String) {
    EventBus.sendEvent(FlowEvent(key, this))
}
