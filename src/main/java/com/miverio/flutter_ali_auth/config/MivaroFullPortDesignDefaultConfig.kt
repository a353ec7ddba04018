/*
 * Builds a dark, portrait, full-screen layout for the one-click phone login page and installs it
 * on the PhoneNumberAuthHelper held by the base class. configAuthPage is the entry point. It
 * clears earlier registrations and installs one CustomAuthUIControlClickListener as the page click
 * listener. It then hands the helper a finished AuthUIConfig, and only after that registers an
 * extra full-width button through addCustomUI, which reuses the same listener. sloganText and
 * quotationMarks supply the carrier slogan and the bracketed agreement titles while the config is
 * built, and dp2px converts the extra button's dp sizes to pixels.
 */
package com.miverio.flutter_ali_auth.config

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.miverio.flutter_ali_auth.R
import com.miverio.flutter_ali_auth.model.AuthUIModel
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

class MivaroFullPortDesignDefaultConfig(
    activity: Activity,
    authHelper: PhoneNumberAuthHelper,
    methodChannel: MethodChannel,
    flutterAssets: FlutterPlugin.FlutterAssets,
) : BaseUIConfig(activity, authHelper, methodChannel, flutterAssets) {

    /**
     * Creates a 48dp-high TextView that serves as an extra button and registers it in the body of
     * the login page under the key "tvCustomShowView". A tap reports the code "700001" to the
     * given listener with "{}" as payload, then closes the login page.
     */
    private fun addCustomUI(listener: CustomAuthUIControlClickListener) {
        val tv = TextView(mContext).apply {
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(mContext, 48f)
            )
            val dp = 28f
            // The 28dp side margins inset the full-width button from both edges, and the bottom
            // margin is zero. The 415dp top margin sets its vertical position in the body.
            // Numerically, that lies between the login button offset (351) and the privacy offset
            // (499) passed in configAuthPage.
            params.setMargins(dp2px(mContext, dp), dp2px(mContext, 415f), dp2px(mContext, dp), 0)

            // This gravity centers the label inside the button, while the CENTER_HORIZONTAL rule
            // below centers the view itself within its RelativeLayout parent.
            gravity = Gravity.CENTER

            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)

            setText(R.string.onekey_text_other_login_methods)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setBackgroundResource(R.drawable.onekey_bg_otherbtn_dark)
            layoutParams = params
        }

        mAuthHelper.addAuthRegistViewConfig(
            "tvCustomShowView",
            AuthRegisterViewConfig.Builder()
                .setView(tv)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface {
                    // The click is reported to the listener first, and only then is the login page
                    // closed. Both the code string and the empty JSON payload are fixed values.
                    listener.onClick("700001", mContext, "{}")
                    this.mAuthHelper.quitLoginPage()
                }.build()
        )
    }

    /**
     * Recomputed on every read from the helper's current carrier name. "CUCC", "CTCC" and "CMCC"
     * each map to their own slogan string resource, and any other name gives an empty slogan. It
     * is read once, when configAuthPage builds the UI config.
     */
    private val sloganText: String
        get() = when (mAuthHelper.currentCarrierName) {
            "CUCC" -> mContext.getString(R.string.onekey_cucc_slogan)
            "CTCC" -> mContext.getString(R.string.onekey_ctcc_slogan)
            "CMCC" -> mContext.getString(R.string.onekey_cmcc_slogan)
            else -> ""
        }

    /**
     * 协议名称补全书名号《》
     */
    private fun String.quotationMarks(): String = when {
        // Adds only the marks that are missing, so a title is never double-wrapped. "A" and "A》"
        // both become "《A》", "《A" becomes "《A》", and "《A》" is returned unchanged.
        this.startsWith("《") && this.endsWith("》") -> this
        this.startsWith("《") -> "$this》"
        this.endsWith("》") -> "《$this"
        else -> "《$this》"
    }

    //授权页面配置
    override fun configAuthPage(authUIModel: AuthUIModel) {
        // Both removals run before anything is registered, so a repeated call to configAuthPage
        // starts from no registered XML or custom views. The single extra button is then added
        // again at the end by addCustomUI.
        mAuthHelper.removeAuthRegisterXmlConfig()
        mAuthHelper.removeAuthRegisterViewConfig()

        // One listener instance serves both the page's built-in controls, through
        // setUIClickListener, and the extra button, through addCustomUI. All clicks therefore
        // reach the same object.
        val customAuthUIControlClickListener = CustomAuthUIControlClickListener(
            mAuthHelper, mContext, mChannel
        )
        mAuthHelper.setUIClickListener(customAuthUIControlClickListener)

        mAuthHelper.setAuthUIConfig(
            AuthUIConfig.Builder().run {
                    setPageBackgroundDrawable(
                        ContextCompat.getDrawable(
                            mContext, R.drawable.page_background_color_dark
                        )
                    )
                    //状态栏、导航栏配置
                    setStatusBarColor(Color.BLACK)
                    setLightColor(false)
                    // navigation color
                    setNavColor(Color.BLACK) // @ColorInt int
                    setNavText("") // CharSequance or String
                    setNavTextColor(Color.WHITE) // @ColorInt int
                    //H5面的
                    setWebNavColor(Color.BLACK) // @ColorInt int
                    setWebNavTextColor(Color.WHITE) // @ColorInt int
                    //返回按钮
                    setNavReturnHidden(false) // boolean
                    setNavReturnImgDrawable(
                        ContextCompat.getDrawable(
                            mContext, R.drawable.onekey_icon_cancel_dark
                        )
                    ) // Drawable

                    setStatusBarUIFlag(4)
                    setLogoOffsetY(113)
                    // logo： hidden show
                    setLogoHidden(false)
                    setLogoImgDrawable(
                        ContextCompat.getDrawable(
                            mContext, R.drawable.onekey_ic_logo_dark
                        )
                    ) // Drawable
                    setLogoWidth(225) // dp
                    setLogoHeight(33) // dp

                    // number field
                    setNumFieldOffsetY(213) // dp
                    setNumberSizeDp(32) // dp size

                    setNumberColor(Color.WHITE) // @ColorInt int

                    //-----slogan text
                    setSloganOffsetY(262) // dp
                    setSloganText(sloganText) // CharSequence or String
                    setSloganTextColor(Color.parseColor("#A4A4A4")) // @ColorInt int

                    // 登录按钮
                    setLogBtnToastHidden(true) // boolean
                    setLogBtnText(mContext.getString(R.string.onekey_text_btn_onekey_login)) // CharSequence or String
                    setLogBtnTextSizeDp(16) // dp
                    setLogBtnBackgroundDrawable(
                        ContextCompat.getDrawable(
                            mContext, R.drawable.onekey_login_btn_press_dark
                        )
                    ) // Drawable
                    setLogBtnTextColor(Color.WHITE) // @ColorInt int
                    setLogBtnOffsetY(351) // dp

                    // The agreement titles come from string resources and are wrapped by
                    // quotationMarks. Their URLs come from the AuthUIModel passed in, so each call
                    // can point the links elsewhere.
                    setAppPrivacyOne(
                        mContext.getString(R.string.onekey_user_agreement).quotationMarks(),
                        authUIModel.privacyOneUrl
                    )
                    setAppPrivacyTwo(
                        mContext.getString(R.string.onekey_user_privacy).quotationMarks(),
                        authUIModel.privacyTwoUrl
                    )
                    setAppPrivacyColor(Color.parseColor("#777777"), Color.parseColor("#DBD0B9"))

                    setPrivacyBefore(mContext.getString(R.string.onekey_checkbox_no_hidden_protocol_prefix)) // 隐私栏前面的文字
                    // "、" and "及" are placed between the listed agreements. Vendor agreement names
                    // get the same 《》 marks through the prefix and suffix, so they match the app
                    // agreement titles produced by quotationMarks.
                    setPrivacyConectTexts(arrayOf("、", "及")) // 多种协议连接文字
                    setVendorPrivacyPrefix("《") // 厂商分割符头
                    setVendorPrivacySuffix("》") // 厂商分割符尾

                    // checkbox
                    setUncheckedImgDrawable(
                        ContextCompat.getDrawable(
                            mContext, R.drawable.onekey_icon_unchecked_dark
                        )
                    ) // Drawable
                    setCheckedImgDrawable(
                        ContextCompat.getDrawable(
                            mContext, R.drawable.onekey_icon_checked_dark
                        )
                    ) // Drawable

                    // 协议 checkbox text size
                    setPrivacyTextSize(12) // dp
                    setProtocolLayoutGravity(Gravity.START) // @Gravity int
                    setProtocolGravity(Gravity.START) // @Gravity int

                    // 协议 checkbox 默认不勾选
                    setPrivacyState(false) // boolean
                    setCheckboxHidden(false) // boolean
                    setPrivacyOffsetY(499) // dp
                    // Animations are named by string rather than by resource id. The same in/out
                    // pair is passed for both opening and closing the page.
                    setAuthPageActIn("onekey_in_activity", "onekey_out_activity") // string, string, no anim is "" or null
                    setAuthPageActOut("onekey_in_activity", "onekey_out_activity") // string, string, no anim is "" or null
                    setSwitchAccHidden(true) // boolean
                    setPackageName(mContext.getPackageName())
                    setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                    create()
                })
            // This runs after setAuthUIConfig, so the extra button joins the page configured above
            // and shares the listener installed earlier in this method.
            addCustomUI(customAuthUIControlClickListener)
        }

    /**
     * Converts dp to pixels using the display density, rounding half up for positive values. For
     * example, at density 2.75, 48dp gives 48 × 2.75 + 0.5 = 132.5, which truncates to 132 px. If
     * reading the density throws, the dp value itself is returned truncated, so 48.7 gives 48.
     */
    fun dp2px(mContext: Context, dipValue: Float): Int {
        var returnValue = dipValue.toInt()
        try {
            val scale = mContext.resources.displayMetrics.density
            returnValue = (dipValue * scale + 0.5f).toInt()
        } catch (e: Exception) {
            // 失败时按原值返回
        }
        return returnValue
    }
}
