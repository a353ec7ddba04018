/*
 * Builds an Android NotificationChannel from a name, id, optional description and importance; it
 * does not register the channel, so callers on API 26 or later must still pass the returned
 * channel to the NotificationManager.
 */
package com.mivaro.mixpush

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import androidx.annotation.RequiresApi

/**
 * 推送通知频道辅助类，8.0需要手工创建通知频道
 */
object NotificationChannelUtils {

    /**
     * 创建通知频道
     *
     * @param channelName        频道名称
     * @param channelId          频道Id
     * @param description        频道描述
     * @param importance         频道等级
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(
        channelName: String,
        channelId: String,
        description: String? = null,
        importance: Int = NotificationManager.IMPORTANCE_DEFAULT
    ): NotificationChannel {
        return NotificationChannel(channelId, channelName, importance).apply {
            // A null description leaves the channel's default description untouched.
            description?.let { this.description = it }
        }
    }
}
