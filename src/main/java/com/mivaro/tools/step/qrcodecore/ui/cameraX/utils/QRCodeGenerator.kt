/*
 * Turns a string into a barcode bitmap through the HMS scan kit. buildQrCodeBitmap passes a square
 * size and the QR type on to buildBitmap. buildBitmap sets the colours on an option builder, adds
 * a margin only when it is positive, and rethrows the kit's WriterException as a plain Exception.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.hmsscankit.WriterException
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScanBase

object QRCodeGenerator {
    @Throws(Exception::class)
    fun buildBitmap(
        content: String,
        width: Int,
        height: Int,
        scanType: Int = HmsScanBase.QRCODE_SCAN_TYPE,
        margin: Int = 0,
        color: Int = Color.BLACK,
        backgroundColor: Int = Color.WHITE
    ): Bitmap {
        try {
            val options = HmsBuildBitmapOption.Creator()
                .setBitmapBackgroundColor(backgroundColor)
                .setBitmapColor(color)
            // A margin of zero or less is never passed to the builder, so the kit's own margin
            // setting applies.
            if (margin > 0)
                options.setBitmapMargin(margin)
            return ScanUtil.buildBitmap(
                content,
                scanType, width, height,
                options.create()
            )
        } catch (ex: WriterException) {
            // Callers only have to catch Exception, as @Throws declares, and the kit's exception
            // stays attached as the cause.
            throw java.lang.Exception(ex)
        }
    }

    @Throws(Exception::class)
    fun buildQrCodeBitmap(
        content: String,
        size: Int,
        margin: Int = 0,
        color: Int = Color.BLACK,
        backgroundColor: Int = Color.WHITE
    ): Bitmap {
        // Width and height both take size, so the bitmap is always square; for example, size 400
        // gives a 400x400 bitmap.
        return buildBitmap(
            content,
            size,
            size,
            HmsScanBase.QRCODE_SCAN_TYPE,
            margin,
            color,
            backgroundColor
        )
    }
}
