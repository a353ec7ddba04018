/*
 * Wraps an ImageData with a code and message, converted to and from JSON by Gson, with a new Gson
 * instance per call.
 */
package com.zenvenix.yolov12.data

import com.google.gson.Gson

data class JsonData(
    val code: Int,
    val data: ImageData,
    val msg: String
) {
    companion object {
        fun fromJson(json: String): JsonData {
            return Gson().fromJson(json, JsonData::class.java)
        }
    }

    fun toJson(): String {
        return Gson().toJson(this)
    }
}
