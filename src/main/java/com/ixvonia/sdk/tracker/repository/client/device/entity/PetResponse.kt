/*
 * Wraps nullable device info together with a nullable code and tip text.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class PetResponse (
    val info: TrackerDeviceInfo?
    , val code: Int?
    , val tip: String?)
