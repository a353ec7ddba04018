/*
 * Groups one device's IMEI and online flag with its pet, position, property and fence responses,
 * each of which may be null.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class TrackDeviceAggregationInfo(
    val imei: String,
    val onlineStatus: Boolean,
    val petResponse: PetResponse?,
    val positionResponse: PositionResponse?,
    val propertyResponse: PropertyResponse?,
    val fenceResponse: FenceResponse?
)
