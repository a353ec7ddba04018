package com.zenvenix.yolov12.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.view.SurfaceView

/**
 * Shows the stream's frames, each scaled to the view.
 */
class VideoFrameView(context: Context) : SurfaceView(context) {
    private var bitmap: Bitmap? = null

    fun setBitmap(bmp: Bitmap) {
        bitmap = bmp
        val canvas = holder.lockCanvas() ?: return
        canvas.drawColor(Color.BLACK)
        canvas.drawBitmap(bmp, null, Rect(0, 0, width, height), null)
        holder.unlockCanvasAndPost(canvas)
    }

    /** A copy of the frame shown, or a blank one before the first frame: the caller may recycle it. */
    fun getBitmap(): Bitmap {
        val shown = bitmap ?: return Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        return shown.copy(shown.config ?: Bitmap.Config.ARGB_8888, false)
    }
}
