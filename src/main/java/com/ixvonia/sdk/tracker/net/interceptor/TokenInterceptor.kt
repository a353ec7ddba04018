/*
 * Inspects every response after it arrives and, when its body is readable text, hands it to a
 * token handler that may retry the request. The body is buffered in full and read from a clone, so
 * the response passed back still has its whole body. Requests that carry an access_token query
 * parameter go to AccessTokenHandler, but only when a JSON request body yields a mac value, a
 * context is available and checkIsUCLApp is false. Requests without that parameter go to
 * TrackTokenHandler, and every other case returns the response unchanged.
 */
package com.ixvonia.sdk.tracker.net.interceptor

import android.content.Context
import android.util.Log

import com.amazonaws.util.StringUtils
import com.ixvonia.net.retrofit.retrofit.interceptor.BaseInterceptor
import com.ixvonia.sdk.tracker.UTracker
import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.repository.TrackRepository
import com.ixvonia.sdk.tracker.util.Utils

import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException

import java.io.IOException

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.promisesBody

import okio.Buffer

import org.json.JSONObject

class TokenInterceptor() : BaseInterceptor() {

    private val LOG_PREFIX = "TokenInterceptor"

    /**
     * Created only when the first access_token request reaches AccessTokenHandler, then reused for
     * the rest of this interceptor's lifetime.
     */
    private val mLifeRepository: TrackRepository by lazy {
        TrackRepository()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val response = chain.proceed(request)

        if (!response.promisesBody()) {
            log(LogLevel.ERROR, LOG_PREFIX, "response no body")
            return response
        }
        if (bodyEncoded(response.headers)) {
            log(LogLevel.DEBUG, LOG_PREFIX, "response body encoded")
            return response
        }

        val responseBody = response.body
        val contentLength = responseBody?.contentLength()
        val source = responseBody?.source()
        source?.request(Long.MAX_VALUE) // Buffer the entire body
        val buffer = source?.buffer
        var charset: Charset? = StringUtils.UTF8
        val contentType = responseBody?.contentType()
        if (contentType != null) {
            try {
                // When the content type names no charset, the UTF-8 default passed in is kept.
                charset = contentType.charset(charset)
            } catch (e: UnsupportedCharsetException) {
                log(
                    LogLevel.ERROR,
                    LOG_PREFIX,
                    "Couldn't decode the response body; charset is likely malformed.",
                    e
                )
                return response
            }
        }
        // contentLength is -1 when unknown, so bodies of unknown length are still examined, and
        // only a declared empty body is skipped.
        if (contentLength != 0L && buffer != null && isPlaintext(buffer) && charset != null) {
            val responseString = buffer.clone().readString(charset)
            //get old access_token
            val oldToken = request.url.queryParameter("access_token")
            log(LogLevel.DEBUG, LOG_PREFIX, "responseString: $responseString oldToken:$oldToken")
            //bss token
            if (null != oldToken) {
                var imei: String = ""
                if (request.body != null) {
                    val buffer = Buffer()
                    // The request body is copied into a separate buffer, read with the platform
                    // default charset and parsed as JSON; a missing mac field or a non-JSON body
                    // leaves imei empty.
                    request.body!!.writeTo(buffer)
                    val charset1 = Charset.defaultCharset()
                    val params = buffer.readString(charset1)
                    log(LogLevel.DEBUG, LOG_PREFIX, params)
                    imei = try {
                        val jsonObject = JSONObject(params)
                        jsonObject.getString("mac")
                    } catch (e: Exception) {
                        ""
                    }
                }
                if(imei.isEmpty()){
                    return response
                }
                log(LogLevel.DEBUG, LOG_PREFIX, "crm token")
                var context: Context ? = null
                try{
                    context = Utils.getContext()
                }catch (e: Exception){
                    Log.e(LOG_PREFIX, "context is null", e)
                }
                // With no context, or when checkIsUCLApp is true, control falls through and the
                // response is returned as received.
                if (context != null && !UTracker.checkIsUCLApp(context)) {
                    return AccessTokenHandler.accessTokenInvalidityHandler(
                        imei,
                        chain,
                        request,
                        response,
                        responseString,
                        mLifeRepository
                    )
                }
            }else{
                //track token
                return TrackTokenHandler.trackTokenInvalidityHandler(
                    request,
                    chain,
                    response,
                    responseString
                )
            }
        }
        return response
    }

    private fun bodyEncoded(headers: Headers): Boolean {
        // For example, gzip returns true and the body is passed through unread, while a missing
        // header or identity returns false.
        val contentEncoding = headers["Content-Encoding"]
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    private fun isPlaintext(buffer: Buffer): Boolean {
        return try {
            val prefix = Buffer()
            // Only the first 64 bytes are sampled, and at most 16 code points of them are checked.
            val byteCount = if (buffer.size < 64) buffer.size else 64L
            buffer.copyTo(prefix, 0, byteCount)
            var i = 0
            while (i < 16) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                // A control character other than whitespace, such as a NUL byte, marks the body as
                // binary, while tabs and newlines are allowed.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
                i++
            }
            true
        } catch (e: EOFException) {
            e.message?.let { log(LogLevel.ERROR, LOG_PREFIX, it, e) }
            false // Truncated UTF-8 sequence.
        }
    }
}
