package com.ixvonia.sdk.tracker.util

import android.content.Context
import java.util.UUID

/**
 * The identifier the tracker token is requested under, kept across starts; userId is the signed-in
 * customer.
 */
object TokenIdentifierUtils {
    private const val KEY = "TOKEN_IDENTIFIER"

    @JvmStatic
    var userId: String? = null

    /** The stored identifier; on first use a new one is made and stored. */
    @JvmStatic
    fun getTokenIdentifier(context: Context): String = SharedPreferencesUtil.getString(context, KEY)
        .ifEmpty { resetTokenIdentifier().also { updateTokenIdentifier(context, it) } }

    @JvmStatic
    fun updateTokenIdentifier(context: Context, identifier: String) {
        SharedPreferencesUtil.saveString(context, KEY, identifier)
    }

    /** A new identifier; it is stored once updateTokenIdentifier is called with it. */
    @JvmStatic
    fun resetTokenIdentifier(): String = UUID.randomUUID().toString().replace("-", "")
}
