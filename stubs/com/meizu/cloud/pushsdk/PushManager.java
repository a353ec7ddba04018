// Stand-in for Meizu Push's PushManager, playing the push server too: register issues a push id for the app
// id and key, and broadcasts the register status to the app's MzPushMessageReceiver
// (action com.meizu.flyme.push.intent.MESSAGE).
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static String pushId;

    public static synchronized void register(Context context, String appId, String appKey) {
        Intent intent = new Intent(MzPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("method", "register");
        if (appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty()) {
            if (pushId == null) {
                pushId = UUID.randomUUID().toString().replace("-", "");
            }
            intent.putExtra("pushId", pushId);
        }
        context.sendBroadcast(intent);
    }

    public static synchronized String getPushId(Context context) {
        return pushId;
    }
}
