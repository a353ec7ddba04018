/*
 * Intercepts calls on a proxied network result handler and forwards each one to the target. After
 * forwarding, it logs rawData results with access tokens masked and rewrites IDR currency codes in
 * them. It logs error results and converts them to a ResponseThrowable or RetryException. It
 * throws a ServiceException for a parseData result that reports failure.
 */
package com.ixvonia.sdk.tracker

import com.ixvonia.net.exception.RetryException
import com.ixvonia.net.proxy.BaseResultProxyHandler
import com.ixvonia.sdk.tracker.base.BaseResponse
import com.ixvonia.sdk.tracker.base.BaseTrackResponse
import com.ixvonia.sdk.tracker.error.ResponseThrowable
import com.ixvonia.sdk.tracker.error.ServiceException
import com.ixvonia.sdk.tracker.log.LogLevel
import java.lang.reflect.Method

class NetResultProxyHandler : BaseResultProxyHandler() {
    /**
     * Substring looked for in the rawData request url to pick a logging branch.
     */
    val i18nMarker = "get_i18n"

    // Hides access tokens carried in request urls before they are logged
    private fun maskToken(url: Any?): String? =
        url?.toString()?.replace(Regex("(access_token=)[^&]*"), "\$1***")

    /**
     * The target runs first, so an exception it throws reaches the caller wrapped by reflection,
     * before any logging.
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
        var result: Any? = null
        // A call without arguments invokes the same method on the target with no arguments.
        if (args != null && method != null) result = method.invoke(target, *args)
        else if (method != null) result = method.invoke(target)
        method?.name?.let {
            when (it) {
                "rawData" -> {
                    val url = args?.get(0)

                    val jsonMessage = when {
                        url != null && !url.toString().contains(i18nMarker) -> """@                                 
/*****************************net response*********************************/
request url: ${maskToken(url)}
result:
$result
/***************************************************************************/
                    """.trimIndent()

                        else -> """@                                 
/*****************************net response*********************************/
request url: ${maskToken(url)}
result:
$result
/***************************************************************************/
                    """.trimIndent()
                    }
                    log(LogLevel.INFO, NetLogTag::class.java.simpleName, jsonMessage)

                    // Only these two exact spellings are rewritten, e.g. "currencyType":"IDR"
                    // becomes "currencyType":"Rp". The rewritten string is then returned instead
                    // of the original result.
                    if (result.toString().contains("\"currencyType\":\"IDR\"") || result.toString().contains("\"payCurrencyType\":\"IDR\"") ) {
                        return result.toString()
                            .replace("\"currencyType\":\"IDR\"", "\"currencyType\":\"Rp\"")
                            .replace("\"payCurrencyType\":\"IDR\"", "\"payCurrencyType\":\"Rp\"")
                    }
                }

                "error" -> {
                    // The target's error method must return a Throwable, otherwise this cast
                    // fails.
                    val e = result as Throwable
                    val jsonMessage = """@                                 
/*****************************net response*********************************/
request url: ${maskToken(args?.get(0))}
error:$e
/***************************************************************************/
                    """.trimIndent()
                    log(LogLevel.ERROR, NetLogTag::class.java.simpleName, jsonMessage, e)
                    val throwable = ResponseThrowable.handleThrowable(e)
                    // Code 1005 becomes a RetryException wrapping the converted throwable with the
                    // arguments 1 and 3. Any other code, or none, returns the converted throwable
                    // itself.
                    if (throwable.code != null && throwable.code == 1005) {
                        return RetryException(throwable, 1, 3, throwable.msg)
                    } else {
                        return throwable
                    }
                }

                "parseData" -> {
                    when (result) {
                        is BaseResponse<*> -> {
                            // Any resultCode other than "00000000" is a failure, e.g. "00000001"
                            // throws with resultDesc as the message and data attached.
                            if (result.resultCode != "00000000") {
                                throw ServiceException(
                                    result.resultDesc,
                                    result.resultCode,
                                    result.data
                                )
                            }
                        }

                        is BaseTrackResponse<*> -> {
                            // A code of 0 means success. A null code also differs from 0, so it
                            // throws with a null code string.
                            if (result.code != 0) {
                                throw ServiceException(result.tip,result.code?.toString(),result.data)
                            }
                        }
                    }
                }
            }
        }
        // Reached by all other methods, by a passing parseData, and by a rawData result without
        // IDR fields.
        return result
    }
}
