/*
 * Connects vivo push to MixPushClient. register initializes the vivo PushClient and turns push on,
 * logging the returned state. isSupport asks the vivo client whether the device supports it, and
 * the token is the client's current regId.
 */
package com.mivaro.mixpush.manufacturer.vivo

import android.content.Context
import com.mivaro.mixpush.core.BaseMixPushProvider
import com.mivaro.mixpush.core.MixPushClient
import com.vivo.push.PushClient

/** vivo push. */
class VivoPushProvider : BaseMixPushProvider() {
    companion object {
        const val VIVO = "VIVO"
        const val TAG = "VivoPushProvider"
    }

    override fun getPlatformName(): String {
        return VIVO
    }

    override fun getDeviceToken(context: Context?, cb: (String?) -> Unit) {
        // A null context gives the callback null.
        cb(context?.let { PushClient.getInstance(it).regId })
    }

    override fun register(context: Context) {
        PushClient.getInstance(context).initialize()
        PushClient.getInstance(context).turnOnPush { state -> MixPushClient.logger.log(TAG, "turnOnPush: $state") }
    }

    override fun unRegister(context: Context) {
    }

    override fun isSupport(context: Context?): Boolean {
        return context != null && PushClient.getInstance(context).isSupport
    }
}
