package com.mivaro.tools.step.qrcodecore.ui.cameraX.overlay

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import com.mivaro.smartlife.sdk.qrcodecore_camerax.R
import com.mivaro.tools.step.qrcodecore.ui.cameraX.analysis.AnalysisResult

/**
 * A found code: an arrow icon at its centre, which takes the taps for that code.
 */
internal class QrcodeGraphic(overlay: GraphicOverlay, private val result: AnalysisResult) :
    GraphicOverlay.Graphic(overlay, result.content) {

    private val arrowBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(applicationContext.resources, R.drawable.icon_qr_scan_arrow)
    }

    // The icon's place in view coordinates, from the code's rect in image coordinates.
    private fun arrowRect(): RectF {
        val centerX = translateX(result.rect.exactCenterX())
        val centerY = translateY(result.rect.exactCenterY())
        return RectF(
            centerX - arrowBitmap.width / 2f,
            centerY - arrowBitmap.height / 2f,
            centerX + arrowBitmap.width / 2f,
            centerY + arrowBitmap.height / 2f
        )
    }

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(arrowBitmap, null, arrowRect(), null)
    }

    override fun isAvaliableClickRect(x: Float, y: Float): Boolean {
        return arrowRect().contains(x, y)
    }
}
