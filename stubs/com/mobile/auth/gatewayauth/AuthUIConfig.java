// Stand-in for Aliyun's number-auth SDK (com.mobile.auth.gatewayauth, a sign-in service, not
// served): the auth page's look, recorded by name (setNavColor is "navColor") for the page to read.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every setting lands in one map that is read by name through get; the real AuthUIConfig keeps
 * each setting in its own field, read by a typed getter such as getNavColor, and has no get.
 */
public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** The value last set under the name, or null. */
    public Object get(String name) {
        // A name that was never set gives null here, whereas the real typed getters return the
        // SDK's own default for that setting.
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(values));
        }

        /**
         * Each two-argument setter stores both values as one two-element list, so
         * setAppPrivacyOne(name, url) reads back through get("appPrivacyOne") as [name, url]; the
         * real builder keeps each argument separately.
         */
        public Builder setAppPrivacyColor(int a, int b) { return put("appPrivacyColor", Arrays.asList(a, b)); }
        public Builder setAppPrivacyOne(String a, String b) { return put("appPrivacyOne", Arrays.asList(a, b)); }
        public Builder setAppPrivacyTwo(String a, String b) { return put("appPrivacyTwo", Arrays.asList(a, b)); }
        public Builder setAuthPageActIn(String a, String b) { return put("authPageActIn", Arrays.asList(a, b)); }
        public Builder setAuthPageActOut(String a, String b) { return put("authPageActOut", Arrays.asList(a, b)); }
        public Builder setCheckboxHidden(boolean value) { return put("checkboxHidden", value); }
        public Builder setCheckedImgDrawable(Drawable value) { return put("checkedImgDrawable", value); }
        public Builder setCheckedImgPath(String value) { return put("checkedImgPath", value); }
        public Builder setLightColor(boolean value) { return put("lightColor", value); }
        public Builder setLogBtnBackgroundDrawable(Drawable value) { return put("logBtnBackgroundDrawable", value); }
        public Builder setLogBtnHeight(int value) { return put("logBtnHeight", value); }
        public Builder setLogBtnOffsetY(int value) { return put("logBtnOffsetY", value); }
        public Builder setLogBtnOffsetY_B(int value) { return put("logBtnOffsetY_B", value); }
        public Builder setLogBtnText(String value) { return put("logBtnText", value); }
        public Builder setLogBtnTextColor(int value) { return put("logBtnTextColor", value); }
        public Builder setLogBtnTextSizeDp(int value) { return put("logBtnTextSizeDp", value); }
        public Builder setLogBtnToastHidden(boolean value) { return put("logBtnToastHidden", value); }
        public Builder setLogBtnWidth(int value) { return put("logBtnWidth", value); }
        public Builder setLogoHeight(int value) { return put("logoHeight", value); }
        public Builder setLogoHidden(boolean value) { return put("logoHidden", value); }
        public Builder setLogoImgDrawable(Drawable value) { return put("logoImgDrawable", value); }
        public Builder setLogoImgPath(String value) { return put("logoImgPath", value); }
        public Builder setLogoOffsetY(int value) { return put("logoOffsetY", value); }
        public Builder setLogoWidth(int value) { return put("logoWidth", value); }
        public Builder setNavColor(int value) { return put("navColor", value); }
        public Builder setNavHidden(boolean value) { return put("navHidden", value); }
        public Builder setNavReturnHidden(boolean value) { return put("navReturnHidden", value); }
        public Builder setNavReturnImgDrawable(Drawable value) { return put("navReturnImgDrawable", value); }
        public Builder setNavReturnImgPath(String value) { return put("navReturnImgPath", value); }
        public Builder setNavText(String value) { return put("navText", value); }
        public Builder setNavTextColor(int value) { return put("navTextColor", value); }
        public Builder setNumFieldOffsetY(int value) { return put("numFieldOffsetY", value); }
        public Builder setNumFieldOffsetY_B(int value) { return put("numFieldOffsetY_B", value); }
        public Builder setNumberColor(int value) { return put("numberColor", value); }
        public Builder setNumberSizeDp(int value) { return put("numberSizeDp", value); }
        public Builder setPackageName(String value) { return put("packageName", value); }
        public Builder setPageBackgroundDrawable(Drawable value) { return put("pageBackgroundDrawable", value); }
        public Builder setPrivacyAlertAlignment(int value) { return put("privacyAlertAlignment", value); }
        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable value) { return put("privacyAlertBtnBackgroundImgDrawable", value); }
        public Builder setPrivacyAlertBtnContent(String value) { return put("privacyAlertBtnContent", value); }
        public Builder setPrivacyAlertBtnHeigth(int value) { return put("privacyAlertBtnHeigth", value); }
        public Builder setPrivacyAlertBtnHorizontalMargin(int value) { return put("privacyAlertBtnHorizontalMargin", value); }
        public Builder setPrivacyAlertBtnOffsetY(int value) { return put("privacyAlertBtnOffsetY", value); }
        public Builder setPrivacyAlertBtnTextColor(int value) { return put("privacyAlertBtnTextColor", value); }
        public Builder setPrivacyAlertBtnTextSize(int value) { return put("privacyAlertBtnTextSize", value); }
        public Builder setPrivacyAlertBtnWidth(int value) { return put("privacyAlertBtnWidth", value); }
        public Builder setPrivacyAlertCloseImgHeight(int value) { return put("privacyAlertCloseImgHeight", value); }
        public Builder setPrivacyAlertCloseImgWidth(int value) { return put("privacyAlertCloseImgWidth", value); }
        public Builder setPrivacyAlertContentHorizontalMargin(int value) { return put("privacyAlertContentHorizontalMargin", value); }
        public Builder setPrivacyAlertContentTextSize(int value) { return put("privacyAlertContentTextSize", value); }
        public Builder setPrivacyAlertContentVerticalMargin(int value) { return put("privacyAlertContentVerticalMargin", value); }
        public Builder setPrivacyAlertCornerRadiusArray(int[] value) { return put("privacyAlertCornerRadiusArray", value); }
        public Builder setPrivacyAlertHeight(int value) { return put("privacyAlertHeight", value); }
        public Builder setPrivacyAlertIsNeedShow(boolean value) { return put("privacyAlertIsNeedShow", value); }
        public Builder setPrivacyAlertTitleColor(int value) { return put("privacyAlertTitleColor", value); }
        public Builder setPrivacyAlertTitleContent(String value) { return put("privacyAlertTitleContent", value); }
        public Builder setPrivacyAlertTitleOffsetY(int value) { return put("privacyAlertTitleOffsetY", value); }
        public Builder setPrivacyAlertTitleTextSize(int value) { return put("privacyAlertTitleTextSize", value); }
        public Builder setPrivacyAlertWidth(int value) { return put("privacyAlertWidth", value); }
        public Builder setPrivacyBefore(String value) { return put("privacyBefore", value); }
        public Builder setPrivacyConectTexts(String[] value) { return put("privacyConectTexts", value); }
        public Builder setPrivacyOffsetY(int value) { return put("privacyOffsetY", value); }
        public Builder setPrivacyOffsetY_B(int value) { return put("privacyOffsetY_B", value); }
        public Builder setPrivacyState(boolean value) { return put("privacyState", value); }
        public Builder setPrivacyTextSize(int value) { return put("privacyTextSize", value); }
        public Builder setProtocolAction(String value) { return put("protocolAction", value); }
        public Builder setProtocolGravity(int value) { return put("protocolGravity", value); }
        public Builder setProtocolLayoutGravity(int value) { return put("protocolLayoutGravity", value); }
        public Builder setScreenOrientation(int value) { return put("screenOrientation", value); }
        public Builder setSloganHidden(boolean value) { return put("sloganHidden", value); }
        public Builder setSloganOffsetY(int value) { return put("sloganOffsetY", value); }
        public Builder setSloganOffsetY_B(int value) { return put("sloganOffsetY_B", value); }
        public Builder setSloganText(String value) { return put("sloganText", value); }
        public Builder setSloganTextColor(int value) { return put("sloganTextColor", value); }
        public Builder setSloganTextSizeDp(int value) { return put("sloganTextSizeDp", value); }
        public Builder setStatusBarColor(int value) { return put("statusBarColor", value); }
        public Builder setStatusBarHidden(boolean value) { return put("statusBarHidden", value); }
        public Builder setStatusBarUIFlag(int value) { return put("statusBarUIFlag", value); }
        public Builder setSwitchAccHidden(boolean value) { return put("switchAccHidden", value); }
        public Builder setSwitchAccText(String value) { return put("switchAccText", value); }
        public Builder setSwitchAccTextColor(int value) { return put("switchAccTextColor", value); }
        public Builder setSwitchAccTextSizeDp(int value) { return put("switchAccTextSizeDp", value); }
        public Builder setSwitchOffsetY(int value) { return put("switchOffsetY", value); }
        public Builder setSwitchOffsetY_B(int value) { return put("switchOffsetY_B", value); }
        public Builder setTapPrivacyAlertMaskCloseAlert(boolean value) { return put("tapPrivacyAlertMaskCloseAlert", value); }
        public Builder setUncheckedImgDrawable(Drawable value) { return put("uncheckedImgDrawable", value); }
        public Builder setUncheckedImgPath(String value) { return put("uncheckedImgPath", value); }
        public Builder setVendorPrivacyPrefix(String value) { return put("vendorPrivacyPrefix", value); }
        public Builder setVendorPrivacySuffix(String value) { return put("vendorPrivacySuffix", value); }
        public Builder setWebNavColor(int value) { return put("webNavColor", value); }
        public Builder setWebNavTextColor(int value) { return put("webNavTextColor", value); }
        public Builder setWebViewStatusBarColor(int value) { return put("webViewStatusBarColor", value); }
    }
}
