/*
 * Decodes camera frames or bitmaps with the HMS scan kit, using options built from QrScanConfig,
 * and turns each recognised code into an AnalysisResult. Both overloads take the same path:
 * decode, notify the callback when a zoom is requested, then keep only scans that have text.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX.analysis

import android.content.Context
import android.graphics.Bitmap
import android.graphics.YuvImage

import com.mivaro.tools.step.qrcodecore.ui.cameraX.analyzer.AnalyzeCallback
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanBase
import com.huawei.hms.ml.scan.HmsScanFrame
import com.huawei.hms.ml.scan.HmsScanFrameOptions

internal class HuaweiScanAnalysis : RealTimeAnalysis() {
    /**
     * Built on first decode and then kept, so QrScanConfig changes made later do not reach this
     * instance.
     */
    private val options: HmsScanFrameOptions by lazy {
        HmsScanFrameOptions.Creator().setMultiMode(enableMultiScan()).setPhotoMode(false).apply {
            // The both-enabled case must come first, or a single-kind branch would match it. With
            // both kinds disabled, e.g. configScanConfig(false, false, true), the else branch
            // still scans both.
            when {
                enableBarcodeScan() && enableQrcodeScan() -> setHmsScanTypes(
                    HmsScanBase.QRCODE_SCAN_TYPE,
                    HmsScanBase.CODE128_SCAN_TYPE,
                )

                enableBarcodeScan() -> setHmsScanTypes(HmsScanBase.CODE128_SCAN_TYPE)
                enableQrcodeScan() -> setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE)
                else -> setHmsScanTypes(
                    HmsScanBase.QRCODE_SCAN_TYPE,
                    HmsScanBase.CODE128_SCAN_TYPE,
                )
            }

        }.create()
    }

    override fun analyzeContent(
        yuvImage: YuvImage,
        context: Context,
        callback: AnalyzeCallback
    ): List<AnalysisResult> {
        val result = ScanUtil.decode(context, HmsScanFrame(yuvImage), options)

        // state 4098: the scanner asks for the preview to be zoomed
        if (result.state == 4098) {
            // The zoom request does not stop decoding; any scans in the same result are still
            // returned.
            callback.onZoomPreview()
        }

        // Scans with null or empty text are dropped, so the list can be empty even when the kit
        // found codes.
        return if (result.hmsScans != null && result.hmsScans.isNotEmpty()) {
            result.hmsScans.filter {
                !it.originalValue.isNullOrEmpty()
            }.map {
                AnalysisResult(it.originalValue, it.zoomValue, it.borderRect)
            }
        } else {
            emptyList()
        }
    }

    override fun analyzeContent(
        bitmap: Bitmap?,
        context: Context,
        callback: AnalyzeCallback
    ): List<AnalysisResult> {
        // A null bitmap returns at once, without calling the decoder or the callback.
        if (bitmap == null) {
            return emptyList()
        }
        val result = ScanUtil.decode(context, HmsScanFrame(bitmap), options)

        // state 4098: the scanner asks for the preview to be zoomed
        if (result.state == 4098) {
            callback.onZoomPreview()
        }

        return if (result.hmsScans != null && result.hmsScans.isNotEmpty()) {
            result.hmsScans.filter {
                !it.originalValue.isNullOrEmpty()
            }.map {
                AnalysisResult(it.originalValue, it.zoomValue, it.borderRect)
            }
        } else {
            emptyList()
        }
    }
}
