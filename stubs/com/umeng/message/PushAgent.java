// Stand-in for Umeng Push's agent: registering (after UMConfigure.init) issues the device a token; messages
// and clicks that UmengPushServer delivers go to the handlers set here; onAppStart counts app launches.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

/**
 * One agent per process keeps the token, the handlers that UmengPushServer reads and a launch
 * count; register fails unless UMConfigure.init got an app key and push secret, and otherwise
 * makes the token locally as a dashless random UUID that later calls reuse.
 */
public class PushAgent {
    private static PushAgent instance;
    Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String registrationId = "";
    private int appLaunches;
    UmengMessageHandler messageHandler;
    UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    static synchronized PushAgent current() {
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (!UMConfigure.isInitialized()) {
            main.post(() -> callback.onFailure("-1", "no app key or message secret"));
            return;
        }
        synchronized (this) {
            if (registrationId.isEmpty()) {
                registrationId = UUID.randomUUID().toString().replace("-", "");
            }
        }
        String token = registrationId;
        main.post(() -> callback.onSuccess(token));
    }

    /** Empty until registered. */
    public synchronized String getRegistrationId() {
        return registrationId;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public synchronized void onAppStart() {
        appLaunches++;
    }

    /** The app launches that onAppStart reported. */
    public synchronized int getAppLaunches() {
        return appLaunches;
    }
}
