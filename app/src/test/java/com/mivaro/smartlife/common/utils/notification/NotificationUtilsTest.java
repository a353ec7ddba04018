/*
 * Checks that local notifications reach the system notification manager, read back through
 * Robolectric's shadow of it. The first test posts through NotificationUtils and expects the
 * default channel to exist alongside the notification. The second initialises the push handler
 * with app metadata, sends a pass-through message to this device's registration id, and expects
 * the message shown as a local notification.
 */
package com.mivaro.smartlife.common.utils.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.mivaro.smartlife.common.IPushHandler;
import com.mivaro.smartlife.service.push.umeng.UmengPushHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;
import com.umeng.message.UmengPushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow wraps the app's own notification manager, so it sees every notification posted
     * through it.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));

    @Test
    public void notificationIsPostedOnTheDefaultChannel() {
        new NotificationUtils(app).sendNotification("Cleaning done", "Robot is back on its dock", null);

        // Index 0 is the only notification posted in this test.
        Notification posted = notifications.getNotification(0);
        assertEquals("default", posted.getChannelId());
        // The channel must have been created in the manager, not just named on the notification.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("default"));
        assertEquals("Cleaning done", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Robot is back on its dock", posted.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void passThroughPushIsShownAsLocalNotification() {
        // The metadata is written into the app's package info before initPush runs.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("UMENG_APPKEY", "mixpush-5f1e2d3c");
        info.metaData.putString("UMENG_MESSAGE_SECRET", "test-secret");
        IPushHandler push = new UmengPushHandler();
        push.initPush(app, Collections.emptyMap());
        // Lets main-thread work queued by initPush finish before the registration id is read.
        shadowOf(Looper.getMainLooper()).idle();
        UMessage data = new UMessage();
        data.title = "Firmware";
        data.custom = "Update ready";

        UmengPushServer.send(PushAgent.getInstance(app).getRegistrationId(), data, true);
        // Delivery of the message is posted to the main looper, so it is idled again before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();

        // The message's custom text, not its title, becomes the notification text.
        assertEquals("Update ready", notifications.getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
