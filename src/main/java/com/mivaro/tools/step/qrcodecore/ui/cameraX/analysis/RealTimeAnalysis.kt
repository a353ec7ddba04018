/*
 * Base for frame analysers whose getters read QrScanConfig on every call. Its default
 * analyzeContent overloads return empty lists, so a subclass that overrides only one input type
 * yields nothing for the other.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX.analysis

import android.content.Context
import android.graphics.Bitmap
import android.graphics.YuvImage

import com.mivaro.tools.step.qrcodecore.ui.cameraX.QrScanConfig
import com.mivaro.tools.step.qrcodecore.ui.cameraX.analyzer.AnalyzeCallback
import com.mivaro.tools.step.qrcodecore.ui.cameraX.utils.ScanResultFilterString

internal abstract class RealTimeAnalysis {

    fun enableBarcodeScan(): Boolean {
        return QrScanConfig.enableBarcodeScan
    }

    fun enableMultiScan(): Boolean {
        return QrScanConfig.enableMultiScan
    }

    fun enableQrcodeScan(): Boolean {
        return QrScanConfig.enableQrcodeScan
    }

    //扫描结果一些定制化处理 是否过滤
    open fun filterScanResult(content: String): Boolean {
        // Filter rules come from QrScanConfig.initScanConfig.
        return ScanResultFilterString.filterString(content)
    }

    open fun analyzeContent(
        bitmap: Bitmap?,
        context: Context,
        callback: AnalyzeCallback
    ): List<AnalysisResult> {
        return emptyList()
    }
    open fun analyzeContent(
        yuvImage: YuvImage,
        context: Context,
        callback: AnalyzeCallback
    ): List<AnalysisResult> {
        return emptyList()
    }
}
