package com.mivaro.mixpush.core.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {

    /** True in the process named after the package (the app's main process). */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processName = activityManager.runningAppProcesses
            ?.firstOrNull { it.pid == Process.myPid() }?.processName
        return processName == null || processName == context.packageName
    }
}
