/*
 * Reads the connection state from the ConnectivityManager obtained through the context stored in
 * NetworkListener. That context must be set before either function runs, because a null context
 * makes the cast to ConnectivityManager throw. getNetType maps the active network to a NetType,
 * and isNetworkAvailable reports whether any network is connected. The broadcast receiver calls
 * both on each connectivity change.
 */
package com.mivaro.android.netlibrary.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.mivaro.android.netlibrary.NetworkListener
import com.mivaro.android.netlibrary.core.NetType
import java.util.Locale

object NetworkUtils {

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getNetType(): NetType {
        val connectivityManager = NetworkListener.instance.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo == null) {
            return NetType.NONE
        }
        val nType = networkInfo.type
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // For a mobile network, extraInfo equal to cmnet in any letter case gives CMNET, and
            // any other value, including null, gives CMWAP. Network types other than mobile and
            // Wi-Fi fall through to NONE.
            return if ("cmnet" == networkInfo.extraInfo?.lowercase(Locale.ROOT)) NetType.CMNET else NetType.CMWAP
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI
        }
        return NetType.NONE
    }

    /**
     * 是否有网络
     *
     */
    @SuppressLint("MissingPermission")
    fun isNetworkAvailable(): Boolean {
        var isNetworkAvailable = false
        val connectivityManager = NetworkListener.instance.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: Array<NetworkInfo> = connectivityManager.allNetworkInfo
        for (i in networkInfo.indices) {
            if (networkInfo[i].isConnected && networkInfo[i].isAvailable) {
                isNetworkAvailable = true
                break
            }
        }
        return isNetworkAvailable
    }
}
