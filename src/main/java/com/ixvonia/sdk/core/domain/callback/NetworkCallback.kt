package com.ixvonia.sdk.core.domain.callback

/**
 * What Utils.startMonitoring reports from the system's network callback.
 */
interface NetworkCallback {
    fun onAvailable()

    fun onUnavailable()
}
