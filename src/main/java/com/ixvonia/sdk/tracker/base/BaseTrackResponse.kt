/*
 * Gson-mapped envelope that reads a single payload from the JSON key "info" into data. Absent keys
 * leave the nullable fields null.
 */
package com.ixvonia.sdk.tracker.base

import com.google.gson.annotations.SerializedName

data class BaseTrackResponse<T>(
    val tip: String?,
    val code: Int?,
    @SerializedName("info")
    val data: T?
) {
    override fun toString(): String {
        return buildString {
            append("BaseTrackResponse(tip=")
            append(tip)
            append(", code=")
            append(code)
            append(", data=")
            append(data)
            append(')')
        }
    }
}
