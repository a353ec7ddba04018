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
}
