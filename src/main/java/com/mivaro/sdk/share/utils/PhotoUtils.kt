/*
 * Downloads, scales, thumbnails and compresses images. Glide and Luban results reach the caller
 * through a callback with a status code: 1 when work starts, 2 on failure with a message, and 3 on
 * success. A Glide success passes the decoded bitmap plus a derived bitmap from bitmapScale or
 * bitmapThumbBitmap. The File and Bitmap overloads of loadBitmap re-encode as JPEG at falling
 * quality until the bytes fit a kilobyte limit, then decode the result back into a Bitmap. The
 * object holds no state between calls.
 */
package com.mivaro.sdk.share.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Locale
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 功能：图片处理帮助类
 */
object PhotoUtils {

    /**
     * 压缩bitmap
     *
     * @param maxWidth  默认720
     * @param maxHeight 默认720
     */
    fun bitmapScale(bitmap: Bitmap?, maxWidth: Int = 720, maxHeight: Int = 720): Bitmap? {
        if (bitmap == null) return null
        var newBitmap = bitmap
        // When both sides are already within the limits, the input instance itself is returned,
        // not a copy.
        if (newBitmap.width > maxWidth || newBitmap.height > maxHeight) {
            val widthRatio: Float = if (newBitmap.width > maxWidth) {
                maxWidth.toFloat() / newBitmap.width
            } else {
                1.0f
            }
            val heightRatio: Float = if (newBitmap.height > maxHeight) {
                maxHeight.toFloat() / newBitmap.height
            } else {
                1.0f
            }
            // Uses the smaller of the two ratios, so both sides fit. For 1440x960 with 720 limits
            // the ratios are 0.5 and 0.75, so the result is 720x480.
            val ratio: Float = if (widthRatio < heightRatio) {
                widthRatio
            } else {
                heightRatio
            }
            // Sizes are truncated by toInt. For 1000x333 with 720 limits the ratio is 0.72, giving
            // 720x239.76, which becomes 720x239.
            newBitmap = Bitmap.createScaledBitmap(newBitmap, (newBitmap.width * ratio).toInt(), (newBitmap.height * ratio).toInt(), true)
        }
        return newBitmap
    }

    /**
     * 得到Bitmap的缩略图
     */
    fun bitmapThumbBitmap(bitmap: Bitmap?): Bitmap? {
        // Once either side exceeds 150 the result is forced to exactly 150x150, ignoring aspect
        // ratio, so 300x100 is stretched. Smaller bitmaps are returned unchanged as the same
        // instance.
        return if (bitmap == null) null else if (bitmap.width > 150 || bitmap.height > 150) {
            Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        } else {
            bitmap
        }
    }

