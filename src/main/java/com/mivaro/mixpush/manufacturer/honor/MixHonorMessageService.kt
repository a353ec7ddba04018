/*
 * Receives callbacks from the Honor push service. Incoming data messages are only logged and
 * passed to the base class. A new token is forwarded, tagged "HONOR", to
 * MixPushClient.onNewPushTokenCallback if that callback is set.
 */
package com.mivaro.mixpush.manufacturer.honor

import com.mivaro.mixpush.core.MixPushClient
import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg

class MixHonorMessageService:HonorMessageService() {
    companion object{
        const val TAG = "PushMessageService";
    }
    override fun onMessageReceived(msg: HonorPushDataMsg?) {
        MixPushClient.logger.log(TAG,"onMessageReceived")
        super.onMessageReceived(msg)
    }
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        MixPushClient.logger.log(TAG,"onNewToken");
        MixPushClient.onNewPushTokenCallback?.onNewToken("HONOR",token);
    }
}
