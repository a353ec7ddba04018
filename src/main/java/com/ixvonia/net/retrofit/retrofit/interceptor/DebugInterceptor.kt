/*
 * Stubs one endpoint with local JSON. Any request whose full URL contains debugUrl gets a
 * fabricated 200 response whose body is the string FileUtil.getRawFile returns for rawId, and it
 * never reaches chain.proceed. Every other request passes through unchanged.
 */
package com.ixvonia.net.retrofit.retrofit.interceptor

import androidx.annotation.RawRes
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class DebugInterceptor(private val debugUrl: String, @RawRes private val rawId: Int) :
    BaseInterceptor() {

    private fun debugResponse(chain: Interceptor.Chain, @RawRes rawId: Int): Response {
        val uri = FileUtil.getRawFile(rawId)
        return getResponse(chain, uri)
    }

    private fun getResponse(chain: Interceptor.Chain, json: String): Response {
        // Only the status, content type and body are set, and the original request is attached, so
        // no network exchange takes place.
        return Response.Builder()
            .code(200)
            .addHeader("Content-Type", "application/json")
            .body(json.toResponseBody("application/json".toMediaTypeOrNull()))
            .message("OK")
            .request(chain.request())
            .protocol(Protocol.HTTP_1_1)
            .build()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val url: String = chain.request().url.toString()
        // Plain substring test on the whole URL string, so "user" matches both /user and
        // /user/list?id=1.
        if (url.contains(debugUrl)) {
            return debugResponse(chain, rawId)
        }
        return chain.proceed(chain.request())
    }
}
