/*
 * Passes each message unchanged to android.util.Log at debug, info, warning or error level; the
 * second error form also logs the throwable's stack trace.
 */
package com.zenvenix.yolov12.util

import android.util.Log

/**
 * The stream's log, written to logcat.
 */
object Loger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun e(tag: String, msg: String, tr: Throwable) {
        Log.e(tag, msg, tr)
    }
}
