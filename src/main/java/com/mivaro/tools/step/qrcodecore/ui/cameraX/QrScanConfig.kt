/*
 * Holds process-wide scan switches in a singleton whose setters are private, so they change only
 * through its methods. Analysers read the switches when they build decoder options, and
 * initScanConfig passes filter settings on to ScanResultFilterString.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX

import android.util.Log

import com.mivaro.tools.step.qrcodecore.ui.cameraX.utils.ScanResultFilterString

object QrScanConfig {
    /**
     * Every scan switch starts as true, so all code kinds and multi-scan are on until
     * configScanConfig is called.
     */
    var enableQrcodeScan = true
        private set
    var enableBarcodeScan = true
        private set
    var enableMultiScan = true
        private set
    var showOneGuideArrow: Boolean = false
        private set

    fun configScanConfig(
        enableQrcodeScan: Boolean,
        enableBarcodeScan: Boolean,
        enableMultiScan: Boolean
    ) {
        this.enableQrcodeScan = enableQrcodeScan
        this.enableBarcodeScan = enableBarcodeScan
        this.enableMultiScan = enableMultiScan
        Log.d(
            "QrScanConfig",
            "enableQrcodeScan:" + enableQrcodeScan + " ,enableBarcodeScan:" + enableBarcodeScan + " ,enableMultiScan:" + enableMultiScan
        )
    }

    /**
     * Only forwards the filter settings; the scan switches above are left unchanged.
     */
    fun initScanConfig(
        isFilterEnable: Boolean = true,
        isFilterMi: Boolean = false,
        isFilterWebEnable: Boolean = false,
        isFilterMiWebEnable: Boolean = false,
        qrHost: Array<String> = arrayOf("qr.vendor.example", "qr.vendor.example/")
    ) {
        ScanResultFilterString.enableFilter(
            isFilterEnable,
            isFilterMi,
            isFilterWebEnable,
            isFilterMiWebEnable,
            qrHost
        )
        Log.d(
            "ScanResultFilterString",
            "isFilterEnable:" + isFilterEnable + " ,isFilterMi:" + isFilterMi + " ,isFilterWebEnable:" + isFilterWebEnable + " ,isFilterMiWebEnable:" + isFilterMiWebEnable
        )
    }

    /**
     * Only ever sets the flag to true; nothing here turns it back off.
     */
    fun setShowOneGuideArrow() {
        showOneGuideArrow = true
    }
}
