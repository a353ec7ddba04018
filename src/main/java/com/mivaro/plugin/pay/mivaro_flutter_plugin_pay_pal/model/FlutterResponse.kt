/*
 * Holds a success flag with an optional message and payload; toString serializes it to JSON
 * through Gson, fromJson rebuilds it, and error builds a failed instance that carries only a
 * message.
 */
package com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.model

import com.google.gson.Gson

class FlutterResponse(
    private val success: Boolean,
    private val message: String? = null,
    private val data: Any? = null
) {
    fun success(): Boolean {
        return success
    }

    fun getMessage(): String? {
        return message
    }

    fun getData(): Any? {
        return data
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    companion object {
        fun error(message: String): FlutterResponse {
            return FlutterResponse(false, message)
        }

        fun fromJson(json: String): FlutterResponse {
            return try {
                Gson().fromJson<FlutterResponse>(
                    json,
                    FlutterResponse::class.java
                )
            } catch (e: Exception) {
                // Any parse failure yields a failed response with no message or data.
                FlutterResponse(false)
            }
        }
    }
}
