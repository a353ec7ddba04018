/*
 * Holds a Wi-Fi multicast lock through a singleton that Kotlin's lazy creates once, with
 * synchronized access. openWifiManager creates the lock and acquires it, and releaseWifiManager
 * releases it. Calling releaseWifiManager before openWifiManager does nothing, because the lock is
 * still null.
 */
package com.zenvenix.yolov12.util

import android.content.Context
import android.net.wifi.WifiManager

open class WifiHelper {
    private var wifiManager: WifiManager? = null
    private var multicastLock: WifiManager.MulticastLock? = null

    open fun openWifiManager(context: Context) {
        wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        multicastLock = wifiManager!!.createMulticastLock("222")
        multicastLock!!.acquire()
    }

    open fun releaseWifiManager() {
        multicastLock?.release()
    }

    companion object {
        //懒汉式
        val instance: WifiHelper by lazy {
            //这里用了lazy函数，运行构造方法，并赋值给INSTANCE，这样在调用的时候就会才调用这个方法，并保证了线程安全。
            WifiHelper()
        }
    }
}
