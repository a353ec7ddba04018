/*
 * Both fields default to null, and only the nickname can be reassigned after construction.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class DeviceDetail(
    var deviceNickName: String? = null,
    val mcuVersion: String? = null,
)
