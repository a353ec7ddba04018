package com.mivaro.tools.step.qrcodecore.ui.cameraX.analyzer

import android.graphics.Bitmap
import com.mivaro.tools.step.qrcodecore.ui.cameraX.analysis.AnalysisResult

/**
 * What an analyzer reports back from the camera frames.
 */
internal interface AnalyzeCallback {
    /**
     * A frame held codes: all that were decoded, and those the scan filter keeps. Returns true to
     * keep analyzing later frames.
     */
    fun onAnalyzeResult(
        bitmap: Bitmap,
        originList: List<AnalysisResult>,
        results: List<AnalysisResult>
    ): Boolean

    // the decoder asks for the preview to be zoomed in
    fun onZoomPreview()

    // the size of the analyzed (upright) frames changed
    fun onSizeChange(width: Int, height: Int)
}
