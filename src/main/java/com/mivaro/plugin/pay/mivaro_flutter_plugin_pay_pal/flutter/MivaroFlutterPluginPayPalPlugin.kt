/*
 * Flutter plugin that creates the "mivaro_flutter_plugin_pay_pal" channel for each engine and
 * handles its calls. Product and order calls are forwarded through MessageChannel.sendMessageRaw
 * to every registered engine, and the first success (or the last failure) answers the caller.
 * initialize and payWithParams use PayPalCheckoutManager with the current Activity, which exists
 * only while ActivityAware has an activity attached. Deep-link intents received by onNewIntent
 * report the checkout outcome to Dart as "payResult". An engine must be attached first, because
 * the channel is created there.
 */
package com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.flutter

import android.app.Activity
import android.content.Intent

import com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.PayPalCheckoutManager

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class MivaroFlutterPluginPayPalPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware,
    PluginRegistry.NewIntentListener {
    /**
     * Set in onAttachedToEngine; onNewIntent and onDetachedFromEngine need it to be set already.
     */
    private lateinit var channel: MethodChannel

    private var activity: Activity? = null

    /**
     * One manager per plugin instance, created on first use and shared by initialize,
     * payWithParams and onNewIntent.
     */
    private val payPalCheckoutManager by lazy { PayPalCheckoutManager() }


    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        // Without this registration, checkout deep links never reach onNewIntent.
        binding.addOnNewIntentListener(this)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "mivaro_flutter_plugin_pay_pal")
        // Added before the handler, so MessageChannel can reach this engine from now on.
        MessageChannel.methodChannel.add(channel)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    /**
     * While the activity is recreated, initialize and payWithParams return errors instead of using
     * a stale Activity.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        MessageChannel.methodChannel.remove(channel)
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getProductsInfo" -> {
                val bizType = call.argument<String>("bizType")
                if (bizType.isNullOrEmpty()) {
                    result.error("INVALID_ARGUMENT", "bizType is null or empty", null)
                    return
                }

                // Only bizType is forwarded; any other arguments are dropped.
                val args = mapOf(
                    "bizType" to bizType
                )
                // The call goes to every engine's channel, this one included, so Dart code must
                // handle "getProductsInfo" itself.
                MessageChannel.sendMessageRaw("getProductsInfo", args) {
                    result.success(it)
                }
            }
            "createOrder" -> {
                // Arguments that are not a map become an empty map.
                val args = call.arguments as? Map<String, Any> ?: emptyMap()
                MessageChannel.sendMessageRaw("createOrder", args) {
                    result.success(it)
                }
            }
            "getGoodsDuration" -> {
                val args = call.arguments as? Map<String, Any> ?: emptyMap()
                MessageChannel.sendMessageRaw("getGoodsDuration", args) {
                    result.success(it)
                }
            }
            "initialize" -> {
                // PayPal初始化逻辑
                val args = call.arguments as? Map<String, Any> ?: emptyMap()
                initializePayPalInternal(args, result)
            }
            "payWithParams" -> {
                // PayPal支付流程，参数在args中
                val args = call.arguments as? Map<String, Any?> ?: emptyMap()
                // A missing or non-string payOrderNo or payerID becomes "0".
                val payOrderNo = args["payOrderNo"] as? String ?: "0"
                val payerID = args["payerID"] as? String ?: "0"
                val currency = args["currency"] as? String

                val currentActivity = activity
                if (currentActivity == null) {
                    result.error("ACTIVITY_NULL", "Activity is null", null)
                    return
                }

                // A successful payment reports true; a failure reports PAYMENT_FAILED with the
                // manager's message.
                payPalCheckoutManager.payWith(currentActivity, payOrderNo, payerID) { success, message ->
                    if (success) {
                        result.success(true)
                    } else {
                        result.error("PAYMENT_FAILED", message, null)
                    }
                }
            }
            else -> result.notImplemented()
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
        // Registers again after a configuration change, because the new binding has no listener.
        binding.addOnNewIntentListener(this)
    }

    /**
     * The checkout's return through the app's deep link: its outcome goes to Dart as "payResult"
     * (success, payOrderNo, and payerID or msg). Any other intent, which carries no order id, is left
     * for other listeners.
     */
    override fun onNewIntent(intent: Intent): Boolean {
        // Read straight after completeAuthChallenge, so it reflects only a callback made during
        // that call.
        var handled = false
        payPalCheckoutManager.completeAuthChallenge(intent) { success, payOrderNo, resultMap ->
            if (payOrderNo.isNotEmpty()) {
                // The "success" entry is added last, so it replaces any "success" key already in
                // resultMap.
                channel.invokeMethod("payResult", resultMap + ("success" to success))
                handled = true
            }
        }
        return handled
    }

    // PayPal初始化方法
    private fun initializePayPalInternal(args: Map<String, Any?>, result: MethodChannel.Result) {
        // A missing urlScheme becomes an empty string, and a missing isSandbox becomes false.
        val clientID = args["clientID"] as? String ?: ""
        val urlScheme = args["urlScheme"] as? String ?: ""
        val isSandbox = args["isSandbox"] as? Boolean ?: false

        if (clientID.isEmpty()) {
            result.error("INVALID_ARGUMENT", "clientID is null or empty", null)
            return
        }

        val currentActivity = activity
        if (currentActivity != null) {
            payPalCheckoutManager.initializePayPal(
                clientID = clientID,
                context = currentActivity,
                urlScheme = urlScheme,
                sandboxMode = isSandbox
            )
            // Reports success as soon as initializePayPal returns.
            result.success(true)
        } else {
            result.error("CONTEXT_NULL", "Context is null", null)
        }
    }


}
