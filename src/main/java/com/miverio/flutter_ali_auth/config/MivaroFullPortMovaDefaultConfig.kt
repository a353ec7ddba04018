/*
 * Builds a portrait, full-screen layout for the one-click phone login page whose colors and images
 * follow the uiMode argument, and installs it on the PhoneNumberAuthHelper from the base class.
 * configAuthPage clears earlier registrations and installs one CustomAuthUIControlClickListener.
 * It then resolves a color and drawable set for "dark", for "light" or by default, and passes that
 * set into a single AuthUIConfig. Finally it registers an extra full-width button through
 * addCustomUI, which uses the same listener. sloganText, quotationMarks and dp2px supply the
 * carrier slogan, the bracketed agreement titles and the pixel sizes during that build.
 */
package com.miverio.flutter_ali_auth.config

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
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

/**
 * Mova 风格竖屏全屏授权页 UI 配置，支持 dark / light 模式
 */
class MivaroFullPortMovaDefaultConfig(
    activity: Activity,
    authHelper: PhoneNumberAuthHelper,
    methodChannel: MethodChannel,
    flutterAssets: FlutterPlugin.FlutterAssets,
) : BaseUIConfig(activity, authHelper, methodChannel, flutterAssets) {

    /**
     * Creates a 48dp-high TextView that serves as an extra button and registers it in the page
     * body under the key "tvCustomShowView". A tap reports "700001" with a "{}" payload to the
     * listener and then closes the login page.
     */
    private fun addCustomUI(listener: CustomAuthUIControlClickListener) {
        val tv = TextView(mContext).apply {
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(mContext, 48f)
            )
            val dp = 28f
            // The 28dp side margins inset the full-width button from both edges. The 365dp top
            // margin places its top numerically between the login button offset (301) and the
            // privacy offset (449) set in configAuthPage. At 48dp high, the button ends at 413.
            params.setMargins(dp2px(mContext, dp), dp2px(mContext, 365f), dp2px(mContext, dp), 0)

            gravity = Gravity.CENTER

            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)

            setText(R.string.onekey_text_other_login_methods)
            // The text color and the background below come from fixed resources, so unlike the
            // page colors chosen in configAuthPage, this button does not change with uiMode.
            setTextColor(ContextCompat.getColor(mActivity, R.color.mova_text_main))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setBackgroundResource(R.drawable.onekey_bg_otherbtn_mova)
            layoutParams = params
        }

        mAuthHelper.addAuthRegistViewConfig(
            "tvCustomShowView",
            AuthRegisterViewConfig.Builder()
                .setView(tv)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface {
                    // The click is reported first and the login page is closed afterwards.
                    listener.onClick("700001", mContext, "{}")
                    this.mAuthHelper.quitLoginPage()
                }.build()
        )
    }

    /**
     * Re-evaluated on each read from the helper's current carrier name. Each of "CUCC", "CTCC" and
     * "CMCC" selects its own slogan resource, and every other name yields an empty slogan.
     */
    private val sloganText: String
        get() = when (mAuthHelper.currentCarrierName) {
            "CUCC" -> mContext.getString(R.string.onekey_cucc_slogan)
            "CTCC" -> mContext.getString(R.string.onekey_ctcc_slogan)
            "CMCC" -> mContext.getString(R.string.onekey_cmcc_slogan)
            else -> ""
        }

    /**
     * Adds only the missing marks: "A" and "A》" become "《A》", "《A" becomes "《A》", and "《A》" is
     * left as is.
     */
    private fun String.quotationMarks(): String = when {
        this.startsWith("《") && this.endsWith("》") -> this
        this.startsWith("《") -> "$this》"
        this.endsWith("》") -> "《$this"
        else -> "《$this》"
    }

    /**
     * uiMode is compared exactly with "dark" and "light". Null, or any other value including a
     * different case such as "Dark", keeps the default resource set.
     */
    override fun configAuthPage(authUIModel: AuthUIModel, uiMode: String?) {
        // Both removals run first, so a repeated call starts without earlier XML or custom view
        // registrations before addCustomUI adds the extra button again.
        mAuthHelper.removeAuthRegisterXmlConfig()
        mAuthHelper.removeAuthRegisterViewConfig()

        // The same listener instance receives clicks from the built-in controls and from the extra
        // button.
        val customAuthUIControlClickListener = CustomAuthUIControlClickListener(
            mAuthHelper, mContext, mChannel
        )
        mAuthHelper.setUIClickListener(customAuthUIControlClickListener)

        mAuthHelper.setAuthPageUseDayLight(false)

        // Mova 主题色彩定义（默认）
        var navColor = ContextCompat.getColor(mActivity, R.color.mova_bgWhite)
        var navTextColor = ContextCompat.getColor(mActivity, R.color.mova_textMain)
        // loginBtnTextColor resolves to mova_text_accent_gold in the default, dark and light cases
        // alike, so the login button text never changes color between modes.
        var loginBtnTextColor = ContextCompat.getColor(mActivity, R.color.mova_text_accent_gold)
        var privacyLinkColor = ContextCompat.getColor(mActivity, R.color.mova_textAccentGold)
        var privacyDefaultColor = ContextCompat.getColor(mActivity, R.color.mova_textSecond)

        var pageBackground = ContextCompat.getDrawable(mContext, R.drawable.page_background_color_mova)
        var navReturnDrawable = ContextCompat.getDrawable(mContext, R.drawable.onekey_icon_cancel_mova)
        var logoDrawable = ContextCompat.getDrawable(mContext, R.drawable.onekey_ic_logo_mova)

        // isDark and isLight cannot both be true. When neither holds, all eight colors and
        // drawables above keep their default resources, because each branch below reassigns every
        // one of them.
        val isDark = uiMode == "dark"
        val isLight = uiMode == "light"

        if (isDark) {
            // 深色模式
            navColor = ContextCompat.getColor(mActivity, R.color.mova_bgWhiteNight)
            navTextColor = ContextCompat.getColor(mActivity, R.color.mova_textMainNight)
            loginBtnTextColor = ContextCompat.getColor(mActivity, R.color.mova_text_accent_gold)
            privacyLinkColor = ContextCompat.getColor(mActivity, R.color.mova_textAccentGoldNight)
            privacyDefaultColor = ContextCompat.getColor(mActivity, R.color.mova_textSecondNight)

            pageBackground = ContextCompat.getDrawable(mContext, R.drawable.page_background_color_mova_night)
            navReturnDrawable = ContextCompat.getDrawable(mContext, R.drawable.onekey_icon_cancel_mova_night)
            logoDrawable = ContextCompat.getDrawable(mContext, R.drawable.onekey_ic_logo_mova_night)
        } else if (isLight) {
            // 浅色模式
            navColor = ContextCompat.getColor(mActivity, R.color.mova_bgWhiteLight)
            navTextColor = ContextCompat.getColor(mActivity, R.color.mova_textMainLight)
            loginBtnTextColor = ContextCompat.getColor(mActivity, R.color.mova_text_accent_gold)
            privacyLinkColor = ContextCompat.getColor(mActivity, R.color.mova_textAccentGoldLight)
            privacyDefaultColor = ContextCompat.getColor(mActivity, R.color.mova_textSecondLight)

            pageBackground = ContextCompat.getDrawable(mContext, R.drawable.page_background_color_mova_light)
            navReturnDrawable = ContextCompat.getDrawable(mContext, R.drawable.onekey_icon_cancel_mova_light)
            logoDrawable = ContextCompat.getDrawable(mContext, R.drawable.onekey_ic_logo_mova_light)
        }

        mAuthHelper.setAuthUIConfig(
            AuthUIConfig.Builder().run {
                    setPageBackgroundDrawable(pageBackground)

                    // 状态栏、导航栏
                    setStatusBarColor(navColor)
                    // The status bar, the title bar and the web-page title bar share navColor, and
                    // the phone number reuses navTextColor. Each mode therefore gives the top of
                    // the page one background color and one text color.
                    setNavColor(navColor)
                    setNavText("")
                    setNavTextColor(navTextColor)
                    setWebNavColor(navColor)
                    setWebNavTextColor(navTextColor)
                    setNavReturnHidden(false)
                    setNavReturnImgDrawable(navReturnDrawable)

                    setStatusBarUIFlag(4)
                    // Logo
                    setLogoOffsetY(63)
                    setLogoHidden(false)
                    setLogoImgDrawable(logoDrawable)
                    setLogoWidth(130)
                    setLogoHeight(30)

                    // 手机号
                    setNumFieldOffsetY(163)
                    setNumberSizeDp(32)
                    setNumberColor(navTextColor)

                    // Slogan：手机号下方
                    setSloganOffsetY(212)
                    setSloganText(sloganText)
                    // The slogan reuses privacyDefaultColor, so in every mode it matches the plain
                    // privacy text.
                    setSloganTextColor(privacyDefaultColor)
                    setSloganTextSizeDp(12)

                    // 登录按钮
                    setLogBtnToastHidden(true)
                    setLogBtnText(mContext.getString(R.string.onekey_text_btn_onekey_login))
                    setLogBtnTextSizeDp(16)
                    setLogBtnBackgroundDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.onekey_login_btn_normal_mova)
                    )
                    setLogBtnTextColor(loginBtnTextColor)
                    setLogBtnOffsetY(301)

                    // 协议
                    setAppPrivacyOne(
                        mContext.getString(R.string.onekey_user_agreement).quotationMarks(),
                        authUIModel.privacyOneUrl
                    )
                    setAppPrivacyTwo(
                        mContext.getString(R.string.onekey_user_privacy).quotationMarks(),
                        authUIModel.privacyTwoUrl
                    )
                    // Both privacy colors come from the mode selection above.
                    setAppPrivacyColor(privacyDefaultColor, privacyLinkColor)

                    setPrivacyBefore(mContext.getString(R.string.onekey_checkbox_no_hidden_protocol_prefix))
                    // "、" and "及" join the listed agreements. The vendor prefix and suffix give
                    // vendor agreements the same 《》 marks that quotationMarks adds to the app
                    // agreements.
                    setPrivacyConectTexts(arrayOf("、", "及"))
                    setVendorPrivacyPrefix("《")
                    setVendorPrivacySuffix("》")

                    // Checkbox
                    setUncheckedImgDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.onekey_icon_unchecked)
                    )
                    // The unticked image is the same onekey_icon_unchecked resource in every mode,
                    // and the ticked image is always onekey_icon_checked_mova.
                    setCheckedImgDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.onekey_icon_checked_mova)
                    )

                    setPrivacyTextSize(12)
                    setProtocolLayoutGravity(Gravity.START)
                    setProtocolGravity(Gravity.START)

                    // 默认不选
                    setPrivacyState(false)
                    setCheckboxHidden(false)
                    setPrivacyOffsetY(449)
                    // Animations are passed by name. The same in/out pair is used both when the
                    // page opens and when it closes.
                    setAuthPageActIn("onekey_in_activity", "onekey_out_activity")
                    setAuthPageActOut("onekey_in_activity", "onekey_out_activity")
                    setSwitchAccHidden(true)
                    setPackageName(mContext.getPackageName())
                    setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                    create()
                })
            // This runs after setAuthUIConfig, so the extra button is added to the page configured
            // above and reuses the listener created at the start of this method.
            addCustomUI(customAuthUIControlClickListener)
        }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel. For example, at density 3, 365dp gives 1095.5, which becomes
     * 1095 px. If reading the density throws, the dp value is returned truncated instead.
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
