/*
 * Sends a pushToSetting call carrying an action string to the Dart side over the channel that
 * MivaroFlutterPluginOpenSettingPlugin stores in methodChannel when it attaches to an engine.
 * Every call is posted to the main looper. Until a channel is stored, the null-safe invoke does
 * nothing.
 */
package com.mivaro.base.open_setting.mivaro_flutter_plugin_open_setting

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

object FlutterOpenSettingAction {
    /**
     * Holds the channel of the engine that attached most recently; each attach overwrites it.
     */
    var methodChannel: MethodChannel? = null
    private val handler = Handler(Looper.getMainLooper())


    /**
     * tag is sent as the call's arguments; function, if given, receives true on success and false
     * on error or notImplemented.
     */
    private fun sendMessage(
        method: String,
        tag: String? = "",
        function: ((success: Boolean) -> Unit)? = null
    ) {
        try {
            // Channel calls must run on the main thread
            handler.post {
                JSONObject().toString()
                methodChannel?.invokeMethod(method, tag, object : MethodChannel.Result {
                    override fun success(result: Any?) {
                        function?.invoke(true)
                    }

                    override fun error(
                        errorCode: String,
                        errorMessage: String?,
                        errorDetails: Any?
                    ) {
                        function?.invoke(false)
                    }

                    override fun notImplemented() {
                        function?.invoke(false)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pushToSetting(action: String) {
        // No callback is passed, so the Dart side's reply is not used.
        this.sendMessage("pushToSetting", action);
    }
}
