package com.mivaro.tools.step.qrcodecore.ui.cameraX.overlay

/**
 * Clicks on the overlay: a found code, or the flash icon.
 */
interface OverlayClickCallback {
    fun onOverlayClick(content: String)

    // Returns whether the torch was switched.
    fun onFlashLightClick(enable: Boolean): Boolean
}
