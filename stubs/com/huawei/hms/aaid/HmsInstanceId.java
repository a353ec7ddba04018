// Stand-in for HMS Push's token issuer, playing the push server too: a token is issued once per app id and
// handed to the app's HmsMessageService (action com.huawei.push.action.MESSAGING_EVENT, extra "token").
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessageService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HmsInstanceId {
    private static final Map<String, String> TOKENS = new HashMap<>();
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) {
            throw new ApiException(907135000, "no app id");
        }
        synchronized (TOKENS) {
            String token = TOKENS.get(appId);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                TOKENS.put(appId, token);
                context.startService(new Intent(HmsMessageService.ACTION)
                        .setPackage(context.getPackageName()).putExtra("token", token));
            }
            return token;
        }
    }
}
