/*
 * Holds the log tag strings used by the camera and beep code.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX.utils

class Constants {
    companion object{
        const val TAG_CAMERA = "Camera"
        const val TAG_CAMERA_UI = "CameraUI"
        const val TAG_BEEP = "beep"
    }
}
