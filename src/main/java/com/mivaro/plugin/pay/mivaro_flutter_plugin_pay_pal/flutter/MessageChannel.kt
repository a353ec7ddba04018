/*
 * Sends a method call from native code to every registered Flutter MethodChannel on the main
 * thread, then reduces their replies to one callback. The shared methodChannel list is filled and
 * emptied by the plugin as engines attach and detach. Each send posts to the main looper, calls
 * every channel, and routes each reply through answerOnce. sendMessage parses the reply into a
 * FlutterResponse, while sendMessageRaw passes on the reply's string form.
 */
package com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.flutter

import android.os.Handler
import android.os.Looper

import com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.model.FlutterResponse

import io.flutter.plugin.common.MethodChannel

object MessageChannel {

    /**
     * Shared by all engines: each plugin instance adds its channel when its engine attaches and
     * removes it when the engine detaches.
     */
    var methodChannel: MutableList<MethodChannel> = mutableListOf()

    /**
     * Flutter channel calls must run on the platform main thread, so each send is posted through
     * this handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun sendMessage(
        method: String,
        arguments: Map<String, Any> = mutableMapOf(),
        block: ((FlutterResponse) -> Unit)? = null,
    ) {
        // Catches only failures while posting; the posted body runs later, outside this try.
        try {
            handler.post {
                // block runs once (see answerOnce). With no channel registered it never runs.
                val reply = answerOnce(methodChannel.size, block)
                // Iterates a copy, so changes to the shared list do not disturb the loop.
                methodChannel.toList().forEach {
                    it.invokeMethod(method, arguments, object : MethodChannel.Result {
                        override fun success(result: Any?) {
                            // result.toString() turns a null reply into the text "null" before
                            // parsing.
                            reply(true, FlutterResponse.fromJson(result.toString()))
                        }

                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                            reply(false, FlutterResponse.error("errorCode: $errorCode, errorMessage: $errorMessage"))
                        }

                        override fun notImplemented() {
                            reply(false, FlutterResponse.error("errorCode: -1, errorMessage: notImplemented"))
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendMessageRaw(
        method: String,
        arguments: Map<String, Any> = mutableMapOf(),
        block: ((String) -> Unit)? = null,
    ) {
        try {
            handler.post {
                // Same flow as sendMessage, but block receives the reply text without parsing.
                val reply = answerOnce(methodChannel.size, block)
                methodChannel.toList().forEach {
                    it.invokeMethod(method, arguments, object : MethodChannel.Result {
                        override fun success(result: Any?) {
                            reply(true, result.toString())
                        }

                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                            reply(false, "errorCode: $errorCode, errorMessage: $errorMessage")
                        }

                        override fun notImplemented() {
                            reply(false, "errorCode: -1, errorMessage: notImplemented")
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every engine's channel replies, but the caller's answer (a Flutter reply, an RN callback) may
     * be given only once: block gets the first success, or the last failure when none succeeds.
     */
    private fun <T> answerOnce(replies: Int, block: ((T) -> Unit)?): (Boolean, T) -> Unit {
        // Example with three channels: a failure leaves pending at 2 with nothing sent; a success
        // brings it to 1 and answers; the third reply is ignored.
        var pending = replies
        var answered = false
        return { success, value ->
            pending--
            if (!answered && (success || pending == 0)) {
                answered = true
                block?.invoke(value)
            }
        }
    }
}
