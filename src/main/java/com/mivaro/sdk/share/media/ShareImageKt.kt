/*
 * Bitmap extensions that JPEG-encode at quality 85, either into a timestamp-named file inside a
 * directory or into memory. Both print and swallow exceptions, returning an empty string or null
 * on failure.
 */
@file:JvmName("ShareImageKt")

package com.mivaro.sdk.share.media

import android.graphics.Bitmap

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

fun Bitmap.saveToFile(file: File): String {
    try {
        // The argument is used as a directory, so two saves in the same millisecond overwrite each
        // other.
        val image = File(file, "${System.currentTimeMillis()}.jpg")

        FileOutputStream(image).use { out ->
            this.compress(Bitmap.CompressFormat.JPEG, 85, out) // quality 85 = 85%
            out.flush()
        }
        return image.path
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun Bitmap.toByteArray(): ByteArray? {
    try {
        ByteArrayOutputStream().use { out ->
            this.compress(Bitmap.CompressFormat.JPEG, 85, out) // quality 85 = 85%
            return out.toByteArray()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
