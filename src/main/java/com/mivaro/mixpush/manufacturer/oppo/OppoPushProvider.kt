/*
 * Connects the Heytap (OPPO) push SDK to the shared provider contract. register first creates the
 * app's notification channels. It then initialises HeytapPushManager and registers with the
 * OPPO_APP_KEY and OPPO_APP_SECRET values from getMetaData, passing a callback object whose
 * results are only logged. The registration callback also calls disableAppNotificationSwitch.
 * Token lookup, unregistration and the support check delegate straight to HeytapPushManager.
 */
package com.mivaro.mixpush.manufacturer.oppo

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import com.mivaro.mixpush.NotificationChannelUtils
import com.mivaro.mixpush.R
import com.mivaro.mixpush.core.BaseMixPushProvider
import com.mivaro.mixpush.core.MixPushClient
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService

class OppoPushProvider: BaseMixPushProvider() {
    companion object {
        const val OPPO = "OPPO"
        const val TAG = "OppoPushProvider"
    }


    /**
     * Builds four high-importance channels with ids DEVICE_REMINDER, VOIP, EXPRESS and ACCOUNT,
     * taking names and descriptions from string resources, and submits them in one call. Repeating
     * this on every register is harmless for existing ids, because Android keeps an existing
     * channel's importance and only updates its name and description.
     */
    private fun createNotificationChannels(context: Context) {
        // Notification channels only exist on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            val notificationManager = context.getSystemService(
                NotificationManager::class.java)

            notificationManager!!.createNotificationChannels(listOf(
                NotificationChannelUtils.createChannel(context.getString(R.string.device_msg_channel_name), "DEVICE_REMINDER", context.getString(R.string.device_msg_channel_des), NotificationManager.IMPORTANCE_HIGH),
                NotificationChannelUtils.createChannel(context.getString(R.string.voip_msg_channel_name), "VOIP", context.getString(R.string.voip_msg_channel_des), NotificationManager.IMPORTANCE_HIGH),
                NotificationChannelUtils.createChannel(context.getString(R.string.order_msg_channel_name), "EXPRESS",  context.getString(R.string.order_msg_channel_des),  NotificationManager.IMPORTANCE_HIGH),
                NotificationChannelUtils.createChannel(context.getString(R.string.account_msg_channel_name), "ACCOUNT", context.getString(R.string.account_msg_channel_des), NotificationManager.IMPORTANCE_HIGH),

                ))
        }
    }

    override fun getDeviceToken(context: Context?, callback: (token: String?) -> Unit) {
        // Unlike the Meizu provider, this ignores the context. The callback gets the SDK's current
        // register id synchronously.
        callback(HeytapPushManager.getRegisterID())
    }

    override fun getPlatformName(): String {
        return  OPPO
    }


    override fun register(context: Context) {
        Log.i(TAG, "register: ")
        createNotificationChannels(context)
        // init runs on every register call, always before HeytapPushManager.register.
        HeytapPushManager.init(context,true)
        HeytapPushManager.register(context, getMetaData(context,"OPPO_APP_KEY"), getMetaData(context,"OPPO_APP_SECRET"), object :ICallBackResultService {
            // This runs for any result code, success or not. So disableAppNotificationSwitch is
            // called after every registration attempt, and its own result code is only logged.
            override fun onRegister(code: Int, app_id: String?, app_key: String?, app_secret: String?) {
                MixPushClient.logger.log(TAG,"onRegister: $code,$app_id,$app_key,$app_secret")
                HeytapPushManager.disableAppNotificationSwitch{ code -> MixPushClient.logger.log(
                    TAG,"disableAppNotificationSwitch: $code") }
            }

            override fun onUnRegister(code: Int, app_id: String?, app_key: String?) {
                MixPushClient.logger.log(TAG,"onRegister: $code,$app_id,$app_key")
            }

            override fun onSetPushTime(code: Int, msg: String?) {

                MixPushClient.logger.log(TAG,"onRegister: $code,$msg")
            }

            override fun onError(code: Int, msg: String?, register_id: String?, app_id: String?) {
                MixPushClient.logger.log(TAG,"onRegister: $code,$msg,$register_id,$app_id")
            }

            override fun onGetPushStatus(code: Int, status: Int) {
                MixPushClient.logger.log(TAG,"onRegister: $code,$status")
            }

            override fun onGetNotificationStatus(code: Int, status: Int) {
                MixPushClient.logger.log(TAG,"onRegister: $code,$status")
            }


        })
    }

    override fun unRegister(context: Context) {
        HeytapPushManager.unRegister()
    }

    override fun isSupport(context: Context?): Boolean {
        // The decision is left entirely to the SDK, unlike the Meizu provider's check of build
        // fields.
        return HeytapPushManager.isSupportPush(context)
    }

}
