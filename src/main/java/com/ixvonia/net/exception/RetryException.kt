/*
 * Wraps a failure with a retry count and delay; a null retryKey falls back to the cause's message,
 * unwrapping UndeclaredThrowableException first.
 */
package com.ixvonia.net.exception

import java.lang.reflect.UndeclaredThrowableException

class RetryException(cause: Throwable, val maxRetryTimes: Int, val delaySec: Long, var retryKey: String?): RuntimeException(cause) {
    init {
        retryKey ?: run {
            retryKey = if (cause is UndeclaredThrowableException) cause.undeclaredThrowable.message else cause.message
        }
    }
}
