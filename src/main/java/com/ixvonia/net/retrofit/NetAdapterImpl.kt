/*
 * Implements INetAdapter by turning each NetAdapterData into a fresh RetrofitClient and passing
 * the matching HTTP verb on to it. No client is reused between calls, and each method returns null
 * instead of a stream when the data has no URL.
 */
package com.ixvonia.net.retrofit

import androidx.annotation.Keep
import com.ixvonia.net.adapter.INetAdapter
import com.ixvonia.net.adapter.NetAdapterData
import com.ixvonia.net.data.bean.ProgressBean
import com.ixvonia.net.retrofit.retrofit.RetrofitClient
import io.reactivex.Flowable
import io.reactivex.Observable
import java.net.MalformedURLException
import java.util.HashMap

@Keep
class NetAdapterImpl: INetAdapter {

    override fun cancel() {

    }

    /**
     * Builds a client only when url is non-null; missing params and headers become empty maps and
     * a missing dealSameName becomes true, while files, download target, body and configurator
     * pass through as given.
     */
    private fun createRetrofitClient(data: NetAdapterData): RetrofitClient? {
        data.takeUnless{
            it.url == null
        }?.apply {
            return RetrofitClient(url!!, params ?: HashMap(), headers ?: HashMap(),
                    files, downloadDir, downloadName, 1, dealSameName ?: true, body, netConfigurator)
        }
        return null
    }

    override fun get(data: NetAdapterData): Observable<*>? {
        return createRetrofitClient(data)?.get()
    }

    override fun postRaw(data: NetAdapterData): Observable<*>? {
        return createRetrofitClient(data)?.postRaw()
    }

    override fun post(data: NetAdapterData): Observable<*>? {
        return createRetrofitClient(data)?.post()
    }

    override fun delete(data: NetAdapterData): Observable<*>? {
        return createRetrofitClient(data)?.delete()
    }

    override fun put(data: NetAdapterData): Observable<*>? {
        return createRetrofitClient(data)?.put()
    }

    override fun putRaw(data: NetAdapterData): Observable<*>? {
        return createRetrofitClient(data)?.putRaw()
    }

    override fun upload(data: NetAdapterData): Observable<*>? {
        return createRetrofitClient(data)?.upload()
    }

    /**
     * Unlike the other verbs, download yields a Flowable of ProgressBean items rather than an
     * Observable.
     */
    @Throws(MalformedURLException::class)
    override fun download(data: NetAdapterData): Flowable<out ProgressBean>? {
        return createRetrofitClient(data)?.download()
    }

    /**
     * psType is forwarded unchanged to RetrofitClient.request.
     */
    override fun request(data: NetAdapterData, psType: Int): Observable<*>? {
        return createRetrofitClient(data)?.request(psType)
    }

}
