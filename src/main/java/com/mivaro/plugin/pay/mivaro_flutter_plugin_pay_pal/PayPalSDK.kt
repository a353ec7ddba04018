/*
 * Asks the message channel for order creation, goods duration and product info, and reduces each
 * FlutterResponse to a simple callback. Each call is asynchronous; results arrive only through the
 * supplied callback.
 */
package com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal

import com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.flutter.MessageChannel
import com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.model.FlutterResponse

object PayPalSDK {
    fun createOrder(arguments: Map<String, Any>, callback: (String?) -> Unit) {
        MessageChannel.sendMessage(
            "createOrder",
            arguments
        ) { response: FlutterResponse ->
            if (response.success()) {
                // Non-string data also becomes null, so callers cannot tell it apart from a failed
                // response.
                callback(response.getData() as? String)
            } else {
                callback(null)
            }
        }
    }

    /**
     * Same shape as createOrder: string data on success, null otherwise.
     */
    fun getGoodsDuration(arguments: Map<String, Any>, callback: (String?) -> Unit) {
        MessageChannel.sendMessage(
            "getGoodsDuration",
            arguments
        ) { response: FlutterResponse ->
            if (response.success()) {
                callback(response.getData() as? String)
            } else {
                callback(null)
            }
        }
    }

    /**
     * Replies with code 0 and the data on success, or -1 and the response message on failure.
     */
    fun getProductsInfo(bizType: String, callback: (Int,String?) -> Unit) {
        val arguments = mapOf("bizType" to bizType)
        MessageChannel.sendMessage(
            "getProductsInfo",
            arguments
        ) { response: FlutterResponse ->
            if (response.success()) {
                callback(0,response.getData() as? String)
            } else {
                callback(-1,response.getMessage())
            }
        }
    }
}
