/*
 * Sets up the auth page with a fixed look that reads only the two privacy URLs from the model.
 * Most elements are placed by offsets from the bottom of the page, and a privacy alert dialog is
 * turned on. configAuthPage clears custom views registered on the shared helper, then builds and
 * applies one AuthUIConfig. The slogan comes from the current carrier through sloganText, and
 * agreement names pass through quotationMarks. dp2px is a standalone density conversion that
 * configAuthPage does not call.
 */
package com.miverio.flutter_ali_auth.config

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import com.miverio.flutter_ali_auth.R
import com.miverio.flutter_ali_auth.model.AuthUIModel
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * Gets the helper, context, channel and assets from BaseUIConfig. The only extra state is the
 * computed sloganText property.
 */
class MivaroFullPortDefaultConfig(activity: Activity, authHelper: PhoneNumberAuthHelper, methodChannel: MethodChannel, flutterAssets: FlutterPlugin.FlutterAssets) : BaseUIConfig(activity, authHelper, methodChannel, flutterAssets) {
    /**
     * Reading upward from the bottom, the order is: switch at 54, privacy at 176, login button at
     * 232, slogan at 336 and number at 364. That leaves the number 28 units above the slogan, and
     * the slogan 104 above the button. Only the logo is measured from the top, at 63. Changing one
     * bottom offset can make elements overlap, because none of them is derived from another.
     */
    override fun configAuthPage(authUIModel: AuthUIModel) {
        // 清空自定义控件
        mAuthHelper.removeAuthRegisterXmlConfig()
        // Removes custom views left by another config class on the same helper, such as the text
        // button that MivaroFullPortConfig can register.
        mAuthHelper.removeAuthRegisterViewConfig()

        // 更新UI配置
        mAuthHelper.setAuthUIConfig(
                AuthUIConfig.Builder()
                        // 设置授权页背景
                        .setPageBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.page_background_color))
                        // 状态栏颜色
                        .setStatusBarColor(Color.WHITE)
                        .setLightColor(true)

                        // 设置导航栏样式
                        // 设置导航栏背景颜色
                        .setNavColor(Color.WHITE)
                        // 设置标题栏文字
                        .setNavText("")
                        // 设置导航栏标题文字颜色
                        .setNavTextColor(Color.BLACK)

                        // 设置logo样式
                        // 设置logo是否隐藏
                        .setLogoHidden(false)
                        // 设置logo图片
                        .setLogoImgDrawable(ContextCompat.getDrawable(mContext, R.drawable.onekey_ic_logo))
                        // 设置logo宽高
                        .setLogoWidth(163)
                        .setLogoHeight(23)
                        .setLogoOffsetY(63)

                        // 设置掩码框样式
                        // 设置手机掩码离底部的偏移
                        .setNumFieldOffsetY_B(364)
                        // 设置掩码框字体大小
                        .setNumberSizeDp(36)
                        // 设置掩码框字体颜色
                        .setNumberColor(Color.parseColor("#121216"))

                        // 设置slogan文本样式
                        // 设置slogan离底部的偏移
                        .setSloganOffsetY_B(336)
                        // 设置slogan 内容
                        .setSloganText(sloganText)
                        // 设置slogan 文本颜色
                        .setSloganTextColor(Color.parseColor("#99777777"))
                        // 设置slogan 文本字体大小
                        .setSloganTextSizeDp(14)

