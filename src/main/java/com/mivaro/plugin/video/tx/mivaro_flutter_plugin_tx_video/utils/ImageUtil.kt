package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.utils

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object ImageUtil {
    /** Writes the bitmap as a JPEG at path, creating its folder; false when it can't be written. */
    fun saveBitmap(context: Context?, bitmap: Bitmap, path: String): Boolean {
        val file = File(path)
        file.parentFile?.mkdirs()
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            false
        }
    }
}
