/*
 * Connects Xiaomi push to MixPushClient: register starts MiPush registration with the id and key
 * from the manifest meta-data, and getDeviceToken returns the current registration id.
 */
package com.mivaro.mixpush.manufacturer.xiaomi

import android.content.Context
import android.os.Build
import com.mivaro.mixpush.core.BaseMixPushProvider
import com.mivaro.mixpush.core.MixPushClient
import com.xiaomi.mipush.sdk.MiPushClient

/** Xiaomi push; app id and key come from the meta-data XIAO_MI_APP_ID and XIAO_MI_APP_KEY. */
class XiaoMiPushProvider : BaseMixPushProvider() {
    companion object {
        const val XIAOMI = "XIAOMI"
        const val TAG = "XiaoMiPushProvider"
    }

    override fun getPlatformName(): String {
        return XIAOMI
    }

    override fun getDeviceToken(context: Context?, cb: (String?) -> Unit) {
        // Passes the context straight to MiPush, even when it is null.
        cb(MiPushClient.getRegId(context))
    }

    override fun register(context: Context) {
        MixPushClient.logger.log(TAG, "register")
        MiPushClient.registerPush(context, getMetaData(context, "XIAO_MI_APP_ID"), getMetaData(context, "XIAO_MI_APP_KEY"))
    }

    override fun unRegister(context: Context) {
    }

    override fun isSupport(context: Context?): Boolean {
        // Support rests on the manufacturer string alone, compared without case, so only devices
        // whose Build.MANUFACTURER reads xiaomi qualify.
        return Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)
    }
}
