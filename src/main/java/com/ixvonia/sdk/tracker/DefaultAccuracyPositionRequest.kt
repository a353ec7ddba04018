/*
 * Starts an accuracy positioning run for one tracker device through AccuracyPositionManager with
 * the fixed arguments 10 and 2, where AccuracyPositionRequest takes its count from the caller.
 */
package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.task.positioning.AccuracyPositionManager
import com.ixvonia.sdk.tracker.tracker.ITrackerDevice
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceImpl
import kotlinx.coroutines.flow.Flow

class DefaultAccuracyPositionRequest(imei:String,device: TrackerDeviceImpl) {

    private val device: ITrackerDevice = device

    fun accuracyPosition(): Flow<AccuracyEvent>?{
        return AccuracyPositionManager.setAccuracyPosition(device,10,2)
    }

}
