/*
 * Converts JSON text into React Native bridge maps and arrays. The public String extension picks a
 * parser by the first character, then walks objects and arrays recursively and places each value
 * into a WritableMap or WritableArray according to its runtime type. A top-level array is wrapped
 * in a map, and parse failures come back as a map flagged with "isError" instead of being thrown.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The public entry point must return a map, so a top-level array is nested under "array" and
 * marked with "isArray".
 */
private fun createArrayMap(array: JSONArray): WritableMap = Arguments.createMap().apply {
    putArray("array", parseJsonArray(array))
    putBoolean("isArray", true)
}

private fun createEmptyMap(): WritableMap = Arguments.createMap()

private fun createErrorMap(error: String): WritableMap = Arguments.createMap().apply {
    putString("error", error)
    putBoolean("isError", true)
}

private fun handleJsonArrayValue(array: WritableArray, value: Any?) {
    // Long and Float are pushed as doubles, so a Long above 2^53 loses precision; any unlisted
    // type falls back to its toString().
    when (value) {
        is String -> array.pushString(value)
        is Int -> array.pushInt(value)
        is Long -> array.pushDouble(value.toDouble())
        is Double -> array.pushDouble(value)
        is Float -> array.pushDouble(value.toDouble())
        is Boolean -> array.pushBoolean(value)
        is JSONObject -> array.pushMap(parseJsonObject(value))
        is JSONArray -> array.pushArray(parseJsonArray(value))
        // An explicit JSON null arrives as JSONObject.NULL, not Kotlin null, so both are matched
        // here.
        null, JSONObject.NULL -> array.pushNull()
        else -> array.pushString(value.toString())
    }
}

private fun handleJsonValue(map: WritableMap, key: String, value: Any?) {
    when (value) {
        is String -> map.putString(key, value)
        is Int -> map.putInt(key, value)
        is Long -> map.putDouble(key, value.toDouble())
        is Double -> map.putDouble(key, value)
        is Float -> map.putDouble(key, value.toDouble())
        is Boolean -> map.putBoolean(key, value)
        is JSONObject -> map.putMap(key, parseJsonObject(value))
        is JSONArray -> map.putArray(key, parseJsonArray(value))
        null, JSONObject.NULL -> map.putNull(key)
        else -> map.putString(key, value.toString())
    }
}

private fun parseJsonArray(array: JSONArray): WritableArray = Arguments.createArray().apply {
    for (i in 0 until array.length()) {
        handleJsonArrayValue(this, array.get(i))
    }
}

private fun parseJsonObject(jsonObject: JSONObject): WritableMap = Arguments.createMap().apply {
    jsonObject.keys().forEach { key ->
        handleJsonValue(this, key, jsonObject.get(key))
    }
}

/**
 * Leading whitespace is not trimmed, so " {}" yields the invalid-JSON error map, while "" yields
 * an empty map.
 */
fun String.toWritableMap(): WritableMap = try {
    when {
        isEmpty() -> {
            createEmptyMap()
        }

        startsWith('{') -> parseJsonObject(JSONObject(this))
        startsWith('[') -> createArrayMap(JSONArray(this))
        else -> createErrorMap("Invalid JSON: must start with '{' or '['")
    }
} catch (e: JSONException) {
    createErrorMap("JSON parse error: ${e.message}")
} catch (e: Exception) {
    // Any other exception is also returned as an error map, so callers never receive an exception
    // from this conversion.
    createErrorMap("Unexpected error: ${e.message}")
}
