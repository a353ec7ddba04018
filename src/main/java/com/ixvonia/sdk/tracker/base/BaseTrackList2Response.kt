/*
 * Gson-mapped envelope that reads its item list from the JSON key "list". All fields are nullable,
 * so absent keys deserialize as null.
 */
package com.ixvonia.sdk.tracker.base

import com.google.gson.annotations.SerializedName

data class BaseTrackList2Response<T>(
    val tip: String?,
    val code: Int?,
    @SerializedName("list")
    val list: List<T>?
) {
    override fun toString(): String {
        return buildString {
            append("BaseTrackList2Response(tip=")
            append(tip)
            append(", code=")
            append(code)
            append(", list=")
            append(list)
            append(')')
        }
    }
}
