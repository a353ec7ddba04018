/*
 * Internal helpers exposed to Java as Ext: checking that every named permission is granted, a
 * 32-digit hex MD5 of a string, and reading an assets text file.
 */
@file:JvmName("Ext")

package com.ixvonia.sdk.tracker.extension

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.ixvonia.sdk.tracker.logDebug
import java.math.BigInteger
import java.security.MessageDigest

/**
 * 判断当前Array<String>是否都哦权限已经被允许
 */
internal fun Array<String>.checkPermissionGranted(context: Context): Boolean {
    // Uses all, so an empty array counts as granted.
    return all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * MD5摘要的32位十六进制字符串
 */
internal fun String.getMd5(): String {
    val messageDigest = MessageDigest.getInstance("MD5")
    val digest = messageDigest.digest(toByteArray())
    // Signum 1 keeps the number positive; toString(16) drops leading zeros, which the loop below
    // restores up to 32 digits.
    val bigInteger = BigInteger(1, digest)
    var md5 = bigInteger.toString(16)
    while (md5.length < 32) {
        md5 = "0$md5"
    }
    return md5
}

/**
 * 读取assets 代码
 */
internal fun Context.readAssetsFile(fileName:String):String{
    try {
        val stringBuilder = StringBuilder()
        assets.open(fileName).bufferedReader().use {
            // readLine strips line endings, so lines are joined with no separator; any exception
            // logs and falls through to return an empty string.
            var string = it.readLine()
            while (string != null){
                stringBuilder.append(string)
                string = it.readLine()
            }
            return stringBuilder.toString()
        }
    }catch (e:Exception){
        "从初始化接口配置Config".logDebug("Utracker")
    }
    return ""
}
