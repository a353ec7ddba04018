/*
 * Stores strings in the app-private preferences file utracker_prefs; a missing key reads as an
 * empty string, and writes are applied asynchronously.
 */
package com.ixvonia.sdk.tracker.util

import android.content.Context

object SharedPreferencesUtil {
    private const val NAME = "utracker_prefs"

    @JvmStatic
    fun saveString(context: Context, key: String, value: String?) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getString(context: Context, key: String): String =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null) ?: ""
}
