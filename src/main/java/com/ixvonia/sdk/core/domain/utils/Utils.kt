/*
 * Holds process-wide helpers built on the application Context stored by init: a shared Gson,
 * string storage in private SharedPreferences, environment-to-server selection, and checks on HTTP
 * codes, hosts and network exceptions. init must run before any member that reads context.
 * startMonitoring keeps one ConnectivityManager callback in netWorkCallBack and forwards
 * availability changes to the caller's NetworkCallback.
 */
package com.ixvonia.sdk.core.domain.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.ixvonia.sdk.core.domain.callback.NetworkCallback
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object Utils {
    /**
     * Set only by init, to the application context; reading context before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private const val SP_NAME = "md5_prefs"
    val gson: Gson = Gson()

    /**
     * The preferences are looked up again on every access rather than cached.
     */
    private val sp: SharedPreferences
        get() = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun init(context: Context) {
        mContext = context.applicationContext
    }

    val context: Context
        get() = mContext

    fun putString(key: String, value: String) {
        val editor = sp.edit()
        editor.putString(key, value)
        // commit writes to disk before returning, on the calling thread.
        editor.commit()
    }

    fun getString(key: String): String? {
        return sp.getString(key, null)
    }

    /**
     * 判断环境来获取服务器ip. The setting ixvonia.stub.url (a system property) replaces the built-in
     * server for every environment, e.g. to point runs and tests at this machine.
     */
    fun getStubIp(env: String): String {
        System.getProperty("ixvonia.stub.url")?.let { return it }
        // Matching happens after lowercasing, so "SAAS3" selects the port 10165 server. An empty
        // string shares the saas1 server, and any other name falls to the last branch.
        return when (env.lowercase()) {
            "saas1" -> "http://203.0.113.1"
            "saas3" -> "http://203.0.113.2:10165"
            "" -> "http://203.0.113.1"
            else -> "http://203.0.113.2:10136"
        }
    }

    /**
     * null or "" become "default", and "Main" becomes "main"; Locale.ROOT keeps the result
     * independent of the device language.
     */
    fun getKey(key: String?): String {
        if (!key.isNullOrEmpty()) {
            return key.lowercase(Locale.ROOT)
        }
        return "default"
    }

    /**
     * 判断网络是否可用
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isAvailable
    }

    /**
     * 判断响应码是否有效
     */
    fun isValidCode(code: Int): Boolean {
        // Returns true for any 2xx, 4xx or 5xx code, so 404 and 503 pass while 302 and 100 do not.
        return code in 200..299 || code in 400..499 || code in 500..599
    }

    fun isIpAddress(host: String): Boolean {
        // 检查IPv4地址
        val isIPv4 = host.all { it.isDigit() || it == '.' }
        // 检查IPv6地址
        val isIPv6 = run {
            val parts = host.split(":")
            val hexPattern = Regex("^[0-9a-fA-F]{1,4}$")
            // Only the full eight-group form passes, with one to four hex digits per group; an
            // address containing "::" splits into fewer or empty parts and is rejected.
            parts.size == 8 && parts.all { hexPattern.matches(it) }
        }
        return isIPv4 || isIPv6
    }

    /**
     * 判断异常是否有效
     * @param e 上抛的异常
     * @return false：无效  true：有效
     */
    fun isValidException(e: Exception): Boolean {
        // 证书问题
        if (e is javax.net.ssl.SSLHandshakeException
            || e is javax.net.ssl.SSLPeerUnverifiedException
        ) {
            // Certificate failures return false before the network check, even when the network is
            // also down. Otherwise the result is true for timeouts, refused connections,
            // interrupted I/O, no active network, or an IOException whose message contains
            // "Canceled".
            return false
        }

        // 网络不可用
        // 网络被主动取消
        return e is SocketTimeoutException ||
                e is ConnectException ||
                e is InterruptedIOException ||
                !isNetworkAvailable(context) ||
                (e is IOException && e.message?.contains("Canceled", ignoreCase = true) == true)
    }

    // 注册回调
    private var netWorkCallBack: ConnectivityManager.NetworkCallback? = null
    private const val TAG = "Utils"
    /**
     * Each call replaces the previous system callback, so repeated calls leave at most one
     * registered. The caller receives only onAvailable and onUnavailable; the other events are
     * logged.
     */
    fun startMonitoring(networkCallback: NetworkCallback) {
        val connectMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // 任何错误需要恢复阶段
        try {
            netWorkCallBack?.let {
                // unregisterNetworkCallback throws IllegalArgumentException for a callback the
                // system does not hold, and the catch treats that as already removed.
                connectMgr.unregisterNetworkCallback(it)
                netWorkCallBack = null
            }
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "NetworkCallback already unregistered")
            netWorkCallBack = null
        }

        // The block above has cleared netWorkCallBack by this point, so each call builds a fresh
        // object capturing the new networkCallback.
        if (netWorkCallBack == null) {
            netWorkCallBack = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    Log.i(TAG, "network state: available")
                    networkCallback.onAvailable()
                }

                override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
                    super.onBlockedStatusChanged(network, blocked)
                    Log.i(TAG, "onBlockedStatusChanged. network = $network blocked = $blocked")
                }

                /**
                 * 当访问的网络的网络属性改变时调用此方法
                 * @param networkCapabilities 网络属性
                 * @see NetworkCapabilities
                 */
                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities)
                    Log.d(
                        TAG,
                        "onCapabilitiesChanged network = $network networkCapabilities = $networkCapabilities"
                    )

                    // Wi-Fi is tested before cellular, so a network with both transports is logged
                    // as Wi-Fi.
                    val result = when {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                            "onCapabilitiesChanged wifi已经连接"
                        }

                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                            "onCapabilitiesChanged 数据流量已经连接"
                        }

                        else -> {
                            "onCapabilitiesChanged 其他网络"
                        }
                    }
                    Log.i(TAG, result)
                }

                override fun onLost(network: Network) {
                    super.onLost(network)

                    // A lost network is only logged, and the caller is not notified.
                    Log.i(TAG, "network state: real lost. network = $network")
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    Log.i(TAG, "network state: unavailable")
                    networkCallback.onUnavailable()
                }
            }
        }

        netWorkCallBack?.let {
            try {
                val builder = NetworkRequest.Builder()
                // setIncludeOtherUidNetworks exists only from Android 12 (API 31).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    builder.setIncludeOtherUidNetworks(true)
                }
                connectMgr.registerNetworkCallback(builder.build(), it)
            } catch (e: Exception) {
                Log.e(TAG, "registerNetworkCallback failed", e)
                netWorkCallBack = null
                // On a failed registration, the stored callback is cleared and the caller is told
                // the network is unavailable, so the next call starts from scratch.
                networkCallback.onUnavailable()
            }
        }
    }
}
