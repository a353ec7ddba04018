/*
 * Describes one Wi-Fi entry by id, ssid, MAC fields, address and coordinates; only id, latitude,
 * longitude and ssid are non-null.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TrustWifiInfo(
    val bd09Latitude: String?,
    val bd09Longitude: String?,
    val gcj02Latitude: String?,
    val gcj02Longitude: String?,
    val id: String,
    val latitude: String,
    val longitude: String,
    val mac: String?,
    val macAddress: String?,
    val address: String?,
    val ssid: String
) : Parcelable
