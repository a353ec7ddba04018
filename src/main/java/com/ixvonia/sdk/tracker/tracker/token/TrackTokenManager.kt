package com.ixvonia.sdk.tracker.tracker.token

/**
 * The tracker cloud token of the signed-in user (OAuth's granwin_token), with the identifier it was
 * issued under; every device request sends it.
 */
object TrackTokenManager {
    private var identifier: String? = null
    private var current: String? = null

    @get:JvmName("currentToken")
    val token: String?
        get() = current

    @JvmStatic
    fun getToken(): String? = current

    @JvmStatic
    @Synchronized
    fun putToken(identifier: String, token: String) {
        this.identifier = identifier
        current = token
    }
}
