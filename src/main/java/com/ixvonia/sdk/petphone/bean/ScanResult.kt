/*
 * Bundles a string code, a message and a WifiInfo list into one parcelable value.
 */
package com.ixvonia.sdk.petphone.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScanResult(
    val code: String,
    val msg: String, //返回信息
    val wifiList: List<WifiInfo>
) : Parcelable {
}
