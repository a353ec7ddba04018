/*
 * Posts simple notifications through a Context wrapper. sendNotification builds each notification
 * on the default channel id from resources, with the default sound, auto-cancel and an optional
 * tap target. It then makes sure that channel exists before posting. getSmallIcon is a separate
 * static helper that looks up the app's icon resource id.
 */
package com.mivaro.smartlife.common.utils.notification

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.mivaro.smartlife.common.R

/**
 * 通知管理类
 */
class NotificationUtils(base: Context?) : ContextWrapper(base) {


    companion object {

        /**
         * Any failure, including the NullPointerException from !! when applicationInfo is null, is
         * printed and replaced by defSmallIconId (0 unless given).
         */
        @JvmStatic
        fun getSmallIcon(context: Context, defSmallIconId: Int = 0): Int {
            return kotlin.runCatching {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).applicationInfo!!.icon
            }.onSuccess {
            }.onFailure {
                it.printStackTrace()
            }.getOrDefault(defSmallIconId)
        }
    }


    /**
     * Channels exist only from Android O onward, so on older versions this does nothing.
     */
    private fun createChannel(
        id: String = this.getString(R.string.default_notification_channel_id),
        name: String = this.getString(R.string.default_notification_channel_name),
        importance: Int = NotificationManagerCompat.IMPORTANCE_DEFAULT) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = this.getSystemService(
                    NotificationManager::class.java
            ) ?: return
            val channel = NotificationChannel(id, name, importance)
            notificationManager.createNotificationChannel(channel)
        }
    }

    @SuppressLint("WrongConstant")
    fun sendNotification(title: String, messageBody: String, activity: Activity?) {
        //需要 跳转的activity
        val intent: PendingIntent? = if (activity != null) Intent(this, activity::class.java).let { notificationIntent ->
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Only the activity's class is used, not the instance. CLEAR_TOP reuses an existing
            // instance of that activity by finishing the ones above it.
            PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        } else null
        //获取通知渠道ID
        val channelId = this.getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.notifi_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(intent)
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel must exist before notify on O and later, or the notification posted under
        // channelId is not shown.
        createChannel()
        // The fixed id 0 means each call replaces the previously posted notification instead of
        // adding a new one.
        notificationManager.notify(0, notificationBuilder.build())
    }
}
