/*
 * Starts an accuracy positioning run for one tracker device through AccuracyPositionManager,
 * passing the caller's times count and a fixed third argument of 1.
 */
package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.task.positioning.AccuracyPositionManager
import com.ixvonia.sdk.tracker.tracker.ITrackerDevice
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceImpl
import kotlinx.coroutines.flow.Flow

class AccuracyPositionRequest(val times: Int, imei:String,device: TrackerDeviceImpl) {

    private val device: ITrackerDevice = device
    fun accuracyPosition(): Flow<AccuracyEvent>?{
        return AccuracyPositionManager.setAccuracyPosition(device,times,1)
    }
}
