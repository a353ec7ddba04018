package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.log.LogLevel

object ClassLogger {

    /**
     * 自动添加类名作为tag
     */
    fun logWithClassName(clazz: Class<*>, level: LogLevel, message: String) {
        // simpleName is empty for anonymous classes, which leaves the tag empty.
        val tag = clazz.simpleName
        TrackerLog.log(level, tag, message)
    }

    /**
     * Logs under the given class's simple name, with the caller's tag in front of the message.
     */
    @JvmStatic
    fun log(clazz: Class<*>, tag: String, level: LogLevel, message: String) {
        TrackerLog.log(level, clazz.simpleName, "$tag $message")
    }

    inline fun <reified T> d(message: String) = TrackerLog.log(LogLevel.DEBUG, T::class.java.simpleName, message)

    inline fun <reified T> e(message: String) = TrackerLog.log(LogLevel.ERROR, T::class.java.simpleName, message)
}
