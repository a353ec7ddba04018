/*
 * Gson-mapped envelope that reads the JSON key "list" into the property named data. Absent keys
 * leave the nullable fields null.
 */
package com.ixvonia.sdk.tracker.base

import com.google.gson.annotations.SerializedName

data class BaseTrackListResponse<T>(
    val tip: String?,
    val code: Int?,
    @SerializedName("list")
    val data: List<T>?
) {
    override fun toString(): String {
        return buildString {
            append("BaseTrackListResponse(tip=")
            append(tip)
            append(", code=")
            append(code)
            append(", data=")
            append(data)
            append(')')
        }
    }
}
