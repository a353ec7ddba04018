package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.task.positioning.AccuracyPositionManager
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceImpl
import kotlinx.coroutines.flow.Flow

/**
 * Starts a high-accuracy fix (command 0: a new stream number) for the first of its steps.
 */
class StartAccuracyPositionRequest(imei: String, private val device: TrackerDeviceImpl) {
    fun startAccuracyPosition(): Flow<AccuracyEvent> = AccuracyPositionManager.setAccuracyPosition(device, 1, 0)
}
