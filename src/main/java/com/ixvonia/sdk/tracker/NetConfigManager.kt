/*
 * Lazily builds one shared network configurator under double-checked locking. It sets the
 * application context, a token interceptor, a request-logging adapter proxy and a result proxy,
 * then calls configure.
 */
package com.ixvonia.sdk.tracker

import com.ixvonia.net.adapter.ProxyFactory
import com.ixvonia.net.config.NetConfigurator
import com.ixvonia.net.retrofit.RetrofitNetConfigKeys
import com.ixvonia.sdk.tracker.net.interceptor.TokenInterceptor
import com.ixvonia.sdk.tracker.util.Utils

object NetConfigManager {
    /**
     * Volatile so that a thread reading a non-null value outside the lock also sees the fully
     * configured object.
     */
    @Volatile
    private var configurator: NetConfigurator? = null

    fun getInstance(): NetConfigurator? {
        if (configurator == null) {
            synchronized(NetConfigManager::class.java) {
                if (configurator == null) {
                    val interceptors = ArrayList<Any>()
                    interceptors.add(TokenInterceptor())
                    val newConfigurator = NetConfigurator("uLifeNetConfig")
                    newConfigurator
                        ?.putConfig(RetrofitNetConfigKeys.APPLICATION_CONTEXT, Utils.getContext())
                        ?.putConfig(RetrofitNetConfigKeys.INTERCEPTORS, interceptors)
                        ?.addNetAdapterProxy(ProxyFactory.createNetAdapterProxy(RequestLogProxyHandler()))
                        ?.addResultProxy(ProxyFactory.createResultProxy(NetResultProxyHandler()))
                        ?.configure()
                    // Published only after configure() has run, so no caller gets a half-built
                    // configurator.
                    configurator = newConfigurator
                }
            }
        }
        return configurator
    }
}
