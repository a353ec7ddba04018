package com.mivaro.tools.step.qrcodecore.ui.cameraX.api

/**
 * Results of the scan screen for its host.
 */
interface OnScanResultCallback {
    // a found code was tapped on the overlay
    fun onScanTouchSuccess(content: String)

    // a frame held codes: all decoded texts, and those the scan filter keeps
    fun onScanQRCodeSuccess(originList: List<String>, results: List<String>)
}
