/*
 * Converts a JsonData result into the nested map sent to JS: the image and counts go under "data",
 * while code and msg stay at the top level.
 */
@file:JvmName("ExtKt")

package com.ralvelor.dental

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.zenvenix.yolov12.data.JsonData

fun JsonData.toWritableMap(): WritableMap = Arguments.createMap().apply {
    putMap("data", Arguments.createMap().apply {
        putString("base64img", this@toWritableMap.data.base64img)
        putInt("junBanCount", this@toWritableMap.data.junBanCount)
        putInt("quChiCount", this@toWritableMap.data.quChiCount)
        putInt("tintedTeethCount", this@toWritableMap.data.tintedTeethCount)
        // rate is left out entirely when null; otherwise it is narrowed with toInt().
        this@toWritableMap.data.rate?.let {
            putInt("rate", it.toInt())
        }
    })
    putInt("code", this@toWritableMap.code)
    putString("msg", this@toWritableMap.msg)
}
