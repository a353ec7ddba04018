/*
 * Immutable value pairing a step and status with an optional device position, kept by @Keep.
 */
package com.ixvonia.sdk.tracker.task.positioning

import androidx.annotation.Keep
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition

@Keep
data class AccuracyPosition(val step: Int,val status: Int,val position: DevicePosition?)
