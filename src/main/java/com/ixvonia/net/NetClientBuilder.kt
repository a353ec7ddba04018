/*
 * Collects request settings through chained setters and turns them into a NetClient. Each setter
 * stores its value in a field and returns the same builder, so calls can come in any order before
 * build(). build() picks the given configurator or DefaultNetConfigurator.instance, and
 * initialises Utils with the configured application context when one exists. It then bundles the
 * request data into a NetAdapterData and resolves the adapter and result handler, preferring
 * dynamic proxies from ProxyFactory over instances supplied by the configurator. Callbacks, parse
 * classes and the asynchronous flag are passed straight to NetClient.
 */
package com.ixvonia.net

import android.content.Context
import com.ixvonia.net.adapter.INetAdapter
import com.ixvonia.net.adapter.NetAdapterData
import com.ixvonia.net.adapter.ProxyFactory
import com.ixvonia.net.adapter.result.IResult
import com.ixvonia.net.config.BaseNetConfigurator
import com.ixvonia.net.config.DefaultNetConfigurator
import com.ixvonia.net.data.bean.UpLoadBean
import com.ixvonia.net.proxy.BaseRequestProxyHandler
import com.ixvonia.net.proxy.BaseResultProxyHandler
import com.ixvonia.net.retrofit.RetrofitNetConfigKeys
import com.ixvonia.net.retrofit.retrofit.interceptor.Utils
import okhttp3.RequestBody

class NetClientBuilder {
    private var url: String? = null
    private var params: HashMap<String, Any>? = null
    private var headers: HashMap<String, Any>? = null
    private var files: ArrayList<UpLoadBean>? = null
    private var downloadDir: String? = null
    private var downloadName: String? = null
    private var dealSameName: Boolean? = null
    private var body: RequestBody? = null
    private var success: ((Any?) -> Unit)? = null
    private var error: ((Throwable) -> Unit)? = null
    private var progress: ((Long, Long, String) -> Unit)? = null
    private var clsOuter: Class<*>? = null
    private var clsInner: Class<*>? = null
    private var mNetConfigurator: BaseNetConfigurator? = null
    private var requestProxyHandler: BaseRequestProxyHandler? = null
    private var resultProxyHandler: BaseResultProxyHandler? = null
    /**
     * Stays null unless formJsonObject or formJsonArray is called; 0 marks object parsing and 1
     * marks array parsing.
     */
    private var parseType: Int? = null
    /**
     * Defaults to true unless asynchronous(false) is called.
     */
    private var asynchronous: Boolean = true

    fun url(url: String): NetClientBuilder {
        this.url = url
        return this
    }

    fun formJsonObject(clsOuter: Class<*>, clsInner: Class<*>): NetClientBuilder {
        this.clsOuter = clsOuter
        this.clsInner = clsInner
        this.parseType = 0
        return this
    }

    fun formJsonArray(clsOuter: Class<*>, clsInner: Class<*>): NetClientBuilder {
        this.clsOuter = clsOuter
        this.clsInner = clsInner
        this.parseType = 1
        return this
    }

    fun params(key: String, value: Any?): NetClientBuilder {
        // A null value is dropped silently and the map is not created, so params("a", null) leaves
        // params null if nothing else was added.
        if (value == null) return this
        if (this.params == null) this.params = HashMap()
        params?.put(key, value)
        return this
    }

    fun params(map: HashMap<String, Any>): NetClientBuilder {
        if (this.params == null) this.params = HashMap()
        // Entries are copied, so a key already present is overwritten by the map's value; an empty
        // map still leaves an empty, non-null params.
        params?.putAll(map)
        return this
    }

    fun headers(key: String, value: Any): NetClientBuilder {
        if (this.headers == null) this.headers = HashMap()
        headers?.put(key, value)
        return this
    }

    fun headers(map: HashMap<String, Any>): NetClientBuilder {
        if (this.headers == null) this.headers = HashMap()
        headers?.putAll(map)
        return this
    }

    fun requestBody(body: RequestBody): NetClientBuilder {
        this.body = body
        return this
    }

    fun files(files: ArrayList<UpLoadBean>): NetClientBuilder {
        // Keeps the caller's list itself rather than a copy, so later changes to it are still seen
        // through the built request data.
        this.files = files
        return this
    }

    fun downloadDir(downloadDir: String): NetClientBuilder {
        this.downloadDir = downloadDir
        return this
    }

    fun downloadName(downloadName: String): NetClientBuilder {
        this.downloadName = downloadName
        return this
    }

    fun dealSameName(dealSameName: Boolean): NetClientBuilder {
        this.dealSameName = dealSameName
        return this
    }

    fun asynchronous(asynchronous: Boolean): NetClientBuilder {
        this.asynchronous = asynchronous
        return this
    }

    fun success(success: ((Any?) -> Unit)): NetClientBuilder {
        this.success = success
        return this
    }

    fun error(error: (Throwable) -> Unit): NetClientBuilder {
        this.error = error
        return this
    }

    fun progress(progress: ((Long, Long, String) -> Unit)): NetClientBuilder {
        this.progress = progress
        return this
    }

    fun setNetConfig(mNetConfigurator: BaseNetConfigurator?): NetClientBuilder {
        this.mNetConfigurator = mNetConfigurator
        return this
    }

    fun build(): NetClient {
        val configurator: BaseNetConfigurator =  mNetConfigurator ?: DefaultNetConfigurator.instance
        // Context反向注入
        if (configurator.getConfiguration<Any?>(RetrofitNetConfigKeys.APPLICATION_CONTEXT) != null) {
            Utils.init(configurator.getConfiguration<Context>(RetrofitNetConfigKeys.APPLICATION_CONTEXT)!!)
        }
        // The download fields and dealSameName stay null here when their setters were never
        // called.
        val data = NetAdapterData(
            url, params, headers, files
            , downloadDir, downloadName, dealSameName, body
            , configurator
        )

        var adapterImpl: INetAdapter? = null
        var iResult: IResult? = null

        if (null != requestProxyHandler) {
            adapterImpl = ProxyFactory.createNetAdapterProxy(requestProxyHandler)
        }
        // Runs when no request handler is present; the adapter then comes from the configurator's
        // entry under key 1, whose type is inferred as INetAdapter.
        if (null == adapterImpl) {
            adapterImpl =
                configurator.getConfiguration(1.toInt())
        }
        // Copied into a local so the null check can smart-cast it; the mutable property itself
        // cannot be smart-cast.
        val resultHandler = resultProxyHandler
        if (null != resultHandler) {
            iResult = ProxyFactory.createResultProxy(resultHandler)
        }
        // Same fallback for results, reading the configurator's entry under key 2 as an IResult.
        if (null == iResult) {
            iResult =
                configurator.getConfiguration(2.toInt())
        }
        return NetClient(
            data, success, error, progress,
            clsOuter, clsInner, parseType, adapterImpl, iResult, asynchronous
        )
    }
}
