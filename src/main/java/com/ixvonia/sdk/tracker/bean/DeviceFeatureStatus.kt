package com.ixvonia.sdk.tracker.bean

/**
 * Product feature status.
 */
data class DeviceFeatureStatus(
        val imei: String,
        val key: String
)
