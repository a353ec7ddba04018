package com.mivaro.smartlife.service.push

import android.content.Context
import com.mivaro.smartlife.common.IMessageHandler
import com.mivaro.smartlife.common.PushHelper
import com.mivaro.smartlife.common.utils.notification.NotificationUtils

/**
 * The app's push messages: a click opens the app's MSG_CLICK screen through PushHelper, with the
 * message's "paramTypes" and "loadParams"; a pass-through message is shown as a local notification.
 */
class PushMessageHandler(private val appContext: Context) : IMessageHandler {

    override fun onNotificationMessageArrived(context: Context?, title: String?, content: String?, payload: Map<String, String>?) {
    }

    override fun onNotificationMessageClicked(context: Context?, title: String?, content: String?, payload: Map<String, String>?): Boolean {
        val params = payload ?: emptyMap()
        PushHelper.dealClickMessage(context ?: appContext, params["paramTypes"], params["loadParams"], params)
        return true
    }

    override fun onPassThroughMessageArrived(context: Context?, title: String?, content: String?, payload: Map<String, String>?) {
        NotificationUtils(appContext).sendNotification(title ?: "", content ?: "", null)
    }
}
