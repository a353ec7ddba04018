// Stand-in for Honor Push's client, playing the push server too: on Honor phones, init issues the app a token,
// which getPushToken returns; with auto-init the token is also handed to the app's HonorMessageService
// (action com.hihonor.push.action.MESSAGING_EVENT, extra "token").
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.UUID;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private Context context;
    private String token;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public synchronized void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext();
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        if (autoInit) {
            this.context.startService(new Intent(HonorMessageService.ACTION)
                    .setPackage(this.context.getPackageName()).putExtra("token", token));
        }
    }

    public synchronized void getPushToken(HonorPushCallback<String> callback) {
        if (context == null) {
            callback.onFailure(8001001, "not initialized");
        } else {
            callback.onSuccess(token);
        }
    }
}
