/*
 * Formats output for this strategy: labels come from DentalUtil without a probability, the video
 * tip shows only data size per second, and snapshots are not saved.
 */
package com.zenvenix.yolov12.util

import com.zenvenix.yolov12.data.DetectionObject

class Release : BuildStrategy {

    override fun text(detect: DetectionObject): String {
        return DentalUtil.getLabelString(detect.label)
    }

    override fun videoTip(frameRate: Int, dataSize: String): String {
        return "${dataSize} /s"
    }

    override fun getSaveSnapshot(): Boolean {
        return false
    }
}
