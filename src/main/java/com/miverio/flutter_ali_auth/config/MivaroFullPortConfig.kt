/*
 * Builds the portrait authorization page for the phone number auth helper from an AuthUIModel,
 * using defaults for many fields the model leaves null. configAuthPage first resolves sizes,
 * colours and offsets into locals, deriving unset vertical offsets from the items above them. It
 * then clears custom views on the shared helper, installs a click listener and passes one built
 * AuthUIConfig to the helper. The helper, context, channel and Flutter assets are inherited from
 * BaseUIConfig through the constructor. Smaller helpers build a custom text button, pick a slogan
 * by carrier, wrap names in book-title marks and convert dp to pixels.
 */
package com.miverio.flutter_ali_auth.config

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.miverio.flutter_ali_auth.R
import com.miverio.flutter_ali_auth.model.AuthUIModel
import com.miverio.flutter_ali_auth.utils.Constant
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * Declares no fields of its own beyond a computed slogan property, so every configAuthPage call
 * works only from the model it is given and the inherited helper, context and screen sizes.
 */
class MivaroFullPortConfig(activity: Activity, authHelper: PhoneNumberAuthHelper, methodChannel: MethodChannel, flutterAssets: FlutterPlugin.FlutterAssets) : BaseUIConfig(activity, authHelper, methodChannel, flutterAssets) {

