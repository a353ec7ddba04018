/*
 * Answers the app's build and server questions: the domain methods return ServiceCreator.baseUrl,
 * and the version and debug answers come from the package's own PackageInfo and ApplicationInfo.
 */
package com.mivaro.smartlife.service

import android.content.pm.ApplicationInfo
import android.dreame.module.LocalApplication
import android.dreame.module.data.network.service.ServiceCreator
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import com.mivaro.module.service.IAppConfigureService

/** The app's build and domain settings; the domain is the app server's base URL, a setting. */
class AppConfigureService : IAppConfigureService {
    /**
     * A getter, so the application instance is fetched again on each use.
     */
    private val app get() = LocalApplication.getInstance()

    private fun packageInfo() = app.packageManager.getPackageInfo(app.packageName, 0)

    /**
     * A host ending in .cn gives true; a URL with no host becomes an empty string, so false.
     */
    override fun isCnDomain(): Boolean = Uri.parse(serviceDoamin()).host.orEmpty().endsWith(".cn")

    /** This build is the global one. */
    override fun isCnFlavor(): Boolean = false

    override fun serviceDoamin(): String = ServiceCreator.baseUrl

    override fun serviceAppPrivacyDoamin(): String = ServiceCreator.baseUrl

    override fun versionName(): String = packageInfo().versionName.orEmpty()

    /**
     * Infix and binds tighter than !=, so this tests the masked debuggable bit.
     */
    override fun isDebug(): Boolean = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * getLongVersionCode puts versionCodeMajor in the high 32 bits; toInt keeps only the low 32,
     * the plain versionCode.
     */
    override fun versionCode(): Int = PackageInfoCompat.getLongVersionCode(packageInfo()).toInt()
}
