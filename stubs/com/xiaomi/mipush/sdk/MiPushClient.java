// Stand-in for Xiaomi Push's client, playing the push server too: registering with an app id and key issues
// the app a register id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public class MiPushClient {
    private static String regId;

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty() && regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** Null until registered. */
    public static synchronized String getRegId(Context context) {
        return regId;
    }
}
