package com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.flutter

import android.os.Handler
import android.os.Looper

import com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.model.FlutterResponse

import io.flutter.plugin.common.MethodChannel

/**
 * Sends calls that start on the native side to every registered Flutter channel.
 */
object MessageChannel {

    var methodChannel: MutableList<MethodChannel> = mutableListOf()

    /**
     * invokeMethod has to run on the platform main thread, so every send is posted to the main
     * looper whatever thread calls it.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun sendMessage(
        method: String,
        arguments: Map<String, Any> = mutableMapOf(),
        block: ((FlutterResponse) -> Unit)? = null,
    ) {
        try {
            handler.post {
                // block runs once for each channel that replies. With no channel registered it
                // never runs.
                methodChannel.forEach {
                    it.invokeMethod(method, arguments, object : MethodChannel.Result {
                        override fun success(result: Any?) {
                            block?.invoke(FlutterResponse.fromJson(result.toString()))
                        }

                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                            block?.invoke(FlutterResponse.error("errorCode: $errorCode, errorMessage: $errorMessage"))
                        }

                        override fun notImplemented() {
                            block?.invoke(FlutterResponse.error("errorCode: -1, errorMessage: notImplemented"))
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
                methodChannel.forEach {
                    it.invokeMethod(method, arguments, object : MethodChannel.Result {
                        override fun success(result: Any?) {
                            // A null reply becomes the string "null".
                            block?.invoke(result.toString())
                        }

                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                            // Errors and notImplemented are turned into plain strings, so the
                            // callback cannot tell them from a normal reply by type.
                            block?.invoke("errorCode: $errorCode, errorMessage: $errorMessage")
                        }

                        override fun notImplemented() {
                            block?.invoke("errorCode: -1, errorMessage: notImplemented")
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
