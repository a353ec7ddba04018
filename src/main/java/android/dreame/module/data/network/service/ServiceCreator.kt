package android.dreame.module.data.network.service

import android.dreame.module.LocalApplication
import android.dreame.module.data.network.utils.AliHttpDns
import android.dreame.module.data.network.utils.HttpClientUtils
import android.dreame.module.data.network.utils.MivaroHostVerify
import android.mivaro.module.util.InfoHeadersProvider
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the account and mall servers on one OkHttp client: the app's
 * TLS policy and host check, its DNS, and the device headers on every request.
 */
object ServiceCreator {
    /** A debugging proxy is allowed (and hosts get the standard check) only when set. */
    @JvmStatic
    var useProxy = false

    /** Base URLs of the account and mall servers; settings, so that a test can point them here. */
    var baseUrl = "https://account.mova-tech.com/"
    var mallBaseUrl = "https://mall.mova-tech.com/"

    val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .hostnameVerifier(MivaroHostVerify)
            .connectionSpecs(HttpClientUtils.connectionSpecs + ConnectionSpec.CLEARTEXT)
            .dns(AliHttpDns)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                InfoHeadersProvider.getHeaders(LocalApplication.getInstance())
                    .forEach { (key, value) -> request.header(key, value) }
                chain.proceed(request.build())
            }
        if (!useProxy) {
            builder.proxy(Proxy.NO_PROXY)
        }
        builder.build()
    }

    fun <T> create(service: Class<T>, url: String = baseUrl): T =
        Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
}
