/*
 * Stateless helpers that turn bitmaps into other forms: a single-line Base64 JPEG string, a raw
 * pixel byte array, a center-cropped and optionally transformed bitmap decoded from encoded bytes,
 * and image or video files. The JPEG and MP4 files are named by a timestamp in the public Pictures
 * and Movies directories, while getOutputPath builds a fresh path in app-specific storage on each
 * call.
 */
package com.zenvenix.yolov12.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.util.Log

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date

object BitmapUtil {
    const val TAG = "BitmapUtil"

    /**
     * 将Bitmap转换为Base64编码的字符串
     * @param bitmap 要转换的Bitmap对象
     * @return Base64编码的字符串，如果输入为null则返回空字符串
     */
    fun bitmapToBase64(bitmap: Bitmap?): String {
        if (bitmap == null) return ""

        val outputStream = ByteArrayOutputStream()
        // Quality 100 is the highest JPEG quality, but JPEG is still lossy, so decoding the string
        // will not give back the exact pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
            .replace("\n", "") // 移除换行符
    }

    /**
     * 将Bitmap转换为RGBA格式的字节数组
     * @param bitmap 输入的Bitmap对象
     * @return RGBA格式的字节数组
     */
    fun bitmapToRGBABytes(bitmap: Bitmap): ByteArray {
        val width = bitmap.width
        val height = bitmap.height
        val bytesPerPixel = 4 // RGBA每像素4字节
        // The size assumes four bytes per pixel, so the bitmap needs a four-byte config such as
        // ARGB_8888; copyPixelsToBuffer throws if the buffer is smaller than the pixel data.
        val buffer = ByteBuffer.allocate(width * height * bytesPerPixel)

        bitmap.copyPixelsToBuffer(buffer)
        buffer.rewind()

        return buffer.array()
    }


    /**
     * 将字节数据转换为Bitmap并裁剪中心区域
     * @param imageData 原始图像数据
     * @param rotationMatrix 旋转矩阵（可选）
     * @return 裁剪后的Bitmap，失败返回null
     */
    fun convertAndCropByteArrayToBitmap(
        imageData: ByteArray,
        rotationMatrix: Matrix? = null
    ): Bitmap? {
        // 解码原始字节数据
        val originalBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
            ?: return null

        val bitmapWidth = originalBitmap.width
        val bitmapHeight = originalBitmap.height

        // 计算裁剪区域，确保不会出现负数
        val targetSize = 480
        // Example: a 640x480 image gives startX 80, startY 0 and a 480x480 crop, while a 320x240
        // image clamps the negative offsets to 0 and keeps all 320x240, so the result is square
        // only when both sides reach 480.
        val startX = ((bitmapWidth - targetSize) / 2).coerceAtLeast(0)
        val startY = ((bitmapHeight - targetSize) / 2).coerceAtLeast(0)
        val width = targetSize.coerceAtMost(bitmapWidth)
        val height = targetSize.coerceAtMost(bitmapHeight)

        // 裁剪并旋转
        return Bitmap.createBitmap(
            originalBitmap, startX, startY, width, height,
            rotationMatrix, false
        )
    }


    /**
     * 创建录像文件并返回File对象
     */
    fun createRecordFile(): File {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        val date = Date()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        val time = dateFormat.format(date)
        Log.i(TAG, "initRecord: $time")
        // Names have one-second resolution, so a second call within the same second deletes and
        // replaces the earlier file.
        val outFile = File("$path/$time.mp4")
        if (outFile.exists()) {
            outFile.delete()
        }
        outFile.createNewFile()
        return outFile
    }


    fun getOutputFile(context: Context): File {
        return File(getOutputPath(context))
    }

    fun getOutputPath(context: Context): String {
        val moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        // getExternalFilesDir returns null when external storage is unavailable, and filesDir is
        // used instead; the millisecond timestamp means repeated calls usually give different
        // paths, so keep the returned value.
        return "${(moviesDir ?: context.filesDir).absolutePath}/recording_${System.currentTimeMillis()}.mp4"
    }

    /**
     * 将Bitmap保存为文件并返回Uri
     * @param bitmap 要保存的Bitmap对象
     * @return 保存后的文件Uri，失败返回null
     */
    fun saveBitmapToFile(bitmap: Bitmap): Uri? {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val date = Date()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        val time = dateFormat.format(date)
        Log.i(TAG, "initRecord: $time")
        val outFile = File("$path/$time.jpeg")
        if (outFile.exists()) {
            outFile.delete()
        }
        outFile.createNewFile()

        return try {
            FileOutputStream(outFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                Log.d("BitmapSaver", "Image saved successfully: ${outFile.absolutePath}")
            }
            Uri.fromFile(outFile)
        } catch (e: IOException) {
            Log.e("BitmapSaver", "Failed to save image", e)
            null
        }
    }
}
