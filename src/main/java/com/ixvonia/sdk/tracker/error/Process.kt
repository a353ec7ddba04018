/*
 * Turns failures into ULifeError values, logs each one at error level, then hands it to the
 * caller's onError callback. processError wraps a ULifeException. processNetworkError wraps a
 * ResponseThrowable and looks through to a wrapped ServiceException for its result code.
 * processNullPoint builds a ULifeException and routes it through processError.
 * parseServiceErrorCode maps known service codes to texts, and an empty string means the code has
 * no mapping.
 */
package com.ixvonia.sdk.tracker.error

import com.ixvonia.sdk.tracker.ClassLogger
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logDebug
import com.ixvonia.sdk.tracker.tracker.ConnectStateSource

object Process {

    @JvmStatic
    fun processError(
        exception: ULifeException,
        defaultMsg: String?,
        data: Any? = null,
        onError: (error: ULifeError) -> Unit
    ) {
        // The exception's own message wins, and defaultMsg is used only when it is null. The
        // network path does the reverse.
        val uLifeError = if (exception.msg != null) {
            ULifeError(
                    exception.code,
                    exception.msg,
                    exception,
                    data
            )
        } else {
            ULifeError(exception.code, defaultMsg, exception, data)
        }
        // Logging happens before the callback, so an error is recorded even if onError throws.
        uLifeError.run {
            ClassLogger.log(ConnectStateSource::class.java, "getSimpleName(...)", LogLevel.ERROR, "$msg：$cause")
        }
        onError.invoke(uLifeError)
    }

    @JvmStatic
    fun processNetworkError(
        throwable: ResponseThrowable?,
        defaultMsg: String?,
        onError: (error: ULifeError) -> Unit
    ) {
        // With a null throwable every safe call yields null, so the error has a null code and
        // cause and carries defaultMsg as its text.
        if (throwable == null) {
            run {
                ULifeError(
                        throwable?.code,
                        defaultMsg ?: throwable?.msg,
                        throwable,
                        data = null
                )
            }.let { error ->
                error.run {
                    ClassLogger.log(ConnectStateSource::class.java, "getSimpleName(...)", LogLevel.ERROR, "$msg：$cause")
                }
                onError.invoke(error)
            }
            return
        }
        // Without a ServiceException cause, the wrapper's category code is kept, and defaultMsg
        // takes priority over the wrapper's own text.
        val error = if (throwable.cause !is ServiceException) {
            ULifeError(throwable.code, defaultMsg ?: throwable.msg, throwable)
        } else {
            val serviceException = throwable.cause as ServiceException
            // resultCode is a string here; a non-numeric value is treated as no code.
            when (val code = serviceException.resultCode?.toIntOrNull()) {
                // A result code equal to the timeout code always gets the fixed timeout text,
                // ignoring defaultMsg and resultDesc.
                Error.TIME_OUT.code -> {
                    ULifeError(
                            Error.TIME_OUT.code,
                            Error.TIME_OUT.value,
                            serviceException
                    )
                }
                else -> {
                    // A numeric code is reported as is, with its mapped text, or defaultMsg or
                    // resultDesc when unmapped; with no code, the wrapper's code and defaultMsg
                    // or resultDesc are used.
                    code?.let {
                        ULifeError(
                                it,
                                parseServiceErrorCode(it).ifEmpty { defaultMsg ?: serviceException.resultDesc },
                                serviceException
                        )
                    } ?: ULifeError(
                            throwable.code,
                            defaultMsg ?: serviceException.resultDesc,
                            serviceException
                    )
                }
            }
        }
        error.run {
            ClassLogger.log(ConnectStateSource::class.java, "getSimpleName(...)", LogLevel.ERROR, "$msg：$cause")
        }
        onError.invoke(error)
    }

    @JvmStatic
    fun processNullPoint(msg: String, onError: (error: ULifeError) -> Unit) {
        val nullPointError = Error.NULL_POINT_ERROR
        // The built message is never null, so processError uses it and the defaultMsg argument
        // goes unused.
        processError(
                ULifeException("$msg is null --> ${nullPointError.value}", nullPointError.code),
                nullPointError.value,
                null,
                onError
        )
    }

    /**
     * Only the six listed codes are translated. Any other code, for example one not in
     * ULifeErrors, returns "", which callers replace through ifEmpty.
     */
    internal fun parseServiceErrorCode(code: Int): String {
        logDebug("parseErrorCode：$code", "ParseErrorCode")

        return when (code) {
            ULifeErrors.ALREADY_ADD_DEVICE -> Error.ALREADY_ADD_DEVICE.value
            ULifeErrors.TARGET_NOT_EXIST -> Error.TARGET_NOT_EXIST.value
            ULifeErrors.FENCE_NUM_MAXIMUMS -> Error.FENCE_NUM_MAXIMUMS.value
            ULifeErrors.FENCE_ALREADY_EXIST -> Error.FENCE_ALREADY_EXIST.value
            ULifeErrors.FENCE_NAME_ALREADY_EXIST -> Error.FENCE_NAME_ALREADY_EXIST.value
            ULifeErrors.FENCE_NOT_EXIST -> Error.FENCE_NOT_EXIST.value
            else -> {
                ""
            }
        }
    }

}
