/*
 * Persists the signed-in user as one JSON string in private shared preferences. Reads and writes
 * go through userInfo.
 */
package android.dreame.module.data.store

import android.content.Context
import android.dreame.module.LocalApplication
import android.dreame.module.data.entry.UserInfo
import com.google.gson.Gson

/** The signed-in user, kept in the app's preferences. */
object AccountStore {
    private const val PREFS = "account_store"
    private const val KEY_USER_INFO = "user_info"

    /**
     * Looked up on each access rather than cached, so it needs the application instance to exist.
     */
    private val prefs
        get() = LocalApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Yields null when nothing is stored. Each read parses the JSON again, so each read gives a
     * new object.
     */
    var userInfo: UserInfo?
        get() = prefs.getString(KEY_USER_INFO, null)?.let { Gson().fromJson(it, UserInfo::class.java) }
        set(value) {
            // Setting null stores a null string, which removes the key. apply updates memory at
            // once and writes to disk in the background.
            prefs.edit().putString(KEY_USER_INFO, value?.let { Gson().toJson(it) }).apply()
        }
}
