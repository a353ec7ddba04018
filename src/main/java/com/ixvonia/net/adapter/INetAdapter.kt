package com.ixvonia.net.adapter

import com.ixvonia.net.data.bean.ProgressBean
import io.reactivex.Flowable
import io.reactivex.Observable
import java.net.MalformedURLException

/**
 * The request side of the net library: NetAdapterImpl sends through Retrofit, and a
 * BaseRequestProxyHandler may wrap it through ProxyFactory.
 */
interface INetAdapter {
    fun cancel()

    fun get(data: NetAdapterData): Observable<*>?

    fun post(data: NetAdapterData): Observable<*>?

    fun postRaw(data: NetAdapterData): Observable<*>?

    fun put(data: NetAdapterData): Observable<*>?

    fun putRaw(data: NetAdapterData): Observable<*>?

    fun delete(data: NetAdapterData): Observable<*>?

    fun upload(data: NetAdapterData): Observable<*>?

    @Throws(MalformedURLException::class)
    fun download(data: NetAdapterData): Flowable<out ProgressBean>?

    fun request(data: NetAdapterData, psType: Int): Observable<*>?
}
