/*
 * Connects the "flutter_ali_auth" method channel to the phone-number auth helper. Attaching to the
 * engine creates the channel and keeps the Flutter assets, which every page style receives. The
 * activity callbacks keep the current Activity, which login needs. Each login turns the call's
 * arguments into an AuthUIModel, builds and configures a page style, then asks for the token. The
 * token listener, not onMethodCall, is what finally answers Dart.
 */
package com.miverio.flutter_ali_auth

import android.app.Activity
import com.google.gson.Gson
import com.miverio.flutter_ali_auth.config.BaseUIConfig
import com.miverio.flutter_ali_auth.config.MivaroFullPortConfig
import com.miverio.flutter_ali_auth.config.MivaroFullPortDefaultConfig
import com.miverio.flutter_ali_auth.config.MivaroFullPortDesignDefaultConfig
import com.miverio.flutter_ali_auth.config.MivaroFullPortMovaDefaultConfig
import com.miverio.flutter_ali_auth.model.AuthUIModel
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ResultCode
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.TokenResultListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * One-key phone login. Dart's "login" (the AuthUIModel's settings, plus "pageType" and "uiMode")
 * picks the page style, configures the auth page with it and shows it; the sign-in's outcome
 * answers the call.
 */
class FlutterAliAuthPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    private lateinit var flutterAssets: FlutterPlugin.FlutterAssets
    /**
     * Null between a detach and the next reattach, for example during a config change; a login in
     * that gap fails with ACTIVITY_NULL.
     */
    private var activity: Activity? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "flutter_ali_auth")
        flutterAssets = binding.flutterAssets
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "login") {
            result.notImplemented()
            return
        }
        val currentActivity = activity
        if (currentActivity == null) {
            result.error("ACTIVITY_NULL", "Activity is null", null)
            return
        }
        // Arguments that are not a map become an empty map, so every setting keeps its default.
        val args = call.arguments as? Map<*, *> ?: emptyMap<String, Any>()
        val gson = Gson()
        // The map is written to JSON and read back so that Gson fills AuthUIModel by field name.
        // Keys the model lacks, such as pageType and uiMode, are ignored, and missing keys keep
        // the constructor defaults, for example loginBtnTextSize 16.
        val model = gson.fromJson(gson.toJson(args), AuthUIModel::class.java)
        val authHelper = PhoneNumberAuthHelper.getInstance(currentActivity, object : TokenResultListener {
            override fun onTokenSuccess(ret: String) {
                // The start-auth-page code only reports that the page opened, so it is skipped and
                // the result stays open for the real token; any other success answers with the raw
                // JSON string.
                if (TokenRet.fromJson(ret)?.code == ResultCode.CODE_START_AUTHPAGE_SUCCESS) return
                result.success(ret)
            }

            // A failure reaches Dart as TOKEN_FAILED, with the raw JSON as its message.
            override fun onTokenFailed(ret: String) = result.error("TOKEN_FAILED", ret, null)
        })
        // The style is configured before getLoginToken so that the page opens with it. A missing
        // or unknown pageType gets MivaroFullPortDefaultConfig; "design", for example, gets
        // MivaroFullPortDesignDefaultConfig.
        pageConfig(args["pageType"] as? String, currentActivity, authHelper)
            .configAuthPage(model, args["uiMode"] as? String)
        // 5000 is passed as the timeout.
        authHelper.getLoginToken(currentActivity, 5000)
    }

    private fun pageConfig(pageType: String?, activity: Activity, authHelper: PhoneNumberAuthHelper): BaseUIConfig =
        when (pageType) {
            "fullPort" -> MivaroFullPortConfig(activity, authHelper, channel, flutterAssets)
            "design" -> MivaroFullPortDesignDefaultConfig(activity, authHelper, channel, flutterAssets)
            "mova" -> MivaroFullPortMovaDefaultConfig(activity, authHelper, channel, flutterAssets)
            else -> MivaroFullPortDefaultConfig(activity, authHelper, channel, flutterAssets)
        }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * After a config change, onReattachedToActivityForConfigChanges puts back the new Activity.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }
}
