package com.mivaro.tools.step.qrcodecore.ui.cameraX.analyzer

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.mivaro.tools.step.qrcodecore.ui.cameraX.analysis.HuaweiScanAnalysis
import com.mivaro.tools.step.qrcodecore.ui.cameraX.overlay.GraphicOverlay

/**
 * Decodes each camera frame through HuaweiScanAnalysis and hands the codes it finds, all and
 * filtered, to the callback. The frame is turned upright first, so the codes' rects and the
 * bitmap match what the preview shows.
 */
internal class HuaweiScanAnalyzer(
    private val context: Context,
    private val graphicOverlay: GraphicOverlay,
    private val callback: AnalyzeCallback
) : ImageAnalysis.Analyzer {
    private val analysis = HuaweiScanAnalysis()
    private var frameWidth = 0
    private var frameHeight = 0

    // Set once a result was handed over and the callback asked for no more frames.
    private var finished = false

    override fun analyze(image: ImageProxy) {
        image.use {
            if (finished) return
            val bitmap = uprightLumaBitmap(image)
            if (bitmap.width != frameWidth || bitmap.height != frameHeight) {
                frameWidth = bitmap.width
                frameHeight = bitmap.height
                callback.onSizeChange(frameWidth, frameHeight)
            }
            val originList = analysis.analyzeContent(bitmap, context, callback)
            if (originList.isEmpty()) return
            val results = originList.filter { analysis.filterScanResult(it.content) }
            finished = !callback.onAnalyzeResult(bitmap, originList, results)
        }
    }

    // The luminance plane of a YUV_420_888 frame as a grey bitmap, rotated by the frame's rotation.
    private fun uprightLumaBitmap(image: ImageProxy): Bitmap {
        val plane = image.planes[0]
        val buffer = plane.buffer
        val width = image.width
        val height = image.height
        val rotation = image.imageInfo.rotationDegrees
        val outWidth = if (rotation % 180 == 0) width else height
        val outHeight = if (rotation % 180 == 0) height else width
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val luma = buffer.get(y * plane.rowStride + x * plane.pixelStride).toInt() and 0xff
                val index = when (rotation) {
                    90 -> x * outWidth + (height - 1 - y)
                    180 -> (height - 1 - y) * outWidth + (width - 1 - x)
                    270 -> (width - 1 - x) * outWidth + y
                    else -> y * outWidth + x
                }
                pixels[index] = (0xff shl 24) or (luma shl 16) or (luma shl 8) or luma
            }
        }
        return Bitmap.createBitmap(pixels, outWidth, outHeight, Bitmap.Config.ARGB_8888)
    }
}
