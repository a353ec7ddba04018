/*
 * Returns the device's ANDROID_ID setting, or an empty string when the platform gives null.
 */
package android.mivaro.module.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceIdUtil {
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
