package com.ixvonia.sdk.tracker

import android.net.ConnectivityManager
import android.net.Network

/**
 * A network callback that keeps whether a network is connected: set when one becomes available,
 * cleared when it is lost.
 */
open class BaseNetworkCallback : ConnectivityManager.NetworkCallback() {
    var isConnected: Boolean = false
        private set

    override fun onAvailable(network: Network) {
        isConnected = true
    }

    override fun onLost(network: Network) {
        isConnected = false
    }
}
