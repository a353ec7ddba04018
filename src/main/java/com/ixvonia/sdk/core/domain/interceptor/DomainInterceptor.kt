/*
 * Retries a failed HTTP request against other hosts from an ordered list of UrlIp entries.
 * intercept sends the request once; if Utils rejects the response code or the exception, it finds
 * the entry that matches the request host and retries with each later entry's host in turn. Each
 * switch is posted to urlIpChangeLiveData. changeUrlIp replaces the list, and the first accepted
 * response or exception is returned or thrown.
 */
package com.ixvonia.sdk.core.domain.interceptor

import androidx.lifecycle.MutableLiveData
import com.ixvonia.log.ULog
import com.ixvonia.sdk.core.domain.entity.UrlIp
import com.ixvonia.sdk.core.domain.utils.Utils
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DomainInterceptor : Interceptor {

    /**
     * Order matters: fallback only tries entries after the one matching the failing host.
     */
    private val mUrlIpList = CopyOnWriteArrayList<UrlIp>()
    /**
     * Gets the entry about to be tried, posted before each fallback attempt.
     */
    val urlIpChangeLiveData = MutableLiveData<UrlIp>()

    private fun tryRequestWithFallback(chain: Interceptor.Chain, request: Request): Response {
        var lastResponse: Response? = null
        var lastException: Exception? = null

        // 第一次请求当前URL
        try {
            val response = chain.proceed(request)
            if (Utils.isValidCode(response.code)) {
                return response
            }
            lastResponse = response
        } catch (e: Exception) {
            // Exceptions accepted by isValidException are rethrown at once, with no fallback.
            if (Utils.isValidException(e)) {
                throw e
            }
            lastException = e
        }

        val requestHost = request.url.host
        val isIpRequest = Utils.isIpAddress(requestHost)

        val currentUrlIp = if (isIpRequest) {
            mUrlIpList.find { urlIp ->
                urlIp.ips?.contains(requestHost) == true
            }
        } else {
            mUrlIpList.find { urlIp ->
                urlIp.baseUrl.contains(requestHost)
            }
        }

        if (currentUrlIp == null || !Utils.isNetworkAvailable(Utils.context)) {
            // Either the first attempt's response or its exception is set here, so one of them is
            // returned or thrown.
            return lastResponse ?: throw lastException!!
        }

        ULog.d("DomainInterceptor", "requestHost =$requestHost, code=${lastResponse?.code}, lastException=$lastException")

        val currentIndex =
            mUrlIpList.indexOfFirst {
                if (isIpRequest) {
                    it.ips?.contains(requestHost) == true
                } else {
                    it.baseUrl.contains(requestHost)
                }
            }
        // With three entries and a match at index 1, only index 2 is tried.
        val startIndex = if (currentIndex >= 0) currentIndex + 1 else 0

        for (i in startIndex until mUrlIpList.size) {
            val nextUrlIp = mUrlIpList[i]
            if (!Utils.isNetworkAvailable(Utils.context)) {
                return lastResponse ?: throw lastException!!
            }
            urlIpChangeLiveData.postValue(nextUrlIp)

            try {
                val newHost = (nextUrlIp.baseUrl.toHttpUrlOrNull()
                    ?: "http://${nextUrlIp.baseUrl}".toHttpUrlOrNull())?.host ?: ""
                val newUrl = request.url.newBuilder()
                    .host(newHost)
                    .build()

                val newRequest = request.newBuilder()
                    .url(newUrl)
                    .build()

                // The previous failed response is closed before the next attempt.
                lastResponse?.close()
                lastResponse = null
                val response = chain.proceed(newRequest)
                if (Utils.isValidCode(response.code)) {
                    return response
                }
                lastResponse = response
            } catch (e: Exception) {
                if (Utils.isValidException(e)) {
                    throw e
                }
                lastException = e
            }
        }

        // After every candidate fails, the last failure is surfaced.
        return lastResponse ?: throw lastException!!
    }

    /**
     * Null leaves the list unchanged; an empty list turns fallback off.
     */
    fun changeUrlIp(urlIps: List<UrlIp>?) {
        urlIps?.let {
            mUrlIpList.clear()
            mUrlIpList.addAll(it)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return tryRequestWithFallback(chain, request)
    }
}
