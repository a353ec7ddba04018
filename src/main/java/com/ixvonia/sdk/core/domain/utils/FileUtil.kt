/*
 * Locates, copies and parses URL configuration JSON. getConfigFileName picks a name per
 * environment, and copyAssetFileToLocal copies the bundled asset into filesDir/config.
 * parseCoreUrlConfig reads that local copy, and parseAssetCoreUrlConfig reads the asset directly;
 * both build a CoreUrlConfig with the Gson shared in Utils. Failures come back as false or null
 * instead of being thrown, so callers must check results.
 */
package com.ixvonia.sdk.core.domain.utils

import android.content.Context
import com.ixvonia.sdk.core.domain.entity.CoreUrlConfig
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader

object FileUtil {

    fun isAssetFileExist(context: Context, fileName: String): Boolean {
        // Only the root of the assets folder is listed, so a name inside a subfolder is never
        // found; a null listing counts as empty.
        return context.assets.list("").orEmpty().contains(fileName)
    }

    fun getConfigFileName(env: String?): String {
        // The name is lowercased before comparing: null, "" or "SAAS1" give core-url-config.json,
        // while "Dev" gives core-url-config-dev.json.
        return if (env.isNullOrEmpty() || env.lowercase() == "saas1") {
            "core-url-config.json"
        } else {
            "core-url-config-${env.lowercase()}.json"
        }
    }

    fun copyAssetFileToLocal(context: Context, assetFileName: String, destFileName: String): Boolean {
        return try {
            val assetManager = context.assets
            // 创建目标文件目录（确保目录存在）
            val destDir = File(context.filesDir, "config")
            if (!destDir.exists()) destDir.mkdirs()
            // 创建目标文件
            val destFile = File(destDir, destFileName)
            // An existing file of the same name is overwritten, and any exception, including a
            // missing asset, makes the method return false.
            val sourceStream = assetManager.open(assetFileName)
            // 流复制（适用于文本/二进制文件）
            sourceStream.use { input ->
                FileOutputStream(destFile).use { output ->
                    input.copyTo(output)
                }
            }
            true // 成功
        } catch (e: Exception) {
            false // 失败
        }
    }

    fun parseCoreUrlConfig(context: Context, fileName: String): CoreUrlConfig? {
        val configFile: File = File(File(context.filesDir, "config"), fileName)
        val configDir = File(context.filesDir, "config")
        if (!configDir.exists()) configDir.mkdirs()
        // A missing local copy returns null without reading anything, and malformed JSON also
        // returns null through the catch below.
        if (!configFile.exists()) return null
        try {
            val configJson = configFile.inputStream().bufferedReader().use { it.readText() }
            return Utils.gson.fromJson(configJson, CoreUrlConfig::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    fun parseAssetCoreUrlConfig(context: Context, fileName: String): CoreUrlConfig? {
        if (!isAssetFileExist(context, fileName)) return null
        try {
            val assetManager = context.assets
            val inputStream = assetManager.open(fileName)
            val reader = InputStreamReader(inputStream, Charsets.UTF_8)
            return reader.use {
                Utils.gson.fromJson(it, CoreUrlConfig::class.java)
            }
        } catch (e: Exception) {
            return null
        }
    }

    fun writeFile(path: String, str: String): Boolean {
        return try {
            File(path).writeText(str)
            return true
        } catch (e: Exception) {
            return false
        }
    }
}
