/*
 * Declares a failure callback carrying an error type, an optional message and an optional payload.
 */
package com.ixvonia.sdk.core.domain.callback

interface ErrorCallback {
    fun onError(type: String, error: String?, data: Any? = null)
}
