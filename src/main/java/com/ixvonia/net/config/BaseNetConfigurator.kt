/*
 * Collects network settings in an Int-keyed map through chainable setters that return the
 * configurator itself. configure fills in a default net adapter from ProxyFactory when none is
 * set, then marks the map ready; getConfiguration reads any key back as the caller's type.
 */
package com.ixvonia.net.config

import android.util.ArrayMap
import com.ixvonia.net.adapter.INetAdapter
import com.ixvonia.net.adapter.ProxyFactory
import com.ixvonia.net.adapter.result.IResult
import com.ixvonia.net.retrofit.RetrofitNetConfigKeys
import okhttp3.Dns

abstract class BaseNetConfigurator(tag: String) {
    private var mTag = tag
    // Config keys: 0 = ready flag, 1 = net adapter, 2 = result proxy, 104 = local DNS
    private val configs = ArrayMap<Int, Any?>()

    /**
     * A null result is skipped, keeping any proxy set earlier.
     */
    fun addResultProxy(result: IResult?) = apply {
        result?.run { configs[2] = this }
    }

    fun addLocalDns(dns: Dns) = apply {
        configs[RetrofitNetConfigKeys.LOCAL_DNS] = dns
    }

    /**
     * Unlike addResultProxy, null is stored here, and configure later replaces it with a default.
     */
    fun addNetAdapterProxy(result: INetAdapter?) = apply {
        configs[1] = result
    }

    fun putConfig(key: Int, value: Any) = apply {
        configs[key] = value
    }

    fun configure() {
        if(configs[1] == null){
            configs[1] = ProxyFactory.createNetAdapterProxy(null)
        }
        configs[0] = true
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getConfiguration(key: Int): T? {
        checkConfiguration()
        return configs[key] as T?
    }

    private fun checkConfiguration() {
        val isReadyFlag = configs[0] as? Boolean
        if (isReadyFlag != null && !isReadyFlag) {
            throw Throwable("NetConfiguration is not ready,call configure")
        }
    }
    fun getTag(): String {
        return mTag
    }
}
