/*
 * Parcelable holder that pairs a response code and an sn with a WifiInfo list.
 */
package com.ixvonia.sdk.petphone.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TrustWifiBean (
    val rspCode: String,
    val sn: String,
    val wifilist: List<WifiInfo>
) : Parcelable {
}
