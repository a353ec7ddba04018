/*
 * The error value passed to callbacks: an optional numeric code, message, underlying throwable and
 * extra data, all mutable. toString lists each field by name.
 */
package com.ixvonia.sdk.tracker.error

import com.ixvonia.sdk.tracker.StringBuilderFactory

data class ULifeError(
    var code: Int? = 0,
    var msg: String? = null,
    var cause: Throwable? = null,
    var data: Any? = null
) {
    override fun toString(): String {
        return StringBuilderFactory.create("ULifeError(code=").append(code).append(", msg=").append(msg)
                .append(", cause=").append(cause).append(", data=").append(data).append(')').toString()
    }
}
