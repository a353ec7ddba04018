/*
 * Drives the pay channel of the main cached Flutter engine the way Dart would: callFromDart sends
 * a method call into its Dart executor and stores each reply in answers. The tests also play
 * Dart's side by registering handlers that log every call the plugin relays back into dartCalls.
 * Because callFromDart idles the main looper after each call, replies arrive in call order, and
 * the list comparisons rely on that. One test covers relays and argument checks; the other covers
 * a checkout that returns through a deep link to the splash activity.
 */
package com.mivaro.plugin.pay

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.mivaro.smartlife.flutter.engine.FlutterEngineId
import com.mivaro.smartlife.ui.activity.SplashActivity
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Dart's calls on "mivaro_flutter_plugin_pay_pal" of the app's main engine. */
@RunWith(RobolectricTestRunner::class)
class MivaroFlutterPluginPayPalPluginTest {
    /** The engines of each test's app outlive it: destroyed, their pay channels leave the relays. */
    @After
    fun destroyEngines() {
        // Runs for every FlutterEngineId, including engines a test never touched, because the
        // relay test registers handlers on all of them.
        FlutterEngineId.values().forEach { FlutterEngineCache.getInstance().get(it.id).destroy() }
    }

    private val channel = "mivaro_flutter_plugin_pay_pal"
    /**
     * Looked up once per test instance. callFromDart always targets this main engine, while the
     * relay test also installs handlers on the other ids.
     */
    private val engine = FlutterEngineCache.getInstance().get(FlutterEngineId.MAIN.id)
    private val answers = mutableListOf<Any?>()
    private val dartCalls = mutableListOf<MethodCall>()

    private fun callFromDart(method: String, args: Map<String, Any?>?) {
        // An error stores only its code and notImplemented stores a fixed marker, so answers gets
        // one flat entry per call whatever the outcome, such as INVALID_ARGUMENT for the empty
        // bizType.
        engine.dartExecutor.callFromDart(channel, MethodCall(method, args), object : MethodChannel.Result {
            override fun success(result: Any?) {
                answers.add(result)
            }
            override fun error(code: String, message: String?, details: Any?) {
                answers.add(code)
            }
            override fun notImplemented() {
                answers.add("notImplemented")
            }
        })
        // Idling runs the work posted to the main looper, so the reply, and any relay it sets off,
        // is in answers before the next call is made.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun relaysGoBackToDartAndItsRawAnswerIsReturnedOnce() {
        for (id in FlutterEngineId.values()) {
            // A handler sits on every engine so the relay is answered whichever engine receives
            // it. Each handler echoes the method name inside a success JSON, so answers show which
            // call was relayed.
            FlutterEngineCache.getInstance().get(id.id).dartExecutor.setDartHandler(channel) { call, result ->
                dartCalls.add(call)
                result.success("""{"success":true,"data":"${call.method}"}""")
            }
        }

        callFromDart("getProductsInfo", mapOf("bizType" to "vip", "page" to 2))
        callFromDart("createOrder", mapOf("goodsId" to "g1"))
        callFromDart("getGoodsDuration", mapOf("goodsId" to "g1"))
        // An empty bizType is expected to be refused with INVALID_ARGUMENT, so this call gets no
        // JSON echo.
        callFromDart("getProductsInfo", mapOf("bizType" to ""))

        // Only bizType reaches Dart from the first call; the page argument is not passed on.
        assertEquals(mapOf("bizType" to "vip"), dartCalls.first().arguments)
        // The raw JSON strings come back unchanged and once per call, even though every engine has
        // a handler.
        assertEquals(
            listOf(
                """{"success":true,"data":"getProductsInfo"}""",
                """{"success":true,"data":"createOrder"}""",
                """{"success":true,"data":"getGoodsDuration"}""",
                "INVALID_ARGUMENT",
            ),
            answers,
        )
    }

    @Test
    fun paymentOpensTheCheckoutAndItsUnpaidOutcomeReachesDartThroughTheDeepLink() {
        // Only the main engine plays Dart here, so dartCalls.single() later proves the outcome
        // reached Dart exactly once.
        engine.dartExecutor.setDartHandler(channel) { call, result ->
            dartCalls.add(call)
            result.success(null)
        }
        // The splash activity is set up first so that the deep link below has an activity to
        // arrive at.
        val launcher = Robolectric.buildActivity(SplashActivity::class.java).setup()

        // Paying before initialize is answered PAYMENT_FAILED. After initialize, the same pay call
        // and initialize itself both answer true.
        callFromDart("payWithParams", mapOf("payOrderNo" to "PO-2", "payerID" to "9"))
        callFromDart("initialize", mapOf("clientID" to "client-1", "urlScheme" to "mova", "isSandbox" to true))
        callFromDart("payWithParams", mapOf("payOrderNo" to "PO-2", "payerID" to "9"))
        assertEquals(listOf("PAYMENT_FAILED", true, true), answers)

        // The checkout returns through the app's deep link, whose token carries the pay order
        // number. With no payer, it reaches Dart as payResult with success false.
        launcher.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mova://paypalpay?token=PO-2")))

        val outcome = dartCalls.single()
        assertEquals("payResult", outcome.method)
        val args = outcome.arguments as Map<*, *>
        assertEquals(false, args["success"])
        assertEquals("PO-2", args["payOrderNo"])
    }
}
