/*
 * Describes a pet bound to a tracker device and its owner, and is Serializable so it can go
 * through Java object serialization.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

import java.io.Serializable

/**
 * Unset numeric fields read as 0 rather than null, and breedType and birthTimestamp are read-only
 * after construction.
 */
data class TrackerDeviceInfo(
    var age: Int = 0,
    var avatar: String? = null,
    var breed: String?=null,
    var createTime: Long = 0,
    var deviceId: Long = 0,
    var petId: Long = 0,
    var petName: String?=null,
    var sex: String?=null,
    var userId: Long = 0,
    var weight: String?=null,
    val breedType: String? = null,
    val birthTimestamp: Long? = null
):Serializable
