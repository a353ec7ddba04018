/*
 * Receives connectivity-change broadcasts, reads the current network type through NetworkUtils and
 * passes it to AnnotationUtils, which calls the annotated methods of registered observers.
 * Registration and removal go to that single shared AnnotationUtils object, so every receiver
 * instance sees the same observers. unRegisterAll also detaches this receiver from the context
 * held by NetworkListener.
 */
package com.mivaro.android.netlibrary.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import com.mivaro.android.netlibrary.NetworkListener
import com.mivaro.android.netlibrary.core.NetType
import com.mivaro.android.netlibrary.utils.AnnotationUtils
import com.mivaro.android.netlibrary.utils.NetworkUtils

class NetworkStateReceiverWithAnno : BroadcastReceiver() {
    private var netType = NetType.NONE
    override fun onReceive(context: Context, intent: Intent) {
        if (null == intent.action) {
            Log.e(TAG, "onReceive: 异常")
            return
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            Log.d(TAG, "onReceive: 网络发生变化")
            // The type is read before the availability check and posted whichever branch runs, so
            // observers are also called when no network is active.
            netType = NetworkUtils.getNetType()
            if (NetworkUtils.isNetworkAvailable()) {
                // 网络连接
                Log.d(TAG, "onReceive: 网络连接成功")


            } else {
                Log.e(TAG, "onReceive: 网络连接失败")
            }
            AnnotationUtils.post(netType)
        }

    }

    /**
     * 注册
     *
     * @param object
     */
    fun registerObserver(`object`: Any) {
        AnnotationUtils.registerObserver(`object`)
    }

    /**
     * 注销所有观察者并解绑广播
     */
    fun unRegisterAll() {
        AnnotationUtils.unRegisterAll()
        val context: Context? = NetworkListener.instance.context
        // When the context is null this step is skipped and the receiver stays registered; the
        // platform throws if this receiver is not registered with that context.
        context?.unregisterReceiver(this)
    }

    /**
     * 取消注册
     */
    fun unRegisterObserver(`object`: Any) {
        AnnotationUtils.unRegisterObserver(`object`)
        Log.d(TAG, "unRegisterObserver:" + `object`.javaClass.name + "注销成功")
    }

    companion object {
        private const val TAG = "NetStateWithAnno"
    }
}
