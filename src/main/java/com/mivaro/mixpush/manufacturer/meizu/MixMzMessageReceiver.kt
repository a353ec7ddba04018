/*
 * Receives callbacks from the Meizu push SDK and relays two kinds to
 * MixPushClient.messageReceiver. Notification clicks are passed on with their self-defined JSON
 * payload flattened into string extras. Registration results are passed on tagged with the MEIZU
 * platform name. Notification arrivals and unregistration are only logged, while push-switch,
 * alias and tag statuses are ignored. Each relay is skipped when no message receiver is set.
 */
package com.mivaro.mixpush.manufacturer.meizu

import android.content.Context
import com.mivaro.mixpush.core.MivaroPushMessage
import com.mivaro.mixpush.core.MixPushClient
import com.meizu.cloud.pushsdk.MzPushMessageReceiver
import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus
import org.json.JSONObject

class MixMzMessageReceiver: MzPushMessageReceiver() {

    override fun onNotificationArrived(context: Context?, mzPushMessage: MzPushMessage?) {
        super.onNotificationArrived(context, mzPushMessage)
        MixPushClient.logger.log("MixMzMessageReceiver","onNotificationArrived:")
    }

    override fun onNotificationClicked(context: Context?, message: MzPushMessage?) {
        super.onNotificationClicked(context, message)
        MixPushClient.logger.log("MixMzMessageReceiver","onNotificationClicked:")
        val extras =  mutableMapOf<String,String>()
        try {
            // Self-defined content is a JSON object whose entries become the message extras
            val jObj =JSONObject(message?.selfDefineContentString);
            val iter = jObj.keys()
            while (iter.hasNext()) {
                val key = iter.next()
                // optString stores every value as text, so a payload of {"id":5,"tags":["a"]}
                // yields extras id="5" and tags="["a"]".
                extras[key] = jObj.optString(key)
            }
        }  catch (e :Exception) {
            e.printStackTrace()
            MixPushClient.logger.log("MixMzMessageReceiver","onNotificationClicked error:", e)
        }
        // Title and content arrive as null if the SDK passed no message.
        MixPushClient.messageReceiver?.onNotificationMessageClicked(context, MivaroPushMessage(
            message?.title,message?.content,extras
        ))
    }

    override fun onRegisterStatus(context: Context, registerStatus: RegisterStatus?) {
        MixPushClient.logger.log("MixMzMessageReceiver","onRegisterStatus:${registerStatus?.pushId}")
        // The id is passed on unchecked, so a null registerStatus reaches onPushRegisterSucceed as
        // a null token.
        MixPushClient.messageReceiver?.onPushRegisterSucceed(context, registerStatus?.pushId, MeiZuPushProvider.MEIZU)
    }

    override fun onUnRegisterStatus(context: Context?, unRegisterStatus: UnRegisterStatus?) {
        MixPushClient.logger.log("MixMzMessageReceiver","onUnRegisterStatus:")
    }

    override fun onPushStatus(context: Context?, status: PushSwitchStatus?) {

    }

    override fun onSubAliasStatus(context: Context?, status: SubAliasStatus?) {

    }

    override fun onSubTagsStatus(context: Context?, status: SubTagsStatus?) {

    }
}
