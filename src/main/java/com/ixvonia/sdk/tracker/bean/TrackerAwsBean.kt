package com.ixvonia.sdk.tracker.bean

/**
 * Data entity returned by the AWS cloud
 * Here data is treated as map type
 */
data class TrackerAwsBean(
        val data: Map<String, Any>?,
        val deviceId: Long?,
        val mac: String?,
        val messageType: Int?
)