    /**
     * Runs in two phases. Most values are resolved first, so a bad colour string here or a failed
     * checkbox image lookup throws before the helper is touched. Only after that are old custom
     * views removed, the listener set and one AuthUIConfig applied. The three colour strings
     * parsed inside the builder chain are an exception: they can throw after the removals. Some
     * inputs, such as loginBtnText, changeBtnTitle and the privacy names, go to the builder
     * straight from the model with no default.
     */
    override fun configAuthPage(authUIModel: AuthUIModel) {
        // 获取配置参数或赋默认值
        // logo组件宽高, offsetY
        val logoSize = authUIModel.logoWidth ?: Constant.kLogoSize.toDouble()
        // Unset offsets chain downward from this one. With logoFrameOffsetY 80 and logoWidth 90,
        // the slogan falls at 80 + 90 + Constant.kPadding, and the number field one Font_24 plus
        // another kPadding below that. The switch button chains from the login button the same
        // way: on an 800 dp tall screen a null login offset gives 400, and with the default 48
        // height the switch lands at 448 + 2 * kPadding.
        val logoFrameOffsetY: Double = authUIModel.logoFrameOffsetY ?: Constant.kLogoOffset.toDouble()

        // 默认隐藏slogan
        val sloganIsHidden: Boolean = authUIModel.sloganIsHidden ?: true
        // slogan color颜色，默认灰色
        val sloganColor = authUIModel.sloganTextColor?.let { Color.parseColor(it) }
                ?: mActivity.resources.getColor(R.color.deepGrey)
        // slogan
        val sloganText: String = authUIModel.sloganText ?: "欢迎登录"
        // slogan字号
        val sloganTextSize = authUIModel.sloganTextSize ?: Constant.Font_24
        // slogan offsetY
        val sloganFrameOffsetY = authUIModel.sloganFrameOffsetY ?: (logoFrameOffsetY + logoSize + Constant.kPadding)
        // 手机号字号
        val numberFontSize = authUIModel.numberFontSize ?: Constant.Font_20
        // 手机号颜色
        val numberColorHex = authUIModel.numberColor ?: "#FF4081"
        // Color.parseColor throws IllegalArgumentException for a malformed string such as "FF4081"
        // without the leading '#'. The "#FF4081" fallback applies only when numberColor is null.
        val numberColor = Color.parseColor(numberColorHex)
        // 手机号 offsetY
        val numberFrameOffsetY = authUIModel.numberFrameOffsetY ?: (sloganFrameOffsetY + Constant.Font_24 + Constant.kPadding)
        // 授权按钮的offsetY
        val loginBtnFrameOffsetY = authUIModel.loginBtnFrameOffsetY ?: (mScreenHeightDp * 0.5)
        // 授权按钮的宽度
        val loginBtnWidth = authUIModel.loginBtnWidth ?: (mScreenWidthDp * 0.85)
        // 授权按钮的高度
        val loginBtnHeight = authUIModel.loginBtnHeight?.toDouble() ?: 48.0
        // 授权按钮图标背景路径
        val loginBtnNormalImgPath = authUIModel.loginBtnNormalImage
        if (loginBtnNormalImgPath != null) {
            // A failed login-button image lookup is only printed, and configuration carries on.
            // The button background is always taken from R.drawable.onekey_login_btn_normal
            // further down.
            try {
                mFlutterAssets.getAssetFilePathByName(loginBtnNormalImgPath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 默认不隐藏切换按钮
        val changeBtnIsHidden = authUIModel.changeBtnIsHidden != null && authUIModel.changeBtnIsHidden
        // 切换按钮的offsetY
        val changeBtnFrameOffsetY = authUIModel.changeBtnFrameOffsetY ?: (loginBtnFrameOffsetY + loginBtnHeight + Constant.kPadding * 2)
        // 隐私栏的offsetY
        val privacyFrameOffsetY = authUIModel.privacyFrameOffsetY?.toDouble() ?: 32.0
        // 默认显示协议复选框
        val checkBoxIsHidden = authUIModel.checkBoxIsHidden != null && authUIModel.checkBoxIsHidden
        // 选中图片路径
        val checkedImgPath = authUIModel.checkedImage
        // 未选中图片路径
        val unCheckedImgPath = authUIModel.uncheckImage
        if (checkedImgPath != null) {
            // Unlike the login image lookup, this is not caught. The !! turns a null lookup result
            // into a NullPointerException, which ends configAuthPage before any custom views are
            // removed.
            mFlutterAssets.getAssetFilePathByName(checkedImgPath)!!
        }
        if (unCheckedImgPath != null) {
            mFlutterAssets.getAssetFilePathByName(unCheckedImgPath)!!
        }
        // 清空自定义控件
        mAuthHelper.removeAuthRegisterXmlConfig()
        // Clears custom XML and view configs registered on the shared helper by earlier calls,
        // such as the "tvCustomShowView" view from addCustomUI, so they do not stay on the rebuilt
        // page.
        mAuthHelper.removeAuthRegisterViewConfig()

        // 设置返回事件监听
        val listener = CustomAuthUIControlClickListener(mAuthHelper, mContext, mChannel)
        // A new listener is made on every call from the helper, context and method channel, and it
        // is set before the UI config is applied.
        mAuthHelper.setUIClickListener(listener)

        // A null colour string falls back to transparent for the bar and black for the title. The
        // single navColor value also sets the status bar, web page nav bar and web status bar, so
        // all of them match.
        val navColor: Int = authUIModel.navColor?.let { Color.parseColor(it) } ?: Color.TRANSPARENT
        val navTitleColor: Int = authUIModel.navTitleColor?.let { Color.parseColor(it) } ?: Color.BLACK
        // 更新UI配置
        mAuthHelper.setAuthUIConfig(
                AuthUIConfig.Builder()
                        .setStatusBarHidden(authUIModel.prefersStatusBarHidden)
                        .setStatusBarColor(navColor)
                        .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_FULLSCREEN)
                        // 设置导航栏背景色
                        .setNavColor(navColor)
                        // 设置导航栏标题文字颜色
                        .setNavTextColor(navTitleColor)
                        // 设置导航栏标题文字
                        .setNavText(authUIModel.navTitle)
                        // 设置导航栏是否隐藏
                        .setNavHidden(authUIModel.navIsHidden)
                        .setNavReturnHidden(authUIModel.hideNavBackItem)
                        // 设置自定义导航返回图标
                        .setNavReturnImgPath("onekey_icon_cancel")

                        // 设置网页导航栏背景色
                        .setWebNavColor(navColor)
                        // 设置网页导航栏标题文字颜色
                        .setWebNavTextColor(navTitleColor)
                        // 设置网页容器状态栏颜色
                        .setWebViewStatusBarColor(navColor)

                        // 设置logo是否隐藏
                        .setLogoHidden(authUIModel.logoIsHidden)
                        // logo相对于导航栏的offsetY
                        .setLogoOffsetY(logoFrameOffsetY.toInt())
                        // 设置自定义logo图片路径
                        .setLogoImgPath("onekey_ic_logo")
                        // 设置logo宽高
                        .setLogoWidth(logoSize.toInt())
                        .setLogoHeight(logoSize.toInt())

                        // 是否隐藏slogan
                        .setSloganHidden(sloganIsHidden)
                        // 设置slogan size
                        .setSloganTextSizeDp(sloganTextSize)
                        // 设置slogan text
                        .setSloganText(sloganText)
                        // 设置slogan color
                        .setSloganTextColor(sloganColor)
                        //slogan 相对于导航栏的offset
                        .setSloganOffsetY(sloganFrameOffsetY.toInt())

                        // 手机号码字号
                        .setNumberSizeDp(numberFontSize)
                        // 手机号码颜色
                        .setNumberColor(numberColor)
                        // 手机号码 相对导航栏的offsetY
                        .setNumFieldOffsetY(numberFrameOffsetY.toInt())

                        // 登录按钮文本
                        .setLogBtnText(authUIModel.loginBtnText)
                        // 登录按钮 距离导航栏的offsetY
                        .setLogBtnOffsetY(loginBtnFrameOffsetY.toInt())
                        // 登录按钮 宽度
                        .setLogBtnWidth(loginBtnWidth.toInt())
                        // 登录按钮 高度
                        .setLogBtnHeight(loginBtnHeight.toInt())
                        // 隐藏登录按钮Toast
                        .setLogBtnToastHidden(true)
                        // 登录按钮文本
                        .setLogBtnText(authUIModel.loginBtnText)
                        // 授权页登录按钮的字体大小
                        .setLogBtnTextSizeDp(authUIModel.loginBtnTextSize.toInt())
                        // 登录按钮图标背景设置，默认是图片
                        .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.onekey_login_btn_normal))
                        // 登录按钮文字颜色
                        .setLogBtnTextColor(Color.parseColor(authUIModel.loginBtnTextColor))

                        // 切换账号控件是否隐藏,默认false
                        .setSwitchAccHidden(changeBtnIsHidden)
                        // 切换账号控件文本
                        .setSwitchAccText(authUIModel.changeBtnTitle)
                        // 切换账号控件字体大小
                        .setSwitchAccTextSizeDp(authUIModel.changeBtnTextSize.toInt())
                        // 切换账号控件颜色
                        .setSwitchAccTextColor(Color.parseColor(authUIModel.changeBtnTextColor))
                        // 切换账号控件offsetY
                        .setSwitchOffsetY(changeBtnFrameOffsetY.toInt())

                        // 运营商协议中可以点击跳转的App协议文本和url
                        .setAppPrivacyOne(authUIModel.privacyOneName, authUIModel.privacyOneUrl)
                        .setAppPrivacyTwo(authUIModel.privacyTwoName, authUIModel.privacyTwoUrl)
                        .setAppPrivacyColor(Color.parseColor("#777777"), Color.parseColor(authUIModel.privacyFontColor))
                        // 隐私条中协议前的文本
                        .setPrivacyBefore(mContext.getString(R.string.onekey_checkbox_no_hidden_protocol_prefix))
                        // 隐私条中协议文本间的连接符
                        .setPrivacyConectTexts(arrayOf("、", "及"))
                        // 隐私条中协议名称的前置符
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        // 设置自定义勾选框未选中图片路径
                        .setUncheckedImgPath("onekey_icon_unchecked")
                        // 设置自定义勾选框选中图片路径
                        .setCheckedImgPath("onekey_icon_checked")
                        // 隐私条中运营商协议字号
                        .setPrivacyTextSize(authUIModel.privacyFontSize.toInt())
                        // 协议复选框默认是否勾选
                        .setPrivacyState(authUIModel.checkBoxIsChecked)
                        // 是否隐藏协议复选框
                        .setCheckboxHidden(checkBoxIsHidden)
                        .setPrivacyOffsetY(privacyFrameOffsetY.toInt())
                        .setAuthPageActIn("onekey_in_activity", "onekey_out_activity")
                        .setAuthPageActOut("onekey_in_activity", "onekey_out_activity")
                        .setProtocolAction("com.aliqin.mytel.protocolWeb")
                        .setPackageName(mContext.packageName)
                        .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                        .create()
        )
    }


