/*
 * Process-wide event bus: sendEvent emits FlowEvents into one shared flow, and collectDataEvent
 * collects every later event in the caller's scope.
 */
package com.ixvonia.sdk.tracker.bus

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn

internal object EventBus {
    private val flowEventBusScope = CoroutineScope(
        CoroutineName("EventBus")
    )

    /**
     * Collected once in the bus scope, which discards each event but keeps a subscriber present.
     */
    private val mutableSharedFlow = MutableSharedFlow<FlowEvent>().apply {
        launchIn(flowEventBusScope)
    }
    private val flowEventBus: Flow<FlowEvent>
        get() = mutableSharedFlow.asSharedFlow()

    fun CoroutineScope.collectDataEvent(action: suspend (value: FlowEvent) -> Unit): Job {
        return launch { flowEventBus.collect { action(it) } }
    }

    fun sendEvent(event: FlowEvent) {
        // Launched so non-suspending callers can emit.
        flowEventBusScope.launch {
            mutableSharedFlow.emit(event)
        }
    }
}
