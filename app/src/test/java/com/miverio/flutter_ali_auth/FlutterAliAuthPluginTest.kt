/*
 * Drives the auth plugin's "login" method as Dart would, through the engine cached under
 * FlutterEngineId.MAIN. login() attaches that engine to a Robolectric activity and installs a
 * Dart-side handler on "flutter_ali_auth" that records and answers each call the plugin makes
 * back. It then sends the call and reads the AuthUIConfig from the PhoneNumberAuthHelper instance
 * that getInstance hands back. Each test passes a model map and checks the page settings for its
 * pageType, the page state, and the answer Dart received.
 */
package com.miverio.flutter_ali_auth

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.telephony.TelephonyManager
import com.mivaro.smartlife.flutter.engine.FlutterEngineId
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Dart's "login" on the auth plugin of the app's engine: each page style configured from the model. */
@RunWith(RobolectricTestRunner::class)
class FlutterAliAuthPluginTest {
    /**
     * The test builds no engine of its own, so the one cached under this id must already exist.
     */
    private val engine = FlutterEngineCache.getInstance().get(FlutterEngineId.MAIN.id)
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val dartCalls = mutableListOf<MethodCall>()
    /**
     * Holds only the most recent error code, while answers keeps every answer in order.
     */
    private var errorCode: String? = null
    private val answers = mutableListOf<String>()
    private lateinit var authHelper: PhoneNumberAuthHelper

    private fun login(args: Map<String, Any?>): AuthUIConfig {
        // The activity is attached before the call arrives. Each login() attaches again, so a test
        // may log in twice.
        engine.activityControlSurface.attachToActivity(activity)
        engine.dartExecutor.setDartHandler("flutter_ali_auth") { call, result ->
            dartCalls.add(call)
            // Answering with success lets the plugin's own calls to Dart complete.
            result.success(null)
        }
        engine.dartExecutor.callFromDart("flutter_ali_auth", MethodCall("login", args), object : MethodChannel.Result {
            override fun success(result: Any?) {
                answers.add("success $result")
            }
            override fun error(code: String, message: String?, details: Any?) {
                errorCode = code
                answers.add("error $code")
            }
            override fun notImplemented() {}
        })
        // The config and page state read below are the ones the plugin left on this helper.
        authHelper = PhoneNumberAuthHelper.getInstance(activity, null)
        return authHelper.authUIConfig
    }

    private fun color(id: Int) = activity.getColor(id)

    @Test
    fun fullPortTakesTheModelsSettingsAndDefaultsAndTheSignInFails() {
        val config = login(mapOf(
            "pageType" to "fullPort", "navTitle" to "登录", "navColor" to "#336699",
            "logoWidth" to 50.0, "logoFrameOffsetY" to 100.0, "numberColor" to "#112233",
            "loginBtnText" to "Go", "loginBtnTextColor" to "#FFFFFF", "changeBtnTextColor" to "#000000",
            "privacyFontColor" to "#C19B4E", "privacyOneName" to "A", "privacyOneUrl" to "https://a.test/1",
        ))

        assertEquals("登录", config.get("navText"))
        assertEquals(Color.parseColor("#336699"), config.get("navColor"))
        assertEquals(Color.parseColor("#112233"), config.get("numberColor"))
        // The model's double 100.0 arrives as the int 100.
        assertEquals(100, config.get("logoOffsetY"))
        // The slogan sits below the logo: offset 100 plus logoWidth 50 plus 20 gives 170.
        assertEquals(100 + 50 + 20, config.get("sloganOffsetY"))
        assertEquals(listOf("A", "https://a.test/1"), config.get("appPrivacyOne"))
        assertTrue(authHelper.isPageShown)
        // The page is shown, yet the sign-in still ends with TOKEN_FAILED as its error.
        assertEquals("TOKEN_FAILED", errorCode)
    }

    @Test
    fun thePageShownIsNoAnswerSoTheSignInsOutcomeIsTheOnlyOne() {
        login(mapOf("privacyOneUrl" to "https://a.test/1"))

        assertTrue(authHelper.isPageShown)
        // There is exactly one answer: showing the page sent none, so the failed sign-in's error
        // is what Dart receives.
        assertEquals(listOf("error TOKEN_FAILED"), answers)
    }

    @Test
    fun defaultPageIsFixedButForThePrivacyUrlsAndTheCarriersSlogan() {
        val telephony = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The SIM's operator code decides which carrier's slogan the default page shows.
        shadowOf(telephony).setSimOperator("46001")

        val config = login(mapOf("privacyOneUrl" to "https://a.test/1", "privacyTwoUrl" to "https://a.test/2"))

        // Given only URLs, the default page fills in its own names for both documents.
        assertEquals(listOf("《用户协议》", "https://a.test/1"), config.get("appPrivacyOne"))
        assertEquals(listOf("《隐私政策》", "https://a.test/2"), config.get("appPrivacyTwo"))
        assertEquals("中国联通提供认证服务", config.get("sloganText"))
        assertEquals(true, config.get("privacyAlertIsNeedShow"))
        // 364 is a fixed value of the default page and does not come from the model.
        assertEquals(364, config.get("numFieldOffsetY_B"))
    }

    @Test
    fun designPageIsDarkAndItsOtherMethodsButtonTellsDartAndClosesThePage() {
        val config = login(mapOf("pageType" to "design", "privacyOneUrl" to "https://a.test/1"))

        assertEquals(Color.BLACK, config.get("navColor"))
        assertEquals(listOf("《用户协议》", "https://a.test/1"), config.get("appPrivacyOne"))
        // The extra button is registered under "tvCustomShowView". Clicking it sends "onEvent" to
        // Dart with code 700001 and empty JSON data, and the page is no longer shown afterwards.
        val button = authHelper.authRegistViewConfigs.getValue("tvCustomShowView")
        button.customInterface.onClick(activity)
        assertEquals("onEvent", dartCalls.single().method)
        assertEquals(mapOf("code" to "700001", "data" to "{}"), dartCalls.single().arguments)
        assertFalse(authHelper.isPageShown)
    }

    @Test
    fun movaPageFollowsTheUiMode() {
        val dark = login(mapOf("pageType" to "mova", "uiMode" to "dark", "privacyTwoUrl" to "https://a.test/2"))
        assertEquals(color(R.color.mova_bgWhiteNight), dark.get("navColor"))
        assertEquals(listOf(color(R.color.mova_textSecondNight), color(R.color.mova_textAccentGoldNight)), dark.get("appPrivacyColor"))
        assertEquals(listOf("《隐私政策》", "https://a.test/2"), dark.get("appPrivacyTwo"))

        // The uiMode match is case-sensitive: "Dark" is not "dark", so the day colours apply.
        val other = login(mapOf("pageType" to "mova", "uiMode" to "Dark"))
        assertEquals(color(R.color.mova_bgWhite), other.get("navColor"))
    }
}
