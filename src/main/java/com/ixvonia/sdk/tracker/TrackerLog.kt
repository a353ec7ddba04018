/*
 * Each member forwards to the package-level log function or to the String extension of its level,
 * and @JvmStatic lets Java call them on the object itself.
 */
package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.log.LogLevel

/**
 * The object form of the log functions in TrackerLogKt.kt, for callers that name a logger.
 */
object TrackerLog {
    @JvmStatic
    fun log(level: LogLevel, tag: String, msg: String) = com.ixvonia.sdk.tracker.log(level, tag, msg)

    @JvmStatic
    fun log(level: LogLevel, tag: String, msg: String, throwable: Throwable?) =
        com.ixvonia.sdk.tracker.log(level, tag, msg, throwable)

    @JvmStatic
    fun logDebug(msg: String?, tag: String) = msg.logDebug(tag)

    @JvmStatic
    fun logInfo(msg: String?, tag: String) = msg.logInfo(tag)

    @JvmStatic
    fun logWarn(msg: String?, tag: String) {
        // Unlike the other levels, a null message is dropped here before the extension is reached.
        msg?.logWarn(tag)
    }

    @JvmStatic
    fun logError(msg: String?, tag: String) = msg.logError(tag)
}

typealias TrackerLogger = TrackerLog
