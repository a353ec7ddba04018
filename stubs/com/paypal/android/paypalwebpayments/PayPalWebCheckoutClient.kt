// Stand-in for PayPal's Android SDK (com.paypal.android, a payment service, not served): the web
// checkout. start "presents" the checkout of an order; the app's deep link on urlScheme returns to
// finishStart, which answers unpaid: no order is ever approved (Canceled with the order's id).
package com.paypal.android.paypalwebpayments

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.paypal.android.corepayments.CoreConfig
import com.paypal.android.corepayments.PayPalSDKError

enum class PayPalWebCheckoutFundingSource { PAYPAL }

class PayPalWebCheckoutRequest(
    val orderId: String,
    val fundingSource: PayPalWebCheckoutFundingSource = PayPalWebCheckoutFundingSource.PAYPAL,
)

sealed class PayPalPresentAuthChallengeResult {
    class Success(val orderId: String) : PayPalPresentAuthChallengeResult()
    class Failure(val error: PayPalSDKError) : PayPalPresentAuthChallengeResult()
}

sealed class PayPalWebCheckoutFinishStartResult {
    class Success(val orderId: String?, val payerId: String?) : PayPalWebCheckoutFinishStartResult()
    class Canceled(val orderId: String?) : PayPalWebCheckoutFinishStartResult()
    class Failure(val orderId: String?, val error: PayPalSDKError) : PayPalWebCheckoutFinishStartResult()
    object NoResult : PayPalWebCheckoutFinishStartResult()
}

class PayPalWebCheckoutClient(context: Context, val configuration: CoreConfig, val urlScheme: String) {
    private var pendingOrderId: String? = null

    fun start(activity: Activity, request: PayPalWebCheckoutRequest, callback: (PayPalPresentAuthChallengeResult) -> Unit) {
        if (urlScheme.isEmpty()) {
            callback(PayPalPresentAuthChallengeResult.Failure(PayPalSDKError(1, "no return url scheme")))
            return
        }
        pendingOrderId = request.orderId
        callback(PayPalPresentAuthChallengeResult.Success(request.orderId))
    }

    /** The checkout's return: the intent of the app's deep link, after start. */
    fun finishStart(intent: Intent): PayPalWebCheckoutFinishStartResult {
        val orderId = pendingOrderId
        if (orderId == null || intent.data?.scheme != urlScheme) {
            return PayPalWebCheckoutFinishStartResult.NoResult
        }
        pendingOrderId = null
        val payerId = approvedPayerId(orderId) ?: return PayPalWebCheckoutFinishStartResult.Canceled(orderId)
        return PayPalWebCheckoutFinishStartResult.Success(orderId, payerId)
    }

    /** The payer who approved the order: none, since this stand-in takes no payment. */
    private fun approvedPayerId(orderId: String): String? = null
}
