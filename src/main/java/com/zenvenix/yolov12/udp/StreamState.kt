/*
 * Immutable snapshot of whether streaming is active and its current detections.
 */
package com.zenvenix.yolov12.udp

import com.zenvenix.yolov12.data.DetectionObject

data class StreamState (
   val streamState: Boolean = false,
   val detectionList: List<DetectionObject> = emptyList()
)
