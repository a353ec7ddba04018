/*
 * Holds one reported position: an optional address, the same point as string coordinates in BD09,
 * wsg84 and GCJ02 forms, an Int flag and a Long report time.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class TrackerHistoryPositionResponse(
    val address: String?,
    val latitude: String?,
    val longitude: String?,
    val bd09Latitude: String?,
    val bd09Longitude: String?,
    val wsg84Latitude: String?,
    val wsg84Longitude: String?,
    val gcj02Latitude: String?,
    val gcj02Longitude: String?,
    val locationInChina: Int,
    val reportTime: Long
)
