// Stand-in for Aliyun's number-auth SDK (com.mobile.auth.gatewayauth, a sign-in service, not
// served): keeps the auth page's configuration (look, added views, click listener) and never signs
// in: getLoginToken reports the page shown (onTokenSuccess with ResultCode.CODE_START_AUTHPAGE_SUCCESS)
// and then, with no carrier gateway to ask, answers onTokenFailed.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;
import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private Context context;
    private TokenResultListener tokenResultListener;
    private AuthUIConfig authUIConfig;
    private AuthUIControlClickListener uiClickListener;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private boolean dayLight = true;
    private boolean pageShown;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext();
        instance.tokenResultListener = listener;
        return instance;
    }

    /** "CMCC", "CUCC" or "CTCC" for a SIM of China's three carriers, else "". */
    public String getCurrentCarrierName() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        if (operator == null) {
            return "";
        }
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return "";
        }
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public AuthUIConfig getAuthUIConfig() {
        return authUIConfig;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public AuthUIControlClickListener getUIClickListener() {
        return uiClickListener;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public Map<String, AuthRegisterViewConfig> getAuthRegistViewConfigs() {
        return viewConfigs;
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
        this.dayLight = dayLight;
    }

    /** Shows the auth page; there is no gateway to give a token, so the sign-in fails. */
    public void getLoginToken(Context context, int timeout) {
        pageShown = true;
        if (tokenResultListener != null) {
            tokenResultListener.onTokenSuccess("{\"code\":\"" + ResultCode.CODE_START_AUTHPAGE_SUCCESS + "\"}");
            tokenResultListener.onTokenFailed("{\"msg\":\"no carrier gateway: sign-in is not available\"}");
        }
    }

    public boolean isPageShown() {
        return pageShown;
    }

    public void quitLoginPage() {
        pageShown = false;
    }
}
