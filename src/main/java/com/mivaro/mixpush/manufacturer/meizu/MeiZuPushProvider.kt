/*
 * Plugs the Meizu push SDK into the shared mix-push provider contract. isSupport decides from the
 * device's build manufacturer and brand whether this provider applies. register hands the app id
 * and key to PushManager, and the resulting push id arrives later through MixMzMessageReceiver.
 * getDeviceToken reads whatever id the SDK holds at the time of the call.
 */
package com.mivaro.mixpush.manufacturer.meizu

import android.content.Context
import android.os.Build
import com.mivaro.mixpush.core.BaseMixPushProvider
import com.mivaro.mixpush.core.MixPushClient
import com.mivaro.mixpush.core.utils.ProcessUtils
import com.meizu.cloud.pushsdk.PushManager
import java.util.Locale

class MeiZuPushProvider: BaseMixPushProvider() {

    companion object {
        const val MEIZU = "MEIZU"
        const val TAG = "MeiZuPushProvider"
    }

    override fun getPlatformName(): String {
        return MEIZU
    }

    /**
     * The callback runs synchronously on the caller's thread with the id PushManager returns at
     * that moment.
     */
    override fun getDeviceToken(context: Context?, callback: (pushToken: String?) -> Unit) {
        callback(PushManager.getPushId(context))
    }

    override fun register(context: Context) {
        // Only register from the main process
        if (ProcessUtils.isMainProcess(context)){
            MixPushClient.logger.log(TAG,"register: ${getMetaData(context,"MEI_ZU_APP_ID")},${getMetaData(context,
                "MEI_ZU_APP_KEY")}")
            // Both values are looked up by key through the base class's getMetaData, once for the
            // log line above and again for this call.
            PushManager.register(context,
                getMetaData(context,"MEI_ZU_APP_ID"),
                getMetaData(context,"MEI_ZU_APP_KEY"));
        }

    }

    override fun unRegister(context: Context) {
    }

    override fun isSupport(context: Context?): Boolean {
        // Either the manufacturer or the brand matching "meizu" or "mblu", ignoring case, is
        // enough, so a device whose brand alone matches still qualifies.
        return ("meizu".equals(Build.MANUFACTURER.lowercase(Locale.getDefault()), ignoreCase = true) ||
                Build.BRAND.equals("meizu", ignoreCase = true) ||
                "mblu".equals(Build.MANUFACTURER.lowercase(Locale.getDefault()), ignoreCase = true) ||
                Build.BRAND.equals("mblu", ignoreCase = true) )
    }
}
