/*
 * A static holder, callable from Java, that sets up the app's notification channel, with its name
 * and id read from string resources.
 */
package com.mivaro.smartlife.common.utils.notification

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.mivaro.mixpush.NotificationChannelUtils
import com.mivaro.smartlife.common.R

object NotificationChannelManager {

    /** Creates the app's default notification channel, the one NotificationUtils posts on. */
    @JvmStatic
    fun createNotificationChannel(context: Context) {
        // Channels exist only from Android 8.0 (API 26), so on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A null NotificationManager skips creation; an existing channel with the same id is
            // not duplicated.
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannelUtils.createChannel(
                    context.getString(R.string.default_notification_channel_name),
                    context.getString(R.string.default_notification_channel_id)
                )
            )
        }
    }
}
