package com.ixvonia.sdk.tracker.bean

/**
 * Device property information.
 */
data class TrackerDeviceProps(
        val imei: String, //Equipment serial number
        val battery: Int?, //battery quantity
        val frequency: String?, //Positioning frequency
        val originMode: Int?, //device mode
        var displayMode: Int?, //Device mode as displayed
        val error: Int?, //device status
        val ssid: String?, //Wifi hot broadcast name
        val emergencyNet: String?, //ecc number
        val signalStrength: Int?, //signal strength
        val online: Boolean?, //Is it online?
        val airplaneMode: Boolean?, //Whether to set airplane mode
        val light: Int?, //Device light state
        val airplaneStartTime: Long?, //Airplane mode start time
        val airplaneTotalTime: Int?, //Cumulative airplane mode time
        val doNotDisturb: String?, //Do not disturb time period
        val behavior: String? //Behavior
)
