package com.mivaro.android.netlibrary

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.mivaro.android.netlibrary.receiver.NetworkStateReceiverWithAnno

/**
 * Owns the connectivity receiver: init registers it on the app's context, and observers
 * registered here have their @NetStatus methods called on each change.
 */
class NetworkListener private constructor() {
    var context: Context? = null
        private set

    private val receiver = NetworkStateReceiverWithAnno()

    @Suppress("DEPRECATION")
    fun init(context: Context) {
        this.context = context.applicationContext
        this.context?.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun registerObserver(observer: Any) = receiver.registerObserver(observer)

    fun unRegisterObserver(observer: Any) = receiver.unRegisterObserver(observer)

    companion object {
        @JvmStatic
        val instance: NetworkListener by lazy { NetworkListener() }
    }
}
