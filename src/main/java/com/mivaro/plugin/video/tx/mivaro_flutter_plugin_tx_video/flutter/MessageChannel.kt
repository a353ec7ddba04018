/*
 * Sends method calls from native code to Flutter over every registered engine channel and hands
 * the caller a single answer. Both senders post to the main thread, snapshot the channel list and
 * invoke the method on each channel. Every channel's reply goes through an answerOnce closure,
 * which decides which reply reaches the callback. sendMessage parses replies into FlutterResponse,
 * while sendMessageRaw passes the reply text through. The plugin adds and removes channels as
 * engines attach and detach.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.flutter

import android.os.Handler
import android.os.Looper
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.model.FlutterResponse
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

object MessageChannel {
    /**
     * Holds one channel per attached engine. Each send goes to every entry; the callback runs once
     * (see answerOnce), or never if the list is empty.
     */
    var methodChannel = mutableListOf<MethodChannel>()
    /**
     * Main-thread handler; invokeMethod is run from it so senders may call from any thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * 向flutter发送信息
     */
    fun sendMessage(
        method: String,
        arguments: Map<String, Any?> = mutableMapOf(),
        function: ((FlutterResponse) -> Unit)? = null
    ) {
        // The try covers only posting; the posted block runs later on the main thread, outside
        // this catch.
        try {
            handler.post {
                JSONObject().toString()
                // The reply counter is sized when the block runs, and the loop walks a copy, so
                // engines attaching or detaching meanwhile change neither this send's count nor
                // its iteration.
                val reply = answerOnce(methodChannel.size, function)
                for (channel in methodChannel.toList()) {
                    channel.invokeMethod(
                        method,
                        arguments,
                        object : MethodChannel.Result {
                            override fun success(result: Any?) {
                                // The reply's string form is parsed; text that Gson cannot parse
                                // becomes a failed response with no message.
                                reply(true, FlutterResponse.fromJson(result.toString()))
                            }

                            override fun error(
                                errorCode: String,
                                errorMessage: String?,
                                errorDetails: Any?
                            ) {
                                // errorDetails is dropped; only the code and message reach the
                                // callback as a failed response.
                                reply(
                                    false,
                                    FlutterResponse.error(
                                        "errorCode: $errorCode, errorMessage: $errorMessage"
                                    )
                                )
                            }

                            override fun notImplemented() {
                                reply(
                                    false,
                                    FlutterResponse.error("errorCode: -1, errorMessage: notImplemented")
                                )
                            }
                        }
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same delivery as sendMessage, but the callback receives the reply's toString() unparsed. A
     * null reply and a failure arrive as null.
     */
    fun sendMessageRaw(
        method: String,
        arguments: Map<String, Any?> = mutableMapOf(),
        function: ((String?) -> Unit)? = null
    ) {
        try {
            handler.post {
                JSONObject().toString()
                val reply = answerOnce(methodChannel.size, function)
                for (channel in methodChannel.toList()) {
                    channel.invokeMethod(
                        method,
                        arguments,
                        object : MethodChannel.Result {
                            override fun success(result: Any?) {
                                // A null reply stays null rather than becoming the text "null".
                                reply(true, result?.toString())
                            }

                            override fun error(
                                errorCode: String,
                                errorMessage: String?,
                                errorDetails: Any?
                            ) {
                                reply(false, null)
                            }

                            override fun notImplemented() {
                                reply(false, null)
                            }
                        }
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every engine's channel replies, but the caller's answer (an RN promise or callback) may be
     * given only once: function gets the first success, or the last failure when none succeeds.
     */
    private fun <T> answerOnce(replies: Int, function: ((T) -> Unit)?): (Boolean, T) -> Unit {
        // Example with two channels: the first fails, pending goes from 2 to 1 and nothing is
        // answered; the second succeeds and function gets it. If both fail, the second failure is
        // delivered when pending reaches 0. After an answer, later replies only decrement the
        // counter.
        var pending = replies
        var answered = false
        return { success, value ->
            pending--
            if (!answered && (success || pending == 0)) {
                answered = true
                function?.invoke(value)
            }
        }
    }
}
