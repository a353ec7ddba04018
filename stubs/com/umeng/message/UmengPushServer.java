// Stand-in for Umeng's push server: sends a message to a device token, as a notification, as a custom
// (pass-through) message, or as the click on a shown notification. Delivery runs on the app's main looper.
package com.umeng.message;

public class UmengPushServer {
    /** False when no registered device has the token. */
    public static boolean send(String deviceToken, UMessage msg, boolean passThrough) {
        PushAgent agent = registered(deviceToken);
        if (agent == null || agent.messageHandler == null) {
            return false;
        }
        UmengMessageHandler handler = agent.messageHandler;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (passThrough) {
                handler.dealWithCustomMessage(agent.context, msg);
            } else {
                handler.dealWithNotificationMessage(agent.context, msg);
            }
        });
        return true;
    }

    /** The user tapped the notification of msg. */
    public static boolean click(String deviceToken, UMessage msg) {
        PushAgent agent = registered(deviceToken);
        if (agent == null) {
            return false;
        }
        UmengNotificationClickHandler handler = agent.clickHandler;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> handler.launchApp(agent.context, msg));
        return true;
    }

    private static PushAgent registered(String deviceToken) {
        PushAgent agent = PushAgent.current();
        return agent != null && !deviceToken.isEmpty() && deviceToken.equals(agent.getRegistrationId()) ? agent : null;
    }
}
