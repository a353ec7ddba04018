/*
 * Delivers request results to caller callbacks. doSuccess takes the data field of the three known
 * response wrappers, or passes any other value on whole, and pairs it with params in a
 * ParamsEntity when params is given, before an unchecked cast to T. doError passes a
 * ResponseThrowable on unchanged. Any other throwable goes through a JSON round trip through
 * GsonUtils, with a service-error ResponseThrowable as fallback if that throws.
 */
package com.ixvonia.sdk.tracker.util

import com.ixvonia.sdk.tracker.base.BaseResponse
import com.ixvonia.sdk.tracker.base.BaseTrackListResponse
import com.ixvonia.sdk.tracker.base.BaseTrackResponse
import com.ixvonia.sdk.tracker.bean.ParamsEntity
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.ResponseThrowable

object ResponseUtil {

    /**
     * 成功请求返回
     */
    @JvmStatic
    fun <T> doSuccess(
        any: Any?,
        success: ((T) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ) {
        // Delegates with params null, so success gets the bare data and never a ParamsEntity.
        doSuccess(any, params = null, success, error)
    }

    /**
     * 成功请求返回
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> doSuccess(
        any: Any?,
        params: HashMap<String, Any>?,
        success: ((T) -> Unit?)?,
        error: ((ResponseThrowable) -> Unit?)?
    ) {
        // Checks BaseResponse, then BaseTrackResponse, then BaseTrackListResponse; an object that
        // fits more than one takes the earliest branch.
        when (any) {
            is BaseResponse<*> -> {
                params?.let {
                    // With params, success receives ParamsEntity(data, params), so T must be
                    // ParamsEntity. Because the cast is unchecked, a wrong T fails only where the
                    // value is later used.
                    success?.invoke(ParamsEntity(any.data, it) as T)
                } ?: let {
                    success?.invoke(any.data as T)
                }
            }
            else -> {
                when (any) {
                    is BaseTrackResponse<*> -> {
                        params?.let {
                            success?.invoke(ParamsEntity(any.data, it) as T)
                        } ?: let {
                            success?.invoke(any.data as T)
                        }
                    }
                    else -> {
                        when (any) {
                            is BaseTrackListResponse<*> -> {
                                params?.let {
                                    success?.invoke(ParamsEntity(any.data, it) as T)
                                } ?: let {
                                    success?.invoke(any.data as T)
                                }
                            }
                            else -> {
                                params?.let {
                                    // Any other type, null included, is passed on without
                                    // unwrapping.
                                    success?.invoke(ParamsEntity(any, it) as T)
                                } ?: let {
                                    success?.invoke(any as T)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 错误请求返回
     */
    @JvmStatic
    fun doError(throwable: Throwable, error: ((ResponseThrowable) -> Unit?)?) {
        when (throwable is ResponseThrowable) {
            true -> {
                error?.invoke(throwable)
            }
            else -> {
                try {
                    // Converts a foreign throwable by serialising it to JSON and parsing that back
                    // as ResponseThrowable.
                    val responseThrowable =
                        GsonUtils.fromJson(GsonUtils.toJson(throwable), ResponseThrowable::class.java)
                    error?.invoke(responseThrowable)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    // If the round trip throws, error gets a ResponseThrowable that wraps the
                    // original with the SERVICE_ERROR code and value and the original message, or
                    // "Unknown error" when that message is null.
                    error?.invoke(
                        ResponseThrowable(
                            throwable,
                            Error.SERVICE_ERROR.code,
                            Error.SERVICE_ERROR.value,
                            throwable.message ?: "Unknown error"
                        )
                    )
                }
            }
        }
    }
}
