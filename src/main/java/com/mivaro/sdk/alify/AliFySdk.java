package com.mivaro.sdk.alify;

import android.util.Log;

import com.aliyun.iotx.account.IoTAccountService;
import com.mivaro.sdk.alify.callback.IAliLogoutCallback;

/** The app's entry to the AliFy (Aliyun IoT) account: session region, logout, logoff and the SDK log. */
public class AliFySdk {
    private static final String TAG = "AliFySdk";
    private static final AliFySdk INSTANCE = new AliFySdk();

    public static AliFySdk getInstance() {
        return INSTANCE;
    }

    /** The signed-in session's region; null when signed out. */
    public String getRegionId() {
        return IoTAccountService.getInstance().getRegionId();
    }

    public void printLog(String msg) {
        Log.d(TAG, msg);
    }

    public void logout(IAliLogoutCallback callback) {
        IoTAccountService.getInstance().logout(relay("logout", callback));
    }

    /** Deletes the account; its outcome comes through the logout callback. */
    public void logoff(IAliLogoutCallback callback) {
        IoTAccountService.getInstance().unregister(relay("logoff", callback));
    }

    private IoTAccountService.Callback relay(String call, IAliLogoutCallback callback) {
        return new IoTAccountService.Callback() {
            @Override
            public void onSuccess() {
                printLog(call + " success");
                callback.onLogoutSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                printLog(call + " failed, code:" + code + ", message:" + message);
                callback.onLogoutFailed(code, message);
            }
        };
    }
}
