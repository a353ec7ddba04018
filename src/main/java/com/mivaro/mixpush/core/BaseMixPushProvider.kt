/*
 * Defines the contract each push vendor provider implements for support checks, registration and
 * token retrieval, plus a shared manifest meta-data reader that strips a "mixpush-" marker from
 * values.
 */
package com.mivaro.mixpush.core

import android.content.Context
import android.content.pm.PackageManager

abstract class BaseMixPushProvider {
    abstract fun getDeviceToken(context: Context?, cb: (String?) -> Unit)
    abstract fun isSupport(context: Context?): Boolean
    abstract fun register(context: Context)
    abstract fun unRegister(context: Context)
    open fun preInit(context: Context) {}
    abstract fun getPlatformName(): String

    open fun getMetaData(context: Context?, name: String?): String? {
        try {
            val appInfo = context?.packageManager?.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val data = appInfo?.metaData?.getString(name)
            // A value such as "mixpush-12345" comes back as "12345"; an untagged value is returned
            // as stored, and a missing key returns null.
            if (data != null && data.contains("mixpush-")) {
                MixPushClient.logger.log("getMetaData", "getMetaData: $name,${data.replace("mixpush-", "")}")

                return data.replace("mixpush-", "")
            } else {
                return data
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
