// Stand-in for OPPO (HeyTap) Push's manager, playing the push server too: on OPPO, realme and OnePlus phones,
// register with an app key and secret issues a register id.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import java.util.UUID;

public class HeytapPushManager {
    private static Context context;
    private static String registerId;

    public static void init(Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext();
    }

    public static boolean isSupportPush(Context context) {
        String maker = Build.MANUFACTURER;
        return "OPPO".equalsIgnoreCase(maker) || "realme".equalsIgnoreCase(maker) || "OnePlus".equalsIgnoreCase(maker);
    }

    /**
     * Answers at once on the calling thread with an id made here, where the real SDK gets the id
     * from the push server and reports it later.
     */
    public static synchronized void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (HeytapPushManager.context == null || appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            callback.onError(-2, "not initialized or no app key", context.getPackageName(), null);
            return;
        }
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onRegister(0, registerId, context.getPackageName(), null);
    }

    public static synchronized String getRegisterID() {
        return registerId;
    }

    public static synchronized void unRegister() {
        registerId = null;
    }

    /**
     * Reports success but turns nothing off.
     */
    public static void disableAppNotificationSwitch(ISetAppNotificationCallBackService callback) {
        callback.onSetAppNotificationSwitch(0);
    }
}
