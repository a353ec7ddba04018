package com.ixvonia.sdk.tracker.util

import android.content.Context
import android.content.pm.PackageInfo

object PackageUtil {
    /** This app's package info, null when the package manager can't give it. */
    @JvmStatic
    fun getVersionInfo(context: Context): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        null
    }
}
