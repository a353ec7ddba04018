/*
 * Forwards tagged messages to TrackerLog, passing message first and tag second; null messages are
 * dropped, except in logFatal, which passes null on at error level.
 */
package com.ixvonia.sdk.tracker

import kotlin.jvm.JvmStatic

object LogHelper {
    @JvmStatic
    fun logDebug(tag: String, log: String?) {
        log?.let {
            TrackerLog.logDebug(it, tag)
        }
    }

    @JvmStatic
    fun logWarning(tag: String, log: String?) {
        log?.let {
            TrackerLog.logWarn(it, tag)
        }
    }

    @JvmStatic
    fun logError(tag: String, log: String?) {
        log?.let {
            TrackerLog.logError(it, tag)
        }
    }

    @JvmStatic
    fun logFatal(tag: String, log: String?) {
        TrackerLog.logError(log, tag)
    }

}
