/*
 * Holds one device fence record: ids, name, address, radius and a center point in several
 * coordinate pairs.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

/**
 * Every property is nullable; coordinates and radius are strings, while safe and locationInChina
 * are Ints.
 */
data class DeviceFenceInfo(
    val address: String?,
    val bd09Latitude: String?,
    val bd09Longitude: String?,
    val createTime: Long?,
    val deviceId: Long?,
    val fenceId: Long?,
    val fenceName: String?,
    val gcj02Latitude: String?,
    val gcj02Longitude: String?,
    val latitude: String?,
    val locationInChina: Int?,
    val longitude: String?,
    val radius: String?,
    val safe: Int?,
    val wsg84Latitude: String?,
    val wsg84Longitude: String?
)
