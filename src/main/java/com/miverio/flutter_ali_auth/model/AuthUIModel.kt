package com.miverio.flutter_ali_auth.model

/**
 * The auth page's settings as Dart sends them (Gson reads the call's arguments into it). Sizes and
 * offsets are dp, colours "#RRGGBB" strings, images Flutter asset names; a null setting takes the
 * page style's default.
 */
class AuthUIModel(
    val prefersStatusBarHidden: Boolean = false,
    val navColor: String? = null,
    val navTitle: String? = null,
    val navTitleColor: String? = null,
    val navIsHidden: Boolean = false,
    val hideNavBackItem: Boolean = false,
    val logoIsHidden: Boolean = false,
    val logoWidth: Double? = null,
    val logoFrameOffsetY: Double? = null,
    val sloganIsHidden: Boolean? = null,
    val sloganText: String? = null,
    val sloganTextColor: String? = null,
    val sloganTextSize: Int? = null,
    val sloganFrameOffsetY: Double? = null,
    val numberFontSize: Int? = null,
    val numberColor: String? = null,
    val numberFrameOffsetY: Double? = null,
    val loginBtnText: String? = null,
    val loginBtnTextSize: Int = 16,
    val loginBtnTextColor: String? = null,
    val loginBtnNormalImage: String? = null,
    val loginBtnFrameOffsetY: Double? = null,
    val loginBtnWidth: Double? = null,
    val loginBtnHeight: Double? = null,
    val changeBtnIsHidden: Boolean? = null,
    val changeBtnTitle: String? = null,
    val changeBtnTextSize: Int = 14,
    val changeBtnTextColor: String? = null,
    val changeBtnFrameOffsetY: Double? = null,
    val privacyOneName: String? = null,
    val privacyOneUrl: String? = null,
    val privacyTwoName: String? = null,
    val privacyTwoUrl: String? = null,
    val privacyFontColor: String? = null,
    val privacyFontSize: Int = 12,
    val privacyFrameOffsetY: Double? = null,
    val checkBoxIsHidden: Boolean? = null,
    val checkBoxIsChecked: Boolean = false,
    val checkedImage: String? = null,
    val uncheckImage: String? = null,
)
