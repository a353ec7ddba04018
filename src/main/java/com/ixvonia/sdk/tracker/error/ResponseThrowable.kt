/*
 * Sorts any Throwable into a ResponseThrowable that keeps the original as its cause and carries a
 * category code and text from Error. Process.processNetworkError later reads these fields and
 * inspects the cause.
 */
package com.ixvonia.sdk.tracker.error

import com.google.gson.JsonParseException
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

class ResponseThrowable(case: Throwable, val code: Int?, val msg: String?) : Throwable(case) {
    /**
     * This is set only through the secondary constructor, which handleThrowable uses for
     * ServiceException.
     */
    var subCode: String? = null

    constructor(case: Throwable, code: Int?, subResultCode: String?, msg: String?) : this(case, code, msg) {
        this.subCode = subResultCode
    }

    companion object {
        fun handleThrowable(e: Throwable): ResponseThrowable {
            // Branches are tried in order, and a throwable matching none of them is tagged as
            // unknown.
            return when (e) {
                is HttpException,
                is UnknownHostException,
                is SSLHandshakeException -> {
                    ResponseThrowable(e, Error.HTTP_ERROR.code, Error.HTTP_ERROR.value)
                }
                is JsonParseException,
                is JSONException,
                is ParseException,
                is NullPointerException -> {
                    ResponseThrowable(e, Error.PARSE_ERROR.code, Error.PARSE_ERROR.value)
                }
                is ConnectException -> {
                    ResponseThrowable(e, Error.CONNECT_ERROR.code, Error.CONNECT_ERROR.value)
                }
                is ConnectTimeoutException,
                is SocketTimeoutException -> {
                    ResponseThrowable(e, Error.TIMEOUT_ERROR.code, Error.TIMEOUT_ERROR.value)
                }
                is ServiceException -> {
                    // The string result code is copied to subCode, and the ServiceException stays
                    // the cause so that its code can be parsed later.
                    ResponseThrowable(e, Error.SERVICE_ERROR.code, e.resultCode, Error.SERVICE_ERROR.value)
                }
                else -> {
                    ResponseThrowable(e, Error.UNKNOWN.code, Error.UNKNOWN.value)
                }
            }
        }
    }
}
