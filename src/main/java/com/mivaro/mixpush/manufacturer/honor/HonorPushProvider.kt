/*
 * Adapts the Honor push SDK to BaseMixPushProvider: support checks, initialisation and token
 * lookup all go through the HonorPushClient singleton, and the platform is reported as "HONOR".
 */
package com.mivaro.mixpush.manufacturer.honor

import android.content.Context
import com.mivaro.mixpush.core.BaseMixPushProvider
import com.mivaro.mixpush.core.MixPushClient
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient

class HonorPushProvider :BaseMixPushProvider() {
    companion object{
        const val TAG = "HonorPushProvider";
        const val HONOR="HONOR"
    }
    override fun getDeviceToken(context: Context?, callback: (String?) -> Unit) {
        HonorPushClient.getInstance().getPushToken(object:HonorPushCallback<String>{
            override fun onFailure(code: Int, msg: String?) {
                // A failure is reported as an empty string rather than null, so callers see ""
                // both for a failed lookup and for a null token.
                callback("");
            }

            override fun onSuccess(token: String?) {
                callback(token?:"");
            }
        })
    }

    override fun getPlatformName(): String {
        return HONOR;
    }

    override fun isSupport(context: Context?): Boolean {
        return HonorPushClient.getInstance().checkSupportHonorPush(context);
    }

    override fun register(context: Context) {
        // SDK logging follows the same MixPushClient.logEnable flag as this library's logger.
        HonorPushClient.getInstance().init(context,MixPushClient.logEnable);
    }
    override fun unRegister(context: Context) {
    }
}
