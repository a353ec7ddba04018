/*
 * Tests the React Native PayPalModule, obtained from the app's AppReactPackage the way the React
 * host gets it, against Dart handlers that playDart installs on every cached engine. Goods and
 * order requests are expected to be relayed to Dart and answered once through a JS callback as a
 * success flag plus data. payWithParams is followed through to a checkout that comes back through
 * the splash activity's deep link. The configured shadows let React's native maps and contexts run
 * on the JVM, and the engines are destroyed after each test.
 */
package com.mivaro.plugin.pay

import com.mivaro.smartlife.shadows.ShadowNativeMaps
import com.mivaro.smartlife.shadows.ShadowReactContext
import com.mivaro.sdk.js_executor.ShadowCatalystInstanceImpl
import android.content.Intent
import android.dreame.module.AppReactPackage
import android.net.Uri
import android.os.Looper
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeMap
import com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.rn.PayPalModule
import com.mivaro.smartlife.flutter.engine.FlutterEngineId
import com.mivaro.smartlife.ui.activity.SplashActivity
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** JS's "PayPalModule" from the app's ReactPackage, with Dart played on the app's engines. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeMaps.Map_::class, ShadowNativeMaps.NativeMap_::class, ShadowReactContext::class,
    ShadowReactContext.OfApplication::class, ShadowCatalystInstanceImpl.ShadowJSCExecutor::class])
class PayPalModuleTest {
    /** The engines of each test's app outlive it: destroyed, their pay channels leave the relays. */
    @After
    fun destroyEngines() {
        FlutterEngineId.values().forEach { FlutterEngineCache.getInstance().get(it.id).destroy() }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val reactContext = ReactApplicationContext(app)
    /**
     * single fails the test if the package registers PayPalModule more than once or not at all.
     */
    private val module = AppReactPackage().createNativeModules(reactContext)
        .single { it.name == "PayPalModule" } as PayPalModule
    private val answers = mutableListOf<List<Any?>>()
    /**
     * Each callback invocation is stored as one list of its arguments, so answers[i][0] is the
     * success flag and answers[i][1] the data.
     */
    private val callback = Callback { args -> answers.add(args.toList()) }
    private val dartCalls = mutableListOf<MethodCall>()

    /**
     * Installs the same answering function on every engine, so the relay is answered whichever
     * engine gets it, and logs every call in dartCalls.
     */
    private fun playDart(answer: (MethodCall) -> Any) {
        for (id in FlutterEngineId.values()) {
            FlutterEngineCache.getInstance().get(id.id).dartExecutor
                .setDartHandler("mivaro_flutter_plugin_pay_pal") { call, result ->
                    dartCalls.add(call)
                    result.success(answer(call))
                }
        }
    }

    @Test
    fun goodsAndOrdersAreRelayedToDartAndAnsweredOnce() {
        // Only getProductsInfo succeeds. Its data is itself a JSON array string, escaped inside
        // the reply.
        playDart { call ->
            if (call.method == "getProductsInfo") """{"success":true,"data":"[{\"id\":\"vip-1\"}]"}"""
            else """{"success":false,"message":"no such goods"}"""
        }

        module.getGoodList("vip", callback)
        module.getGoodsInfo(JavaOnlyMap.of("goodsId", "g1"), callback)
        module.createOrder(JavaOnlyMap.of("goodsId", "g1"), callback)
        shadowOf(Looper.getMainLooper()).idle()

        // distinct collapses repeats, because one relay may reach Dart on several engines; only
        // the order of first arrival is checked.
        assertEquals(listOf("getProductsInfo", "getGoodsDuration", "createOrder"), dartCalls.map { it.method }.distinct())
        // For the goods list, only bizType is passed to Dart.
        assertEquals(mapOf("bizType" to "vip"), dartCalls.first().arguments)
        // The JSON array reaches JS unescaped. Failures reach JS as false with an empty string,
        // without Dart's message.
        assertEquals(
            listOf(listOf(true, """[{"id":"vip-1"}]"""), listOf(false, ""), listOf(false, "")),
            answers,
        )
    }

    @Test
    fun createOrderHandsJsTheCreatedOrder() {
        // Every method succeeds here, so the order data is handed to JS as it is.
        playDart { """{"success":true,"data":"ORDER-1"}""" }

        module.createOrder(JavaOnlyMap.of("goodsId", "g1"), callback)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(listOf(true, "ORDER-1")), answers)
    }

    @Test
    fun payWithParamsIsAnsweredUnpaidWhenTheCheckoutReturnsThroughTheDeepLink() {
        val launcher = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The app's React host (it finds JSC, shadowed), with this test's context as its running one: no JS runs here.
        val reactManager = (app as ReactApplication).reactNativeHost.reactInstanceManager
        ReflectionHelpers.setField(reactManager, "mCurrentReactContext", reactContext)
        // Resuming the context with the splash activity makes that activity current, so the
        // checkout has one to start from.
        reactContext.onHostResume(launcher.get())
        // The no-argument initialize is React's module lifecycle hook. The map overload below is
        // the JS call that sets up PayPal.
        module.initialize()
        module.initialize(JavaOnlyMap.of("clientID", "client-1", "isSandbox", true), callback)
        module.payWithParams(JavaOnlyMap.of("payOrderNo", "PO-1", "orderID", "7"), callback)
        // Only the initialize reply is present: payWithParams gives no answer until the checkout
        // returns.
        assertEquals(listOf(listOf(true, "初始化成功")), answers)

        val back = Intent(Intent.ACTION_VIEW, Uri.parse("mova://paypalpay?token=PO-1"))
        // Confirms that the manifest routes this deep link to the splash activity, so the
        // newIntent below matches what the system would deliver.
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(back, 0)!!.activityInfo.name)
        launcher.newIntent(back)

        // The pay callback is answered on return with false and a native map that holds the pay
        // order number from the token and no payerID.
        assertEquals(2, answers.size)
        assertEquals(false, answers[1][0])
        val result = ShadowNativeMaps.values(answers[1][1] as WritableNativeMap)
        assertEquals("PO-1", result["payOrderNo"])
        assertNull(result["payerID"])
    }
}
