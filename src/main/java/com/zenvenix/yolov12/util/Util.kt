/*
 * Helpers that convert density-independent pixels to pixels and that check or format text and
 * bytes.
 */
package com.zenvenix.yolov12.util

import android.content.Context
import android.util.TypedValue

fun dp2px(dp: Float, context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

fun isIPv4(ip: String): Boolean {
    val parts = ip.split(".")
    return parts.size == 4 && parts.all { part -> part.isNotEmpty() && part.length <= 3 && part.all { it.isDigit() } && part.toInt() <= 255 }
}

fun isInt(text: String): Boolean = text.toIntOrNull() != null

fun ByteArray.toHexString(): String = joinToString(" ") { "%02x".format(it) }
