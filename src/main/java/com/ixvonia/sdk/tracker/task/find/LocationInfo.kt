/*
 * Immutable value holding one location entry's identity, signal strength, trend and distance.
 */
package com.ixvonia.sdk.tracker.task.find

import androidx.annotation.Keep

@Keep
data class LocationInfo(val type: Int, val name: String, val mac: String, val signalStrength: Int, val trend: Int, val distance: Int)
