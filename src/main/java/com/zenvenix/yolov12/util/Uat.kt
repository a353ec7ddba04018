/*
 * Implements BuildStrategy with more detail: each label is prefixed by the probability string, the
 * video tip shows frame rate and data size, and snapshots are saved.
 */
package com.zenvenix.yolov12.util

import com.zenvenix.yolov12.data.DetectionObject

class Uat : BuildStrategy {

    override fun text(detect: DetectionObject): String {
        return detect.getProbString() + " - " + DentalUtil.getLabelString(detect.label)
    }

    override fun videoTip(frameRate: Int, dataSize: String): String {
        return "0618 帧率:${frameRate} 数据包:${dataSize} /s"
    }

    override fun getSaveSnapshot(): Boolean {
        return true
    }
}
