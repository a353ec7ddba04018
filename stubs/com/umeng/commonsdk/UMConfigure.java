// Stand-in for Umeng's common SDK set-up: holds the app key, channel and push secret that Umeng Push needs.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static String appKey;
    static String pushSecret;

    public static synchronized void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
    }

    public static synchronized void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.pushSecret = pushSecret;
    }

    /** True once init has been given an app key and a push secret. */
    public static synchronized boolean isInitialized() {
        return appKey != null && !appKey.isEmpty() && pushSecret != null && !pushSecret.isEmpty();
    }
}
