/*
 * Holds one mutable flag, connect, which stays false unless a value is passed.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class BindDeviceResponse(
    var connect : Boolean = false,
)
