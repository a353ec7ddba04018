/*
 * Picks the CameraX aspect ratio nearest a preview size, comparing long side over short side so
 * orientation does not matter.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX.utils

import androidx.camera.core.AspectRatio
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object AspectRatioUtils {
    private const val RATIO_4_3_VALUE = 4.0 / 3.0
    private const val RATIO_16_9_VALUE = 16.0 / 9.0

    // The CameraX aspect ratio (4:3 or 16:9) nearest to width x height, in either orientation.
    fun aspectRatio(width: Int, height: Int): Int {
        val previewRatio = max(width, height).toDouble() / min(width, height)
        // For example, 1080x2340 gives 2.17, which is nearer 16:9 (1.78) than 4:3 (1.33); a tie
        // goes to 4:3.
        return if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }
}
