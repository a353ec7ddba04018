/*
 * Holds one timestamped device position and address, with the point in bd09, gcj02, wsg84 and
 * unprefixed pairs.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

/**
 * Only type is a var and can change after construction; every property may be null.
 */
data class DeviceLocation(
    val time: Long?,
    val bd09Latitude: String?,
    val bd09Longitude: String?,
    val gcj02Latitude: String?,
    val gcj02Longitude: String?,
    val wsg84Latitude: String?,
    val wsg84Longitude: String?,
    val latitude: String?,
    val longitude: String?,
    val address: String?,
    var type: String?
)
