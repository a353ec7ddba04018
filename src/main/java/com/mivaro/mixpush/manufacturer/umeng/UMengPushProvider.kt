/*
 * Wires Umeng push into MixPushClient. preInit prepares the Umeng SDK from the manifest meta-data,
 * and register completes its initialization. register also installs handlers that turn each
 * UMessage into a MivaroPushMessage for MixPushClient.messageReceiver, then registers the device
 * and reports the token through onNewPushTokenCallback. Notification messages take their body from
 * text, pass-through messages from custom.
 */
package com.mivaro.mixpush.manufacturer.umeng

import android.content.Context
import com.mivaro.mixpush.core.BaseMixPushProvider
import com.mivaro.mixpush.core.MivaroPushMessage
import com.mivaro.mixpush.core.MixPushClient
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UMessage
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler

/**
 * Umeng push, the fallback when no vendor push supports the device. App key, message secret and
 * channel come from the meta-data UMENG_APPKEY, UMENG_MESSAGE_SECRET and UMENG_CHANNEL.
 */
class UMengPushProvider : BaseMixPushProvider() {
    companion object {
        const val UMENG = "UMENG"
        const val TAG = "UMengPushProvider"
    }

    override fun getPlatformName(): String {
        return UMENG
    }

    /**
     * Passes only the app key and channel; the message secret goes to UMConfigure.init in
     * register.
     */
    override fun preInit(context: Context) {
        UMConfigure.preInit(context, getMetaData(context, "UMENG_APPKEY"), getMetaData(context, "UMENG_CHANNEL"))
    }

    override fun register(context: Context) {
        UMConfigure.init(context, getMetaData(context, "UMENG_APPKEY"), getMetaData(context, "UMENG_CHANNEL"),
            UMConfigure.DEVICE_TYPE_PHONE, getMetaData(context, "UMENG_MESSAGE_SECRET"))
        val pushAgent = PushAgent.getInstance(context)
        // When MixPushClient.messageReceiver is null, the ?. call skips the message and nothing is
        // handed on.
        pushAgent.setMessageHandler(object : UmengMessageHandler() {
            override fun dealWithNotificationMessage(context: Context, msg: UMessage) {
                MixPushClient.messageReceiver?.onNotificationMessageArrived(context, msg.toPushMessage())
            }

            // Pass-through messages carry their payload in custom, so that field becomes the body
            // instead of text.
            override fun dealWithCustomMessage(context: Context, msg: UMessage) {
                MixPushClient.messageReceiver?.onPassThroughMessageArrived(context,
                    MivaroPushMessage(msg.title, msg.custom, msg.extra))
            }
        })
        pushAgent.setNotificationClickHandler(object : UmengNotificationClickHandler() {
            override fun launchApp(context: Context, msg: UMessage) {
                // Opens the app itself when no receiver takes the click.
                if (MixPushClient.messageReceiver?.onNotificationMessageClicked(context, msg.toPushMessage()) != true) {
                    super.launchApp(context, msg)
                }
            }
        })
        // The token arrives in a callback; success is logged and forwarded, while failure is only
        // logged.
        pushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                MixPushClient.logger.log(TAG, "register: $deviceToken")
                MixPushClient.onNewPushTokenCallback?.onNewToken(UMENG, deviceToken)
            }

            override fun onFailure(code: String, desc: String) {
                MixPushClient.logger.log(TAG, "register error: $code,$desc")
            }
        })
    }

    override fun unRegister(context: Context) {
    }

    override fun getDeviceToken(context: Context?, cb: (String?) -> Unit) {
        // Reads the registration id Umeng holds now; a null context gives the callback null.
        cb(context?.let { PushAgent.getInstance(it).registrationId })
    }

    override fun isSupport(context: Context?): Boolean {
        // True on every device.
        return true
    }

    private fun UMessage.toPushMessage() = MivaroPushMessage(title, text, extra)
}
