// Stand-in for Aliyun's IoT account service (a sign-in service, not served): it signs no one in,
// so every account call fails and no session region is known.
package com.aliyun.iotx.account;

public class IoTAccountService {
    public static final int ERROR_NOT_AVAILABLE = -1;
    public static final int ERROR_NOT_LOGGED_IN = 401;

    private static final IoTAccountService INSTANCE = new IoTAccountService();

    public interface Callback {
        void onSuccess();

        void onFailure(int code, String message);
    }

    public static IoTAccountService getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    /** Region of the signed-in session; null with no session. */
    public String getRegionId() {
        return null;
    }

    public void authCodeLogin(String authCode, String region, Callback callback) {
        callback.onFailure(ERROR_NOT_AVAILABLE, "sign-in service not available");
    }

    public void logout(Callback callback) {
        callback.onFailure(ERROR_NOT_LOGGED_IN, "not logged in");
    }

    public void unregister(Callback callback) {
        callback.onFailure(ERROR_NOT_LOGGED_IN, "not logged in");
    }
}