                        // 设置登陆按钮文字样式
                        // 设置登陆按钮Toast提示是否隐藏
                        .setLogBtnToastHidden(true)
                        // 设置登录按钮文字
                        .setLogBtnText(mContext.getString(R.string.onekey_text_btn_onekey_login))
                        // 设置登录按钮图片
                        .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.onekey_login_btn_normal))
                        // 设置登录按钮文字颜色
                        .setLogBtnTextColor(Color.parseColor("#8C6533"))
                        // 设置登录按钮文字字体大小
                        .setLogBtnTextSizeDp(16)
                        // 设置登录按钮离底部的偏移
                        .setLogBtnOffsetY_B(232)

                        // 设置可以点击的协议文字和协议链接
                        .setAppPrivacyColor(Color.parseColor("#66777777"), Color.parseColor("#C19B4E"))
                        .setAppPrivacyOne(quotationMarks(mContext.getString(R.string.onekey_user_agreement)), authUIModel.privacyOneUrl)
                        .setAppPrivacyTwo(quotationMarks(mContext.getString(R.string.onekey_user_privacy)), authUIModel.privacyTwoUrl)

                        // 设置隐私协议文字样式
                        .setPrivacyTextSize(12)
                        // 隐私条中协议前的文本
                        .setPrivacyBefore(mContext.getString(R.string.onekey_checkbox_no_hidden_protocol_prefix))
                        // 隐私条中协议文本间的连接符
                        .setPrivacyConectTexts(arrayOf("、", "及"))
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        // 设置隐私对齐方式
                        .setProtocolLayoutGravity(Gravity.START)
                        .setProtocolGravity(Gravity.START)
                        // 设置隐私协议距离底部偏移
                        .setPrivacyOffsetY_B(176)

                        // 显示选择框，但是没有勾选
                        .setCheckboxHidden(false)
                        .setUncheckedImgDrawable(ContextCompat.getDrawable(mContext, R.drawable.onekey_icon_unchecked))
                        .setCheckedImgDrawable(ContextCompat.getDrawable(mContext, R.drawable.onekey_icon_checked))
                        .setPrivacyState(false)

                        // 设置切换按钮文字样式
                        .setSwitchAccHidden(false)
                        .setSwitchAccText(mContext.getString(R.string.onekey_text_other_login_methods_to_mivaro_home))
                        .setSwitchAccTextColor(Color.parseColor("#121216"))
                        .setSwitchAccTextSizeDp(14)
                        .setSwitchOffsetY_B(54)

                        // 设置协议网页导航栏及返回键样式
                        .setWebNavColor(Color.WHITE)
                        .setWebNavTextColor(Color.BLACK)
                        .setNavReturnHidden(false)
                        .setNavReturnImgDrawable(ContextCompat.getDrawable(mContext, R.drawable.onekey_icon_cancel))
                        // 设置状态栏UI属性
                        .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_FULLSCREEN)

                        // 设置页面切换动画
                        .setAuthPageActIn("onekey_in_activity", "onekey_out_activity")
                        .setAuthPageActOut("onekey_in_activity", "onekey_out_activity")
                        .setPackageName(mContext.packageName)
                        // 设置授权页竖屏显示
                        .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)

                        ///////// 协议弹窗部分
                        // 是否启用弹出
                        .setPrivacyAlertIsNeedShow(true)
                        // 点击协议弹窗蒙层时不关闭弹窗
                        .setTapPrivacyAlertMaskCloseAlert(false)
                        // 设置协议弹窗 宽度
                        .setPrivacyAlertWidth(318)
                        // 设置协议弹窗 高度
                        .setPrivacyAlertHeight(206)
                        // 设置协议弹窗居中样式
                        .setPrivacyAlertAlignment(Gravity.CENTER)
                        // 设置协议弹窗圆角
                        .setPrivacyAlertCornerRadiusArray(intArrayOf(12, 12, 12, 12))
                        // 设置协议弹窗标题内容
                        .setPrivacyAlertTitleContent(mContext.getString(R.string.onekey_text_privacy_alert_title))
                        // 设置协议弹窗标题文字颜色
                        .setPrivacyAlertTitleColor(Color.parseColor("#121216"))
                        // 设置协议弹窗标题的offsetY
                        .setPrivacyAlertTitleOffsetY(32)
                        // 设置协议弹窗标题字体字号
                        .setPrivacyAlertTitleTextSize(16)
                        // 设置协议弹窗协议区域字号
                        .setPrivacyAlertContentTextSize(13)
                        // 设置协议弹窗协议区域左右边距
                        .setPrivacyAlertContentHorizontalMargin(20)
                        // 设置协议弹窗协议区域上下边距
                        .setPrivacyAlertContentVerticalMargin(16)
                        // 设置协议弹窗按钮 宽度
                        .setPrivacyAlertBtnWidth(278)
                        // 设置协议弹窗按钮 高度
                        .setPrivacyAlertBtnHeigth(48)
                        // 设置协议弹窗文字
                        .setPrivacyAlertBtnContent(mContext.getString(R.string.onekey_text_privacy_alert_btn))
                        // 设置协议弹窗按钮背景
                        .setPrivacyAlertBtnBackgroundImgDrawable(ContextCompat.getDrawable(mContext, R.drawable.onekey_login_btn_normal))
                        // 设置协议弹窗按钮字体颜色
                        .setPrivacyAlertBtnTextColor(Color.parseColor("#8C6533"))
                        // 设置协议弹窗按钮字体字号
                        .setPrivacyAlertBtnTextSize(16)
                        // 设置协议弹窗按钮离左右边距
                        .setPrivacyAlertBtnHorizontalMargin(20)
                        // 设置协议弹窗按钮的offsetY
                        .setPrivacyAlertBtnOffsetY(136)
                        // 设置协议弹窗关闭按钮宽度
                        .setPrivacyAlertCloseImgWidth(24)
                        // 设置协议弹窗关闭按钮高度
                        .setPrivacyAlertCloseImgHeight(24).create()
        )
    }

    /**
     * 根据本机运营商获取slogan文本
     */
    private val sloganText: String
        get() {
            // Uses the same carrier codes as the other config but picks the "_to_mivaro_home"
            // string variants. Any other carrier name gives an empty slogan.
            return when (mAuthHelper.getCurrentCarrierName()) {
                "CMCC" -> mContext.getString(R.string.onekey_cmcc_slogan_to_mivaro_home)
                "CUCC" -> mContext.getString(R.string.onekey_cucc_slogan_to_mivaro_home)
                "CTCC" -> mContext.getString(R.string.onekey_ctcc_slogan_to_mivaro_home)
                else -> ""
            }
        }

    /**
     * Adds only the marks that are missing, so it never doubles them. "协议" becomes "《协议》", "《协议"
     * gets just the closing mark, "协议》" gets just the opening mark, and "《协议》" is returned
     * unchanged.
     */
    private fun quotationMarks(string: String): String {
        // The both-ends case has to be checked first. Otherwise a fully marked name would match
        // the startsWith branch and gain a second closing mark.
        return if (string.startsWith("《") && string.endsWith("》")) {
            string
        } else if (string.startsWith("《")) {
            string + "》"
        } else if (string.endsWith("》")) {
            "《" + string
        } else "《${string}》"
    }

    /**
     * Rounds by adding 0.5 before truncation. For example, 48 dp at density 2.625 gives 126.0 +
     * 0.5 = 126.5, which becomes 126.
     */
    fun dp2px(mContext: Context, dpValue: Float): Int {
        var dpValue = dpValue
        // A failure reading the density is silently ignored, and the raw dp value is then returned
        // truncated as if the density were 1.
        try {
            val scale = mContext.resources.displayMetrics.density
            dpValue = dpValue * scale + 0.5f
        } catch (e: Exception) {
        }
        return dpValue.toInt()
    }
}
