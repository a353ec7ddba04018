/*
 * Builds and caches Retrofit service proxies, one per configurator tag, behind one shared
 * instance. Construction registers a "default" service from DefaultNetConfigurator. After that,
 * getService returns the cached proxy for a tag, or builds and caches a new one on first use, or
 * falls back to "default". Each proxy sits on its own OkHttpClient. That client runs the domain
 * interceptor first and the configured interceptors after it, uses one timeout for both connect
 * and read, and takes its DNS from configuration or else from DomainConfig.
 */
package com.ixvonia.net.retrofit.retrofit

import com.ixvonia.net.config.BaseNetConfigurator
import com.ixvonia.net.config.DefaultNetConfigurator
import com.ixvonia.net.retrofit.RetrofitNetConfigKeys
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitCreator {
    /**
     * Proxies keyed by configurator tag; the "default" entry is written in init, and later reads
     * and writes go through getService's lock.
     */
    private val mServices: MutableMap<String, RetrofitService> = mutableMapOf()

    /**
     * Kotlin initializes objects lazily and thread-safely, so the creator and its default service
     * are built once, on first access to instance.
     */
    object SingletonHolder {
        val holder = RetrofitCreator()
    }

    companion object {
        val instance = SingletonHolder.holder
    }

    /**
     * Loads the DNS class by name at runtime; throws if it is absent from the classpath or cannot
     * be instantiated, and throws ClassCastException if it is not a Dns.
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    fun getLocalDns(): Dns {
        return Class.forName("com.ixvonia.sdk.core.domain.dns.LocalDns").newInstance() as Dns
    }

    private fun getNewService(configurator: BaseNetConfigurator?): RetrofitService? {
        configurator?.let {
            // configuration keys: 100 base url, 101 timeout in seconds, 104 dns, 102 interceptors
            val baseUrl = it.getConfiguration<String>(RetrofitNetConfigKeys.API_HOST) ?: "http://127.0.0.1/"
            // Without configuration the client targets the loopback URL with a 20-second timeout.
            val timeout = it.getConfiguration<Long>(RetrofitNetConfigKeys.TIME_OUT) ?: 20L
            var dns = it.getConfiguration<Dns>(RetrofitNetConfigKeys.LOCAL_DNS)
            if (dns == null ) {
                dns = DomainConfig.INSTANCE.domainDns
            }
            val interceptor = DomainConfig.INSTANCE.domainInterceptor
            val interceptors = it.getConfiguration<ArrayList<Interceptor>>(RetrofitNetConfigKeys.INTERCEPTORS)
            val okHttpClientBuilder = OkHttpClient.Builder()
            // OkHttp runs application interceptors in insertion order, so the domain interceptor
            // sees each request before any configured interceptor.
            if (interceptor != null) {
                okHttpClientBuilder.addInterceptor(interceptor)
            }
            interceptors?.run {
                forEach { it2 ->
                    okHttpClientBuilder.addInterceptor(it2)
                }
            }
            okHttpClientBuilder.retryOnConnectionFailure(true)
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .apply {
                        dns?.let { dns(it) }
                    }
                    .readTimeout(timeout, TimeUnit.SECONDS) //设置读取超时时间
            val retrofit = Retrofit.Builder().baseUrl(baseUrl)
                    .client(okHttpClientBuilder.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //  <-  使用RxJava作为回调适配器
                    .build()
            val retrofitService: RetrofitService = retrofit.create(RetrofitService::class.java)
            // Caches the proxy under the configurator's tag so later getService calls for that tag
            // reuse it; this write relies on getService's lock.
            return retrofitService.apply { mServices.put(it.getTag(), this) }
        }
        return null
    }

    /**
     * The cache is checked and filled under the lock. A null configurator maps to "default". If no
     * service can be built, the "default" service is returned.
     */
    internal fun getService(configurator: BaseNetConfigurator?): RetrofitService? {
        val tag = configurator?.getTag() ?: "default"
        return synchronized(mServices) {
            // Example: a configurator tagged "api" with no cached entry builds and caches a
            // service; a null configurator skips building and, with the tag "default", returns the
            // cached default.
            mServices[tag] ?: (if (configurator == null) null else getNewService(configurator!!))
                    ?: mServices["default"]
        }
    }

    /**
     * Same client setup as getNewService but read from DefaultNetConfigurator, so a default
     * service exists for getService to fall back on.
     */
    init {
        val baseUrl = DefaultNetConfigurator.instance.getConfiguration<String>(RetrofitNetConfigKeys.API_HOST) ?: "http://127.0.0.1/"
        val timeOut = DefaultNetConfigurator.instance.getConfiguration<Long>(RetrofitNetConfigKeys.TIME_OUT) ?: 20L
        var dns = DefaultNetConfigurator.instance.getConfiguration<Dns>(RetrofitNetConfigKeys.LOCAL_DNS)
        if (dns == null) {
            dns = DomainConfig.INSTANCE.domainDns
        }
        val interceptor = DomainConfig.INSTANCE.domainInterceptor
        val interceptors = DefaultNetConfigurator.instance.getConfiguration<ArrayList<Interceptor>>(RetrofitNetConfigKeys.INTERCEPTORS)
        val okHttpClientBuilder = OkHttpClient.Builder()
        if (interceptor != null) {
            okHttpClientBuilder.addInterceptor(interceptor)
        }
        interceptors?.run {
            forEach { it2 ->
                okHttpClientBuilder.addInterceptor(it2)
            }
        }
        okHttpClientBuilder.retryOnConnectionFailure(true)
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .apply {
                    dns?.let { dns(it) }
                }
                .readTimeout(timeOut, TimeUnit.SECONDS) //设置读取超时时间
        val retrofit = Retrofit.Builder().baseUrl(baseUrl)
                .client(okHttpClientBuilder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //  <-  使用RxJava作为回调适配器
                .build()
        val service = retrofit.create(RetrofitService::class.java)
        mServices["default"] = service!!
    }
}
