/*
 * Holds one device position as mutable fields, with several latitude and longitude string pairs
 * alongside address, time and type data.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

/**
 * Every parameter has a default, so a no-argument build works: unset strings are null and the two
 * numbers are zero. The generated equals, hashCode and copy cover all sixteen fields.
 */
data class DevicePosition (
    var address: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var bd09Latitude:String? = null,
    var bd09Longitude:String? = null,
    var wsg84Latitude:String? = null,
    var wsg84Longitude:String? = null,
    var gcj02Latitude:String? = null,
    var gcj02Longitude:String? = null,
    var locationInChina: Int = 0,
    var time: Long = 0,
    var locationType: String? = null,
    var locationStreamNo : String? = null,
    var locationCount : String? = null,
    var type: String? = null,
    var subType: String? = null
)
