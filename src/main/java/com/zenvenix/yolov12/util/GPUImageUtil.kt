/*
 * Applies a color lookup table, decoded from a drawable resource, to a bitmap through one shared
 * GPUImage instance. init must run first to store the application context and create that
 * instance; until then loadLut returns null. Each loadLut call sets the image and the filter on
 * the shared instance, decodes the LUT with subsampling sized by the requested dimensions, renders
 * the filtered result and recycles the LUT bitmap. loadLutAsync runs the same work on the IO
 * dispatcher.
 */
package com.zenvenix.yolov12.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.annotation.WorkerThread

import com.ralvelor.dental.R

import java.lang.ref.WeakReference

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * GPUImage 帮助类
 */
object GPUImageUtil {

    private var contextRef: WeakReference<Context>? = null

    @SuppressLint("StaticFieldLeak")
    private var gpuImage: GPUImage? = null

    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // 原始图片的高宽
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Example: a 1000x2000 source with 512x512 requested gives ratios round(1.95)=2 and
        // round(3.91)=4, and the smaller one, 2, is used; if neither side exceeds the request the
        // factor stays 1. BitmapFactory may round the factor down to a power of two.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = Math.round(height.toFloat() / reqHeight)
            val halfWidth: Int = Math.round(width.toFloat() / reqWidth)

            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = if (halfHeight < halfWidth) halfHeight else halfWidth
        }

        return  inSampleSize
    }


    private fun decodeSampledBitmapFromResource(
        res: Resources, resId: Int,
        reqWidth: Int, reqHeight: Int
    ): Bitmap {
        return BitmapFactory.Options().run {
            // 设置inJustDecodeBounds为true后解析图片不会申请宽和高的内存空间
            // 也就不会生成Bitmap，因此速度很快
            // 但是解析出的option中包含图片的原始宽高
            inJustDecodeBounds = true

            // In bounds mode this call returns no bitmap and only fills outWidth and outHeight,
            // which the next step reads.
            BitmapFactory.decodeResource(res, resId, this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false
            BitmapFactory.decodeResource(res, resId, this)
        }
    }

    fun init(context: Context) {
        this.contextRef = WeakReference(context.applicationContext)

        this.gpuImage = context.applicationContext?.let {
            GPUImage(it)
        }
    }

    /**
     * 支持compress!!!!!!
     */
    @WorkerThread
    fun loadLut(bitmap: Bitmap, reqWidth: Int, reqHeight: Int): Bitmap? {
        var resultBitmap: Bitmap? = null

        val context = contextRef?.get() ?: return null
        val gpuImage = this.gpuImage ?: return null

        try {
            gpuImage.setImage(bitmap)

            val resource: Resources = context.resources
            val lut = decodeSampledBitmapFromResource(
                res = resource,
                resId = R.drawable.my_lut, // LUT 参考图，虽然压缩，但是算法会处理这种压缩吗？
                reqWidth = reqWidth,
                reqHeight = reqHeight
            )
            val lookupFilter = GPUImageLookupFilter()
            lookupFilter.setBitmap(lut)
            gpuImage.setFilter(lookupFilter)
            // Any exception while decoding or rendering is printed and leaves the result null.
            resultBitmap = gpuImage.bitmapWithFilterApplied
            lut.recycle()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return resultBitmap
    }

    suspend fun loadLutAsync(bitmap: Bitmap, reqWidth: Int, reqHeight: Int): Bitmap? {
        return withContext(Dispatchers.IO) {
            loadLut(
                bitmap = bitmap,
                reqWidth = reqWidth,
                reqHeight = reqHeight
            )
        }
    }
}
