/*
 * Wraps the built-in request and result implementations in JDK dynamic proxies so that a handler
 * can intercept their interface calls. Each method creates a new target, stores it in the
 * handler's target field, and then builds a proxy over the interfaces that the target class
 * declares.
 */
package com.ixvonia.net.adapter

import com.ixvonia.net.adapter.result.IResult
import com.ixvonia.net.adapter.result.ResultImpl
import com.ixvonia.net.proxy.BaseRequestProxyHandler
import com.ixvonia.net.proxy.BaseResultProxyHandler
import com.ixvonia.net.retrofit.NetAdapterImpl
import java.lang.reflect.Proxy

object ProxyFactory {
    /**
     * 动态代理 请求逻辑
     * @param handler   动态代理实现
     * @return  INetAdapter     请求逻辑实现
     */
    fun createNetAdapterProxy(handler: BaseRequestProxyHandler?): INetAdapter {
        // newInstance needs a public no-argument constructor on NetAdapterImpl; with a null
        // handler, the bare instance is returned without a proxy.
        val adapterImpl = NetAdapterImpl::class.java.newInstance() as INetAdapter
        var requestServiceProxy: INetAdapter = adapterImpl
        if (null != handler) {
            handler.target = adapterImpl
            requestServiceProxy = Proxy.newProxyInstance(
                adapterImpl.javaClass.classLoader, adapterImpl.javaClass.interfaces, handler
            ) as INetAdapter
        }
        return requestServiceProxy
    }

    /**
     * 动态代理 结果返回后的信息解析逻辑
     * @param proxyHandler   动态代理实现
     * @return  IResult          解析逻辑实现
     */
    fun createResultProxy(proxyHandler: BaseResultProxyHandler): IResult {
        val dynamicDownloadIResult = ResultImpl()
        proxyHandler.target = dynamicDownloadIResult
        return Proxy.newProxyInstance(
            dynamicDownloadIResult.javaClass.classLoader,
            dynamicDownloadIResult.javaClass.interfaces, proxyHandler
        ) as IResult

    }
}
