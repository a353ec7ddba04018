/*
 * Stubs selected OkHttp calls with local JSON. intercept checks the full request URL against each
 * ApiResource, and the first entry whose url is a substring wins. That call never reaches
 * chain.proceed; it gets a fabricated 200 response whose body is the string FileUtil.getRawFile
 * returns for the entry's rawId. Requests that match nothing go on to the network unchanged.
 */
package com.ixvonia.net.retrofit.retrofit.interceptor

import androidx.annotation.RawRes
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class ApiDebugInterceptor : BaseInterceptor {
    var apis: Array<ApiResource>

    constructor(apis: Array<ApiResource>) : super() {
        this.apis = apis
    }

    private fun debugResponse(chain: Interceptor.Chain, @RawRes rawId: Int): Response {
        val uri = FileUtil.getRawFile(rawId)
        return getResponse(chain, uri)
    }

    private fun getResponse(chain: Interceptor.Chain, json: String): Response {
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
        // Array order decides between overlapping fragments, and an empty array lets every request
        // through.
        for (api in apis) {
            if (url.contains(api.url)) {
                return debugResponse(chain, api.rawId)
            }
        }
        return chain.proceed(chain.request())
    }
}
