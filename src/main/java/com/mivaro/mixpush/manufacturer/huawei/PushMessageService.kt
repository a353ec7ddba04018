/*
 * Receives Huawei HMS push callbacks. Most overrides only defer to HmsMessageService; received
 * messages and token errors are also logged. A refreshed token is forwarded to
 * MixPushClient.onNewPushTokenCallback under "HUAWEI", matching
 * HuaWeiPushProvider.getPlatformName.
 */
package com.mivaro.mixpush.manufacturer.huawei

import com.mivaro.mixpush.core.MixPushClient
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

class PushMessageService : HmsMessageService() {
    companion object{
        const val TAG = "PushMessageService";
    }
    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    override fun onMessageDelivered(msgId: String?, e: java.lang.Exception?) {
        super.onMessageDelivered(msgId, e)
    }
    override fun onMessageReceived(message: RemoteMessage?) {
        MixPushClient.logger.log(TAG,"onMessageReceived")
        super.onMessageReceived(message)

    }

    override fun onMessageSent(msgId: String?) {
        super.onMessageSent(msgId)
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        MixPushClient.logger.log(TAG,"onNewToken");
        // Nothing is sent when no token callback is registered, so a token refreshed before the
        // app sets one is not delivered through it.
        MixPushClient.onNewPushTokenCallback?.onNewToken("HUAWEI",token);

    }

    override fun onSendError(msgId: String?, e: java.lang.Exception?) {
        super.onSendError(msgId, e)
    }

    override fun onTokenError(e: java.lang.Exception?) {
        super.onTokenError(e)
        MixPushClient.logger.log(TAG,"onTokenError ${e?.message}")
    }

}
