/*
 * Wraps a count and a list of history positions, either of which may be null.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class TrackerHistoryPositionListResponse(
    val count: Int?,
    val data: List<TrackerHistoryPositionResponse>?
)
