package com.miverio.flutter_ali_auth.config

import android.app.Activity
import android.content.Context
import com.miverio.flutter_ali_auth.model.AuthUIModel
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/** A style of the one-key login page: configAuthPage sets the page up on the auth helper. */
abstract class BaseUIConfig(
    protected val mActivity: Activity,
    protected val mAuthHelper: PhoneNumberAuthHelper,
    protected val mChannel: MethodChannel,
    protected val mFlutterAssets: FlutterPlugin.FlutterAssets,
) {
    protected val mContext: Context = mActivity
    protected val mScreenWidthDp: Int
    protected val mScreenHeightDp: Int

    init {
        val metrics = mActivity.resources.displayMetrics
        mScreenWidthDp = (metrics.widthPixels / metrics.density).toInt()
        mScreenHeightDp = (metrics.heightPixels / metrics.density).toInt()
    }

    open fun configAuthPage(authUIModel: AuthUIModel) {
    }

    /** uiMode ("dark", "light") matters only to the styles that have such variants. */
    open fun configAuthPage(authUIModel: AuthUIModel, uiMode: String?) {
        configAuthPage(authUIModel)
    }
}
