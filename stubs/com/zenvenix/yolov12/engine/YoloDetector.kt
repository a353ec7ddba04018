// Stands in for the native YOLOv12 detection engine (a model file and its labels): not served.
package com.zenvenix.yolov12.engine

import android.graphics.Bitmap
import android.graphics.Color
import com.zenvenix.yolov12.data.DetectionObject
import java.io.File

/**
 * Loads the model and label files; a frame's detection is the box around its bright pixels
 * (luminance 200 and up), labelled 0 with the share of bright pixels in that box as its probability.
 */
class YoloDetector {
    var labels: List<String> = emptyList()
        private set

    fun load(modelPath: String, labelPath: String): Boolean {
        val model = File(modelPath)
        val labelFile = File(labelPath)
        if (!model.isFile || !labelFile.isFile || model.length() == 0L) return false
        labels = labelFile.readLines().map { it.trim() }.filter { it.isNotEmpty() }
        return labels.isNotEmpty()
    }

    fun detect(bitmap: Bitmap, prob: Float): List<DetectionObject> {
        if (labels.isEmpty()) return emptyList()
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        var x1 = w; var y1 = h; var x2 = -1; var y2 = -1; var bright = 0
        for (y in 0 until h) for (x in 0 until w) {
            val c = pixels[y * w + x]
            if ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 >= 200) {
                bright++
                if (x < x1) x1 = x
                if (y < y1) y1 = y
                if (x > x2) x2 = x
                if (y > y2) y2 = y
            }
        }
        if (bright == 0) return emptyList()
        val score = bright.toFloat() / ((x2 - x1 + 1) * (y2 - y1 + 1))
        if (score < prob) return emptyList()
        return listOf(DetectionObject(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat(), 0, score))
    }
}
