package com.mivaro.mixpush.core

/** Where MixPushClient's log lines go (see DefaultMixPushLogger). */
interface IMixPushLogger {
    fun log(tag: String, content: String)

    fun log(tag: String, content: String, e: Throwable?)
}
