package com.ixvonia.sdk.tracker.util

import org.json.JSONObject

object JsonUtils {
    /** The value under key as text, "" when it is missing. */
    @JvmStatic
    fun getString(json: JSONObject, key: String): String = json.optString(key, "")

    /** The object under key in the JSON text, defaultValue when the text or the key fails. */
    @JvmStatic
    fun getJSONObject(json: String?, key: String, defaultValue: JSONObject): JSONObject = try {
        JSONObject(json ?: "").optJSONObject(key) ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}