    /**
     * 实现对外bitmap下载，结果附带缩略图
     */
    fun loadBitmap(context: Context, url: String, quality: Int = 100, block: (Int?, String?, Bitmap?, Bitmap?) -> Unit) {
        // The request times out after 5000 ms. The callback's second bitmap is the 150x150
        // thumbnail rather than a size-limited copy.
        Glide.with(context)
            .asBitmap()
            .timeout(5000)
            .apply(RequestOptions().encodeFormat(Bitmap.CompressFormat.JPEG).format(DecodeFormat.PREFER_RGB_565).encodeQuality(quality))
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onStart() {
                    super.onStart()
                    // Status 1 is reported before the load, with an empty message and no bitmaps.
                    block(1, "", null, null)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    block(2, "pic download errro", null, null)
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val optionBitmap = bitmapThumbBitmap(resource)
                    // The two bitmap arguments can be the same instance when the download is 150
                    // pixels or smaller on both sides.
                    block(3, "", resource, optionBitmap)
                }

                // No bitmap is kept past onResourceReady, so there is nothing to release here.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * 实现外部bitmap下载，结果附带按最大宽高缩放后的bitmap
     */
    fun loadBitmapScale(context: Context, url: String, quality: Int = 100, block: (Int?, String?, Bitmap?, Bitmap?) -> Unit) {
        // This follows the same flow and status codes as the thumbnail version. Only the derived
        // bitmap differs.
        Glide.with(context)
            .asBitmap()
            .timeout(5000)
            .apply(RequestOptions().encodeFormat(Bitmap.CompressFormat.JPEG).format(DecodeFormat.PREFER_RGB_565).encodeQuality(quality))
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onStart() {
                    super.onStart()
                    block(1, "", null, null)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    block(2, "pic download errro", null, null)
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Uses the default 720x720 limits, so a download within them yields the same
                    // instance twice in the callback.
                    val optionBitmap = bitmapScale(resource)
                    block(3, "", resource, optionBitmap)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * 第三方工具类-Luban-压缩图片帮助
     */
    fun lubanHandlePic(context: Context, file: File, targetDir: String, minSize: Int = 500, block: (Int?, String?, File?) -> Unit) {
        Luban.with(context)
            .load(file)
            .ignoreBy(minSize)
            .setTargetDir(targetDir)
            .filter { !(it.isNullOrBlank() || it.lowercase(Locale.ROOT).endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    block(1, "", null)
                }

                override fun onSuccess(file: File?) {
                    block(3, "", file)
                }

                override fun onError(e: Throwable?) {
                    // The message comes from the exception and may be null.
                    block(2, e?.message, null)
                }
            })
            .launch()
    }

    /**
     * 图片加载优化，基于质量的压缩
     *
     * 压缩包括质量压缩和尺寸压缩，其中质量压缩是在保持像素的前提下改变图片的位深及透明度，图片文件的大小一般会有
     * 明显减小，但是却不能有效减少加载到内存中的大小，因为质量压缩图片的尺寸是没有发生变化的；尺寸压缩就是缩放图
     * 片的宽和高，图片文件的大小也同样会减小，通常还能大大减少加载到内存中的大小，占用更小的内存。
     */
    fun loadBitmap(file: File, quality: Int = 1024): Bitmap? {
        // If the file cannot be decoded, null is returned before any compression.
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return null
        return try {
            // The quality parameter is a size limit in kilobytes. The default 1024 gives 1,048,576
            // bytes.
            val size = quality * 1024

            ByteArrayOutputStream().use { baos ->
                var bytes: ByteArray?
                var options = 100
                var currentBitmap: Bitmap?

                while (true) {
                    // Resetting first ensures each pass measures only the current encoding and not
                    // earlier attempts.
                    baos.reset()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
                    baos.flush()
                    bytes = baos.toByteArray()
                    // The loop always ends, because quality falls by 2 from 100 and reaches 0
                    // after 50 steps. The bytes kept at quality 0 can still exceed the limit.
                    if (bytes.size < size || options <= 0) {
                        // Decoding keeps the pixel dimensions. Only the JPEG artifacts of the
                        // chosen quality carry into the returned bitmap.
                        currentBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        break
                    }
                    // JPEG quality steps down 100, 98, 96 and so on until the encoded size drops
                    // below the limit or the quality reaches 0.
                    options -= 2
                }
                currentBitmap
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Works like the File overload but starts from an existing bitmap. The default limit of 924
     * kilobytes is 946,176 bytes.
     */
    fun loadBitmap(bitmap: Bitmap?, quality: Int = 924): Bitmap? {
        if (bitmap == null) return null
        return try {
            val size = quality * 1024

            ByteArrayOutputStream().use { baos ->
                var bytes: ByteArray?
                var options = 100
                var currentBitmap: Bitmap?

                while (true) {
                    baos.reset()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
                    baos.flush()
                    bytes = baos.toByteArray()
                    if (bytes.size < size || options <= 0) {
                        // A null result from decoding is returned to the caller as is.
                        currentBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        break
                    }
                    options -= 2
                }
                currentBitmap
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

}
