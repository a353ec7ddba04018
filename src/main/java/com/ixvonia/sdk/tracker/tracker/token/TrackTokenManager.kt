package com.ixvonia.sdk.tracker.tracker.token

/**
 * The tracker cloud token of the signed-in user (OAuth's granwin_token); every device request sends
 * it. The identifier it was issued under is not kept: nothing reads it.
 */
object TrackTokenManager {
    @Volatile
    private var current: String? = null

    @get:JvmName("currentToken")
    val token: String?
        get() = current

    @JvmStatic
    fun getToken(): String? = current

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun putToken(identifier: String, token: String) {
        current = token
    }
}
