package com.ixvonia.sdk.tracker.util

/** The Cookie header sent with each tracker request: the signed-in customer, when there is one. */
object CookieUtils {
    @JvmStatic
    fun getCookie(): String = TokenIdentifierUtils.userId?.let { "userId=$it" } ?: ""
}
