package com.miverio.flutter_ali_auth.config

import android.content.Context
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import io.flutter.plugin.common.MethodChannel

/** Hands each tap on the auth page on to Dart: "onEvent" with the tap's code and data. */
class CustomAuthUIControlClickListener(
    authHelper: PhoneNumberAuthHelper,
    context: Context,
    private val channel: MethodChannel,
) : AuthUIControlClickListener {
    override fun onClick(code: String, context: Context, jsonString: String) {
        channel.invokeMethod("onEvent", mapOf("code" to code, "data" to jsonString))
    }
}
