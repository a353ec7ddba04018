package com.mivaro.smartlife.common

/** Where the push module's log lines go. */
interface IPushLogger {
    fun log(tag: String, content: String)

    fun log(tag: String, content: String, e: Throwable?)
}
