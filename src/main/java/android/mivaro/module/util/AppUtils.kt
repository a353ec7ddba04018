/*
 * Reads this app's own version name and version code from PackageManager, giving null or 0 when
 * the package lookup fails.
 */
package android.mivaro.module.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

object AppUtils {
    @JvmStatic
    fun getVersionName(context: Context): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    @JvmStatic
    fun getVersionCode(context: Context): Long = try {
        // PackageInfoCompat joins versionCode and versionCodeMajor into one Long on every API
        // level.
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }
}
