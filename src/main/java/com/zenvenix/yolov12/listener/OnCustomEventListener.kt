package com.zenvenix.yolov12.listener

import com.zenvenix.yolov12.data.JsonData

/** Receives the stream's events for JS. */
interface OnCustomEventListener {
    fun onEventReceived(data: JsonData)
}
