/*
 * Holds a mac, an ssid and an integer sig; ScanResult and TrustWifiBean carry lists of these.
 */
package com.ixvonia.sdk.petphone.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WifiInfo (
    val mac: String,
    val sig: Int,
    val ssid: String
): Parcelable {

}
