/*
 * Wraps a device position reply: a nullable position plus a numeric code and tip text.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class PositionResponse(val info: DevicePosition?,val code:Int?,val tip:String?)
