/*
 * Mutable latitude, longitude and time triple, where any part may be null.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class TerminalPositionBean(
    var latitude: Double?,
    var longitude: Double?,
    var time: Long?
)
