/*
 * Adapts Huawei Mobile Services push to BaseMixPushProvider. Both register and getDeviceToken read
 * the app id from the AGConnect config and request an HCM token on a newly started thread, so
 * neither blocks the caller. register only stores and logs the token. getDeviceToken also delivers
 * the token, or null on an ApiException, to its callback on the main thread. The most recent token
 * from either path is kept in mDeviceToken.
 */
package com.mivaro.mixpush.manufacturer.huawei

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.mivaro.mixpush.core.BaseMixPushProvider
import com.mivaro.mixpush.core.MixPushClient
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.HuaweiMobileServicesUtil
import com.huawei.hms.common.ApiException

class HuaWeiPushProvider :BaseMixPushProvider() {
    companion object{
        const val TAG = "HuaWeiPushProvider";
        const val HUAWEI="HUAWEI";
        /**
         * Shared by all instances to post token results to the main looper, so callbacks run on
         * the UI thread.
         */
        val uiHandler:Handler = Handler(Looper.getMainLooper());
    }
    /**
     * Last token fetched by either register or getDeviceToken; nothing else in this class reads
     * it.
     */
    private var mDeviceToken:String?=null;
    override fun getDeviceToken(context: Context?, callback: (String?) -> Unit) {
        Thread(Runnable {
            try {
                val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
                mDeviceToken=HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                MixPushClient.logger.log(TAG,"get token: $mDeviceToken");
                uiHandler.post {
                    callback(mDeviceToken);
                }
            } catch (e: ApiException) {
                // On an ApiException the callback gets null, unlike the Honor provider's empty
                // string, so callers must handle a null token.
                uiHandler.post {
                    callback(null);
                }
                MixPushClient.logger.log(TAG,"get token error: ${e.message}")
                e.printStackTrace();
            }
        }).start();
    }

    override fun getPlatformName(): String {
        return HUAWEI;
    }
    override fun isSupport(context: Context?): Boolean {
        // 0 means HMS is available on this device
        return HuaweiMobileServicesUtil.isHuaweiMobileServicesAvailable(context) == 0
    }
    override fun register(context: Context) {
        Thread(Runnable {
            try {
                val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
                MixPushClient.logger.log(TAG,"register:  $appId");
                mDeviceToken=HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                MixPushClient.logger.log(TAG,"register: $mDeviceToken  $appId");
            } catch (e: ApiException) {
                MixPushClient.logger.log(TAG,"register: ${e.message}")
                e.printStackTrace();
            }
        }).start();
    }
    override fun unRegister(context: Context) {
    }
}
