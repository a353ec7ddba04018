package com.mivaro.tools.step.qrcodecore.ui.cameraX.overlay

import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * The analyzed frame, drawn behind the mask with the overlay's image-to-view mapping.
 */
class CameraImageGraphic(overlay: GraphicOverlay, private val bitmap: Bitmap) :
    GraphicOverlay.Graphic(overlay, "") {

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, transformationMatrix, null)
    }
}
