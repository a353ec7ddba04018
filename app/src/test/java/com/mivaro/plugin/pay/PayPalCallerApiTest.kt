/*
 * Exercises the native entry points that other app code calls. PayPalSDK forwards requests over
 * the pay channel to Dart on the cached engines and turns each JSON reply into a plain callback.
 * PayPalCheckoutManager starts a checkout with payWith and finishes it with completeAuthChallenge.
 * Each test builds its own activity and manager, and the last test installs ShadowPaidCheckout so
 * that completing a checkout yields a payer id.
 */
package com.mivaro.plugin.pay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.PayPalCheckoutManager
import com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.PayPalSDK
import com.mivaro.smartlife.flutter.engine.FlutterEngineId
import io.flutter.embedding.engine.FlutterEngineCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The caller API: PayPalSDK's relays to Dart and PayPalCheckoutManager's checkout. */
@RunWith(RobolectricTestRunner::class)
class PayPalCallerApiTest {
    /** The engines of each test's app outlive it: destroyed, their pay channels leave the relays. */
    @After
    fun destroyEngines() {
        FlutterEngineId.values().forEach { FlutterEngineCache.getInstance().get(it.id).destroy() }
    }

    @Test
    fun sdkHandsOnDartsDataOrItsFailureMessage() {
        for (id in FlutterEngineId.values()) {
            // Dart answers createOrder with success and every other method with a failure message,
            // so the test sees one success and two failures being handed on.
            FlutterEngineCache.getInstance().get(id.id).dartExecutor
                .setDartHandler("mivaro_flutter_plugin_pay_pal") { call, result ->
                    result.success(
                        if (call.method == "createOrder") """{"success":true,"data":"ORDER-1"}"""
                        else """{"success":false,"message":"not signed in"}"""
                    )
                }
        }
        val answers = mutableListOf<Any?>()

        // All three requests are issued before the looper is idled once, and their answers are
        // expected in call order.
        PayPalSDK.createOrder(mapOf("goodsId" to "g1")) { answers.add(it) }
        PayPalSDK.getGoodsDuration(mapOf("goodsId" to "g1")) { answers.add(it) }
        PayPalSDK.getProductsInfo("vip") { code, data -> answers.add(code to data) }
        shadowOf(Looper.getMainLooper()).idle()

        // createOrder hands on the bare data string. getGoodsDuration's failure arrives as null.
        // getProductsInfo's failure arrives as code -1 paired with Dart's message.
        assertEquals(listOf("ORDER-1", null, -1 to "not signed in"), answers)
    }

    @Test
    fun checkoutRefusesBadOrdersAndBeforeInitialize() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = PayPalCheckoutManager()
        val answers = mutableListOf<Pair<Boolean, String>>()

        // Before initializePayPal, the manager refuses with its not-initialized message and does
        // not start a checkout.
        manager.payWith(activity, "PO-3", "7") { ok, msg -> answers.add(ok to msg) }
        assertTrue(manager.initializePayPal("client-1", activity, "mova", true))
        // After initialize, pay order number 0 is refused, and the message names both the order id
        // and the pay order number.
        manager.payWith(activity, "0", "7") { ok, msg -> answers.add(ok to msg) }

        assertEquals(
            listOf(false to "PayPal not initialized", false to "Invalid orderId: 7 ,payOrderNo:0"),
            answers,
        )
    }

    @Test
    @Config(shadows = [ShadowPaidCheckout::class])
    fun aPaidCheckoutCompletesWithThePayer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = PayPalCheckoutManager()
        // Initialized with the application context rather than the activity. The later completion
        // reports PO-4, so payWith is what sets the order to complete.
        manager.initializePayPal("client-1", RuntimeEnvironment.getApplication(), "mova", true)
        manager.payWith(activity, "PO-4", "7") { _, _ -> }
        val outcomes = mutableListOf<Triple<Boolean, String, Map<String, String>>>()

        // A deep link with another scheme is not this checkout's return: it completes with false,
        // an empty id and the fixed no-result message.
        manager.completeAuthChallenge(Intent(Intent.ACTION_VIEW, Uri.parse("other://x"))) { ok, id, map -> outcomes.add(Triple(ok, id, map)) }
        // The matching scheme completes the order started above. The shadow builds the payer id by
        // prefixing the order, giving PAYER-PO-4, and both values come back in the map.
        manager.completeAuthChallenge(Intent(Intent.ACTION_VIEW, Uri.parse("mova://paypalpay"))) { ok, id, map -> outcomes.add(Triple(ok, id, map)) }

        assertEquals(
            listOf(
                Triple(false, "", mapOf("msg" to "支付NoResult")),
                Triple(true, "PO-4", mapOf("payOrderNo" to "PO-4", "payerID" to "PAYER-PO-4")),
            ),
            outcomes,
        )
    }
}
