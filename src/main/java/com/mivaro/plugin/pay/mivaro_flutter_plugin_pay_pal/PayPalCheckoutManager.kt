/*
 * Wraps a PayPal web checkout client in a two-step flow. initializePayPal must succeed first.
 * payWith then opens the PayPal approval page for an existing PayPal order, and
 * completeAuthChallenge turns the returning intent into a result. Both later steps check the
 * shared flag and client, and report through their completion callbacks instead of throwing.
 * Success in payWith only means the page was presented; the payment outcome arrives through
 * completeAuthChallenge.
 */
package com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import com.blankj.utilcode.util.GsonUtils
import com.paypal.android.corepayments.CoreConfig
import com.paypal.android.corepayments.Environment
import com.paypal.android.paypalwebpayments.PayPalPresentAuthChallengeResult
import com.paypal.android.paypalwebpayments.PayPalWebCheckoutClient
import com.paypal.android.paypalwebpayments.PayPalWebCheckoutFinishStartResult
import com.paypal.android.paypalwebpayments.PayPalWebCheckoutFundingSource
import com.paypal.android.paypalwebpayments.PayPalWebCheckoutRequest

@Suppress("DEPRECATION")
class PayPalCheckoutManager {
    /**
     * Null until initializePayPal builds a client; each later successful call replaces it.
     */
    private var payPalClient: PayPalWebCheckoutClient? = null
    /**
     * Checked together with payPalClient by both later methods, so a failed initialization blocks
     * them even if an older client remains.
     */
    private var isInitialized = false
    private val TAG = "PayPalCheckoutManager"

    /**
     * 初始化 PayPal SDK
     * @param clientID PayPal Client ID
     * @param context Activity Context
     * @param sandboxMode 是否使用沙盒模式
     */
    fun initializePayPal(
        clientID: String,
        context: Context,
        urlScheme:String,
        sandboxMode: Boolean = true
    ): Boolean {
        // Any exception from building the config or client yields false and clears the flag rather
        // than propagating.
        return try {
            val config = CoreConfig(
                clientID,
                if (sandboxMode) Environment.SANDBOX else Environment.LIVE
            )
            payPalClient = PayPalWebCheckoutClient(context, config, urlScheme)

            // 标记初始化成功
            isInitialized = true
            Log.d(TAG, "PayPal initialized successfully with clientID: $clientID")
            true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize PayPal", e)
            e.printStackTrace()
            isInitialized = false
            false
        }
    }

    /**
     * 启动 PayPal 支付流程
     * @param activity 需要启动支付的 Activity
     * @param payOrderNo PayPal 创建的订单 ID
     */
    fun payWith(
        activity: Activity,
        payOrderNo: String,
        orderID: String,
        completion: (Boolean, String) -> Unit
    ) {
        // Reports the error through completion, so callers always get exactly one answer on this
        // path.
        if (!isInitialized || payPalClient == null) {
            Log.e(TAG, "PayPal not initialized")
            completion(false, "PayPal not initialized")
            return
        }

        // A payOrderNo of "0" is rejected like an empty one; orderID appears only in the log and
        // error text.
        if (payOrderNo.isEmpty() || payOrderNo == "0") {
            Log.e(TAG, "Invalid orderId: $orderID ,payOrderNo:$payOrderNo")
            completion(false, "Invalid orderId: $orderID ,payOrderNo:$payOrderNo")
            return
        }

        // Exceptions thrown synchronously while building the request or calling start are turned
        // into a failure completion.
        try {
            // 创建 PayPal 支付请求
            val request = PayPalWebCheckoutRequest(
                orderId = payOrderNo,
                fundingSource = PayPalWebCheckoutFundingSource.PAYPAL
            )

            // 启动支付流程
            payPalClient!!.start(activity, request) { result ->
                when (result) {
                    is PayPalPresentAuthChallengeResult.Success -> {
                        // 支付已启动，会跳转到 PayPal 支付页面
                        Log.d(TAG, "payOrderNo: $payOrderNo, payerID: $payOrderNo")
                        // Serialized to a JSON string, e.g. payOrderNo "ABC" gives
                        // {"payOrderNo":"ABC","payerID":"ABC"}, since both keys take payOrderNo.
                        val map = mapOf(
                            "payOrderNo" to payOrderNo,
                            "payerID" to payOrderNo
                        )
                        val successResponse = GsonUtils.toJson(map)
                        completion(true, successResponse)
                    }

                    is PayPalPresentAuthChallengeResult.Failure -> {
                        completion(false, "唤起支付失败：${result.error.message}")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during payment", e)
            e.printStackTrace()
            completion(false, "支付异常: ${e.message ?: "Unknown error"}")
        }
    }

    /**
     * 支付完成后的认证回调
     * @param intent PayPal 返回的 Intent
     * @param completion 完成回调
     */
    fun completeAuthChallenge(
        intent: Intent,
        completion: (Boolean, String, Map<String, String>) -> Unit
    ) {
        // The empty string is the order id slot; the reason goes in the map under "msg".
        if (!isInitialized || payPalClient == null) {
            Log.e(TAG, "PayPal not initialized")
            val resultMap = mapOf("msg" to "PayPal not initialized")
            completion(false, "", resultMap)
            return
        }

        // finishStart reads the PayPal result carried by the intent that reopened the app.
        val result: PayPalWebCheckoutFinishStartResult? = payPalClient?.finishStart(intent)

        if (result == null) {
            Log.e(TAG, "finishStart returned null")
            val resultMap = mapOf("msg" to "finishStart returned null")
            completion(false, "", resultMap)
            return
        }

        when (result) {
            is PayPalWebCheckoutFinishStartResult.Success -> {
                // Missing ids become empty strings so the map stays Map<String, String>.
                val orderId = result.orderId ?: ""
                val payerId = result.payerId ?: ""
                val resultMap = mapOf(
                    "payOrderNo" to orderId,
                    "payerID" to payerId
                )
                completion(true, orderId, resultMap)
            }

            is PayPalWebCheckoutFinishStartResult.Canceled -> {
                // The exception is only used for its message, giving "支付取消：USER CANCELED".
                val exception = Exception("USER CANCELED")
                val orderId = result.orderId ?: ""
                val resultMap = mapOf(
                    "payOrderNo" to orderId,
                    "msg" to "支付取消：${exception.message}"
                )
                completion(false, orderId, resultMap)
            }

            is PayPalWebCheckoutFinishStartResult.Failure -> {
                // The order id is still passed back on failure so the caller can match it to its
                // order.
                val orderId = result.orderId ?: ""
                val resultMap = mapOf(
                    "payOrderNo" to orderId,
                    "msg" to "支付失败：${result.error.errorDescription}"
                )
                completion(false, orderId, resultMap)
            }

            is PayPalWebCheckoutFinishStartResult.NoResult -> {
                // No order id is available here, so only a message is returned and the id slot is
                // empty.
                val resultMap = mapOf(
                    "msg" to "支付NoResult"
                )
                completion(false, "", resultMap)
            }
        }
    }
}
