/*
 * One decoded code: its text, zoom value and border rectangle.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX.analysis

import android.graphics.Rect

internal data class AnalysisResult(
    val content: String,
    val zoomScale: Double,
    val rect: Rect
)
