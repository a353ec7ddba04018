package com.zenvenix.yolov12.listener

import android.graphics.Bitmap
import com.zenvenix.yolov12.data.DetectionObject
import com.zenvenix.yolov12.data.UdpInfo

/** What the stream hands to the view: frames, the rate, the status, device snapshots and discovery. */
interface OnUIProcessListener {
    fun setBitmap(bmp: Bitmap, detections: List<DetectionObject>)

    fun updateFrameRate(count: Int, dataSize: Long)

    fun updateReceivedDataStatus(status: String, needReport: Boolean)

    fun onSnapshot()

    fun onUDPInfoReceived(udpInfo: UdpInfo)
}
