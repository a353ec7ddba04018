/*
 * Runs one device-status check for TXAVVideoPlayer's current channel and routes the outcome. A
 * good status hands on to HTTP-FLV delegation. Any failure becomes a single onChannelError event
 * for JS, whose subCode is either the device's own result or -1 when something threw.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * Status 0 starts HTTP-FLV delegation; any other status, or a thrown exception, is sent to JS as
 * onChannelError with code -9021.
 */
fun checkDeviceStateTask() {
    // The try also wraps delegateHttpFlv, so an exception thrown there is reported the same way as
    // a failed status query.
    try {
        Log.i(TXAVVideoPlayer.name, "TXAVVideoPlayer checkDeviceState _channelId:${TXAVVideoPlayer._channelId}")
        val result: Int = TXAVVideoPlayer.getDeviceStatus(TXAVVideoPlayer._channelId)
        if (result == 0) {
            TXAVVideoPlayer.delegateHttpFlv()
        } else {
            Log.e(TXAVVideoPlayer.name, "checkDeviceState failed with code: $result")
            val map: WritableMap = Arguments.createMap().apply {
                putInt("code", -9021)
                // The raw device result is passed through, so a status of 3 arrives as code -9021,
                // subCode 3.
                putInt("subCode", result)
                putString("message", "get device state error, code: $result")
            }
            TXAVVideoPlayer.sendNativeEvent("onChannelError", map)
        }
    } catch (e: Exception) {
        Log.e(TXAVVideoPlayer.name, "checkDeviceState exception: ${e.message}")
        val map: WritableMap = Arguments.createMap().apply {
            putInt("code", -9021)
            // Here subCode is fixed at -1, and the message carries the exception text.
            putInt("subCode", -1)
            putString("message", "checkDeviceState exception: ${e.message}")
        }
        TXAVVideoPlayer.sendNativeEvent("onChannelError", map)
    }
}