    /*
     * 添加自定义控件
     */
    private fun addCustomUI(listener: CustomAuthUIControlClickListener) {
        // Builds a full-width text button 48 dp tall with 30 dp side margins and a 415 dp top
        // margin, all converted to pixels with dp2px against the body root view.
        val mTextView = TextView(mContext)
        val layoutParamsConfig = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(mContext, 48f))
        layoutParamsConfig.setMargins(dp2px(mContext, 30f), dp2px(mContext, 415f), dp2px(mContext, 30f), 0)
        mTextView.gravity = Gravity.CENTER
        // -1 is the value of RelativeLayout.TRUE, which switches the horizontal-centre rule on.
        layoutParamsConfig.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)
        mTextView.setText(R.string.onekey_text_other_login_methods)
        mTextView.setTextColor(Color.parseColor("#121212"))
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        mTextView.setBackgroundResource(R.drawable.onekey_bg_otherbtn)
        mTextView.layoutParams = layoutParamsConfig
        // Registered under the key "tvCustomShowView". The removeAuthRegisterViewConfig call in
        // configAuthPage unregisters it again.
        mAuthHelper.addAuthRegistViewConfig("tvCustomShowView", AuthRegisterViewConfig.Builder()
                .setView(mTextView).setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface {
                    // The listener is told first, with the code "700001" and an empty JSON object,
                    // and only then is the login page closed. Reversing the two calls would notify
                    // after the page is already gone.
                    listener.onClick("700001", mContext, "{}")
                    mAuthHelper.quitLoginPage()
                }
                .build())
    }

    /**
     * 根据本机运营商获取slogan文本
     */
    private val sloganText: String
        get() {
            // Maps the helper's carrier name to a string resource, and any name outside the three
            // listed gives an empty string. Inside configAuthPage the local sloganText taken from
            // the model shadows this property.
            return when (mAuthHelper.getCurrentCarrierName()) {
                "CMCC" -> mContext.getString(R.string.onekey_cmcc_slogan)
                "CUCC" -> mContext.getString(R.string.onekey_cucc_slogan)
                "CTCC" -> mContext.getString(R.string.onekey_ctcc_slogan)
                else -> ""
            }
        }

    /**
     * Wraps the name without checking it first. "协议" becomes "《协议》", and an already marked "《协议》"
     * becomes "《《协议》》".
     */
    private fun quotationMarks(string: String): String {
        return "《${string}》"
    }

    /**
     * Adding 0.5 before toInt's truncation rounds to the nearest pixel. For example, 30 dp at
     * density 2.75 gives 82.5 + 0.5 = 83.0, which becomes 83. The parameter shadows the inherited
     * mContext, so the context passed in is the one used.
     */
    fun dp2px(mContext: Context, dpValue: Float): Int {
        var dpValue = dpValue
        // If reading the density throws, the exception is swallowed and the unscaled dp value
        // comes back truncated, so 30.7 becomes 30.
        try {
            val scale = mContext.resources.displayMetrics.density
            dpValue = dpValue * scale + 0.5f
        } catch (e: Exception) {
        }
        return dpValue.toInt()
    }
}
