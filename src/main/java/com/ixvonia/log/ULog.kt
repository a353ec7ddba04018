package com.ixvonia.log

import android.util.Log

/**
 * The log calls of the SDKs, sent through LogClient.instance; the one-argument forms use
 * LogClient's tag.
 */
object ULog {
    fun d(tag: String?, msg: String?) = LogClient.instance.log(Log.DEBUG, tag, msg, null)

    fun d(msg: String?) = d(LogClient.instance.tag, msg)

    fun i(msg: String?) = LogClient.instance.log(Log.INFO, LogClient.instance.tag, msg, null)

    fun e(msg: String?) = e(msg, null)

    fun e(msg: String?, tr: Throwable?) = LogClient.instance.log(Log.ERROR, LogClient.instance.tag, msg, tr)
}
