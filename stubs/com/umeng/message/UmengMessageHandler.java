// Stand-in for Umeng Push's message handler: a notification message or a custom (pass-through) message arrived.
package com.umeng.message;

import android.content.Context;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
