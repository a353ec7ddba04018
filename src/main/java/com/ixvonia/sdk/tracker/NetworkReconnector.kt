/*
 * Watches connectivity and calls for an AWS reconnect when a network is lost while the app is in
 * the foreground. init stores the application and gets the ConnectivityManager only once. It then
 * registers one reusable callback, first unregistering it if it was registered before, so repeated
 * init calls do not stack callbacks. The callback's onLost calls reconnect, which needs init to
 * have stored the application.
 */
package com.ixvonia.sdk.tracker

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.mqtt.reconnect.AwsReconnect

/**
 * 网络状态监听
 */
object NetworkReconnector : BaseNetworkMonitor() {
    private var application: Application? = null
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: NetworkCallbackImpl? = null

    fun init(application: Application) {
        this.application = application

        if (connectivityManager == null) {
            this.connectivityManager =
                application.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as? ConnectivityManager
        }

        //注销网络请求回调
        if (networkCallback != null) {
            try {
                connectivityManager?.unregisterNetworkCallback(networkCallback!!)
            } catch (e: IllegalArgumentException) {
                // The callback was not registered, so there is nothing to unregister.
            }
        }

        if (networkCallback == null) {
            networkCallback = NetworkCallbackImpl()
        }

        networkCallback?.let {
            try {
                val builder = NetworkRequest.Builder()
                // From API 31 on, the request also matches networks that belong to other UIDs.
                if (Build.VERSION.SDK_INT >= 31) builder.setIncludeOtherUidNetworks(true)
                connectivityManager?.registerNetworkCallback(builder.build(), networkCallback!!)
            } catch (e: Exception) {
                // A registration failure, such as a missing network-state permission, is only
                // logged, and nothing is logged if the exception has no message.
                e.message?.let {
                    log(LogLevel.ERROR, javaClass.simpleName, it, e)
                }
            }
        }
    }

    /**
     * 执行AWS重新连接
     */
    fun reconnect() {
        // Without a prior init this only logs at info level and does not reconnect.
        application?.let { app ->
            AwsReconnect.reconnectAws(app)
        } ?: run {
            // 记录未初始化的情况
            val message = "应用未初始化，无法重新连接AWS"
            ClassLogger.logWithClassName(NetworkReconnector::class.java, LogLevel.INFO, message)
        }
    }
}

class NetworkCallbackImpl: BaseNetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        if (isConnected) {
            log(LogLevel.INFO, javaClass.simpleName, "网络可用，正在重新连接AWS...")
        } else {
            log(LogLevel.INFO, javaClass.simpleName, "网络恢复连接")
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // Reconnects only when isConnected is false after super.onLost and BaseApplication reports
        // the app in the foreground.
        if (!isConnected) {
            log(LogLevel.INFO, javaClass.simpleName, "网络断开")
            if(BaseApplication.isForeground){
                NetworkReconnector.reconnect()
            }
        }
    }

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, capabilities)
        // Logs at debug on every capability change for a network the system has not validated.
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)){
            log(LogLevel.DEBUG, javaClass.simpleName,"dns error")
        }
    }
}
