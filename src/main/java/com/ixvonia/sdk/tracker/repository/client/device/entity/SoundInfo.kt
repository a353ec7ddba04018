/*
 * Describes one stored sound with its URL, length in seconds, owning merchant, mac, timestamps and
 * play settings.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class SoundInfo(
        val id: Long,
        val url: String?,
        val soundSecond: Float,
        var name: String?,
        val merchantId: Long,
        val merchantName: String,
        val mac: String,
        val createTimestamp: Long,
        val createBy: String,
        val updateTimestamp: Long,
        val deleted: Int,
        val playTime: String?,
        val playFlag: Int?
)
