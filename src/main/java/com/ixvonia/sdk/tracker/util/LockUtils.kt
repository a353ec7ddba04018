/*
 * Parks one coroutine in the shared continuation slot; resumeContinuation wakes it at most once
 * and clears the slot, while a second pause overwrites the first.
 */
package com.ixvonia.sdk.tracker.util

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

var continuation: CancellableContinuation<Unit>? = null
    private set

suspend fun pauseContinuation() = suspendCancellableCoroutine<Unit> {
    continuation = it
}

fun resetContinuation() {
    continuation = null
}

fun resumeContinuation() {
    if (continuation?.isActive == true) {
        continuation?.resume(Unit)
    }
    continuation = null
}
