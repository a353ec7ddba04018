package android.dreame.module.data.network

import android.dreame.module.data.Result
import android.dreame.module.exception.DreameException

/** The account server's reply: code 0 is success, with the payload in data. */
data class HttpResult<T>(val code: Int, val msg: String?, val data: T?)

/** The mall server's reply: code 0 is success, with the payload in data. */
data class MallHttpResult<T>(val code: Int, val message: String?, val data: T?)

@Suppress("UNCHECKED_CAST")
fun <T> HttpResult<T>.toResult(): Result<T> =
    if (code == 0) Result.Success(data as T) else Result.Error(DreameException(code, msg))

@Suppress("UNCHECKED_CAST")
fun <T> MallHttpResult<T>.toResult(): Result<T> =
    if (code == 0) Result.Success(data as T) else Result.Error(DreameException(code, message))
