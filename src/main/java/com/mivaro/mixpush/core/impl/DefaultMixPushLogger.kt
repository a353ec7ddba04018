/*
 * Sends log lines to the injected IMixPushLogger when one is set, or to Android's Log.i otherwise,
 * and drops every message while MixPushClient.logEnable is false. The throwable variant appends
 * only the exception's message, not its stack trace.
 */
package com.mivaro.mixpush.core.impl

import android.util.Log
import com.mivaro.mixpush.core.IMixPushLogger
import com.mivaro.mixpush.core.MixPushClient

class DefaultMixPushLogger(var logger: IMixPushLogger?=null) :IMixPushLogger {
    override fun log(tag: String, content: String) {
        if (MixPushClient.logEnable) {
            logger?.let {
                it.log(tag,content)
            }?: kotlin.run {
                Log.i(tag,content)
            }
        }
    }

    override fun log(tag: String, content: String, e: Throwable?) {
        if (MixPushClient.logEnable) {
            logger?.let {
                it.log(tag,"$content,err: ${e?.message}")
            }?: kotlin.run {
                Log.i(tag,"$content,err: ${e?.message}")
            }
        }
    }

}
