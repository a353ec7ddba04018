/*
 * Wraps the shared MixPushClient behind a lazily created singleton that adapts its callbacks to
 * the app's handler, logger and token types. The expected order is preInit, then setEnableLog and
 * setLogger, then initPush, which registers with the push client and creates the notification
 * channel. setMessageHandler and setOnNewPushTokenCallback install the receivers. Message arrivals
 * and token callbacks are posted to the main thread through uiHandler, while click handling runs
 * on the calling thread because its boolean result is returned directly.
 */
package com.mivaro.smartlife.service.push.umeng;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivaro.mixpush.core.MivaroPushMessage;
import com.mivaro.mixpush.core.IMixPushLogger;
import com.mivaro.mixpush.core.IMixPushMessageReceiver;
import com.mivaro.mixpush.core.MixPushClient;
import com.mivaro.mixpush.core.OnNewPushTokenCallback;
import com.mivaro.smartlife.common.IMessageHandler;
import com.mivaro.smartlife.common.IPushLogger;
import com.mivaro.smartlife.common.model.push.PushToken;
import com.mivaro.smartlife.common.utils.notification.NotificationChannelManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class UmengPushAgent {
    private static final String TAG = UmengPushAgent.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile UmengPushAgent mInstance;
    private IMessageHandler messageHandler;
    private IPushLogger logger;
    private boolean enableLog = false;

    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public void preInit(Context context) {
        MixPushClient.INSTANCE.preInit(context);
    }

    public static UmengPushAgent getInstance() {
        // The unsynchronized first check skips locking once the instance exists; the second check
        // inside the lock stops two racing threads from each constructing one.
        if (mInstance == null) {
            synchronized (UmengPushAgent.class) {
                if (mInstance == null) {
                    mInstance = new UmengPushAgent();
                }
            }
        }
        return mInstance;
    }

    private UmengPushAgent() {}

    public void getDeviceToken(Context context, Function1<PushToken, Unit> callBack) {
        MixPushClient.INSTANCE.getPushToken(context, (token, platform) -> {
            PushToken pushToken = new PushToken(token, platform);
            // The token is delivered on the main thread, whatever thread MixPushClient reports it
            // from.
            uiHandler.post(() -> callBack.invoke(pushToken));
            return null;
        });
    }

    public IMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void initPush(final Context context) {
        // enableLog is read only here, so setEnableLog must be called before initPush to take
        // effect.
        MixPushClient.INSTANCE.setLogEnable(enableLog);
        // The adapter reads the logger field on each message, so a logger set after initPush still
        // receives output, and messages are dropped while the field is null.
        MixPushClient.INSTANCE.setLogger(new IMixPushLogger() {
            @Override
            public void log(@NonNull String s, @NonNull String s1) {
                if (logger != null) {
                    logger.log(s, s1);
                }
            }

            @Override
            public void log(@NonNull String s, @NonNull String s1, @Nullable Throwable throwable) {
                if (logger != null) {
                    logger.log(s, s1, throwable);
                }
            }
        });
        MixPushClient.INSTANCE.register(context);
        NotificationChannelManager.createNotificationChannel(context);
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setLogger(IPushLogger logger) {
        this.logger = logger;
    }

    public void setMessageHandler(final IMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
        // Each call replaces the single receiver on MixPushClient, and the callbacks use this
        // parameter rather than the field.
        MixPushClient.INSTANCE.setMessageReceiver(new IMixPushMessageReceiver() {
            @Override
            public void onNotificationMessageArrived(@Nullable Context context, @Nullable MivaroPushMessage mivaroPushMessage) {
                if (mivaroPushMessage != null) {
                    uiHandler.post(() -> messageHandler.onNotificationMessageArrived(context, mivaroPushMessage.getTitle(), mivaroPushMessage.getContent(), mivaroPushMessage.getPayload()));
                }
            }

            @Override
            public boolean onNotificationMessageClicked(@Nullable Context context, @Nullable MivaroPushMessage mivaroPushMessage) {
                Log.i(TAG, "onNotificationMessageClicked: " + Thread.currentThread().getName());
                // A null message returns false without reaching the handler.
                if (mivaroPushMessage == null) {
                    return false;
                }
                // Not posted to uiHandler, since the handler's result must be returned to
                // MixPushClient synchronously.
                return messageHandler.onNotificationMessageClicked(context, mivaroPushMessage.getTitle(), mivaroPushMessage.getContent(), mivaroPushMessage.getPayload());
            }

            @Override
            public void onPassThroughMessageArrived(@Nullable Context context, @Nullable MivaroPushMessage mivaroPushMessage) {
                if (mivaroPushMessage != null) {
                    uiHandler.post(() -> messageHandler.onPassThroughMessageArrived(context, mivaroPushMessage.getTitle(), mivaroPushMessage.getContent(), mivaroPushMessage.getPayload()));
                }
            }

            @Override
            public void onPushRegisterSucceed(@NonNull Context context, @Nullable String s, @Nullable String s1) {
                // A push id from a register broadcast is a new token of platform s1.
                OnNewPushTokenCallback onNewPushTokenCallback = MixPushClient.INSTANCE.getOnNewPushTokenCallback();
                // Nothing is forwarded unless a token callback is installed and s1 is non-null.
                if (onNewPushTokenCallback != null && s1 != null) {
                    onNewPushTokenCallback.onNewToken(s1, s);
                }
            }
        });
    }

    public void setOnNewPushTokenCallback(Function1<PushToken, Unit> call) {
        MixPushClient.INSTANCE.setOnNewPushTokenCallback((token, platform) ->
            uiHandler.post(() -> {
                // call is checked only when the posted task runs, so passing null installs a
                // callback that does nothing.
                if (call != null) {
                    call.invoke(new PushToken(token, platform));
                }
            }));
    }

}
