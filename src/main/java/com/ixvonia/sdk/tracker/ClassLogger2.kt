package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.log.LogLevel

/**
 * Logs under the given class's simple name, with the caller's tag in front of the message.
 */
object ClassLogger2 {
    @JvmStatic
    fun log(clazz: Class<*>, tag: String, level: LogLevel, message: String) {
        TrackerLog.log(level, clazz.simpleName, "$tag $message")
    }

    inline fun <reified T> d(message: String) = TrackerLog.log(LogLevel.DEBUG, T::class.java.simpleName, message)

    inline fun <reified T> e(message: String) = TrackerLog.log(LogLevel.ERROR, T::class.java.simpleName, message)
}

typealias ClassTagLogger = ClassLogger
