package com.ixvonia.sdk.tracker.bean

/**
 * The device's online state, as its messages report it.
 */
data class TrackerOnlineBean(
    val isOnline: Boolean
)
