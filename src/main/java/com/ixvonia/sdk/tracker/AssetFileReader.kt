/*
 * Reads the usdk-config.json asset into one string, dropping line breaks; any exception is logged
 * and yields an empty string.
 */
package com.ixvonia.sdk.tracker

import android.content.Context

/**
 * 扩展函数：给Context添加读取Assets文件的能力
 */
fun Context.readAssetsFile(): String {
    return try {
        val stringBuilder = StringBuilder()
        assets.open("usdk-config.json").bufferedReader().useLines { lines ->
            lines.forEach { stringBuilder.append(it) }
        }
        stringBuilder.toString()
    } catch (e: Exception) {
        TrackerLog.logDebug("从初始化接口配置Config", "Ulife")
        ""
    }
}
