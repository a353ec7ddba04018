/*
 * Adapts the app's push-handler interface onto the UmengPushAgent singleton. Token lookup,
 * logging, new-token callback and message handling are all passed to that agent, while alias set
 * and delete calls are accepted and ignored. prePush runs the agent's pre-initialization and
 * initPush its full setup, and both report true whatever the agent does.
 */
package com.mivaro.smartlife.service.push.umeng

import android.content.Context
import com.mivaro.smartlife.common.IMessageHandler
import com.mivaro.smartlife.common.IPushHandler
import com.mivaro.smartlife.common.IPushLogger
import com.mivaro.smartlife.common.model.push.PushToken

class UmengPushHandler : IPushHandler {
    override fun setPushAlias(alias: String, type: String?) {
    }

    override fun getDevicePushToken(context: Context, tokenCallback: (PushToken?) -> Unit) {
        // The agent hands its result to tokenCallback instead of returning it, and that callback's
        // type allows null.
        UmengPushAgent.getInstance().getDeviceToken(context,tokenCallback)
    }

    override fun setLogEnable(enable: Boolean) {
        UmengPushAgent.getInstance().setEnableLog(enable)
    }

    override fun setLogger(pushLogger: IPushLogger) {
        UmengPushAgent.getInstance().setLogger(pushLogger)
    }

    /**
     * A null function is passed on to the agent unchanged.
     */
    override fun setOnNewPushTokenCallBack(function: ((PushToken?) -> Unit)?) {
        UmengPushAgent.getInstance().setOnNewPushTokenCallback(function)
    }


    override fun prePush(context: Context, args: Map<String, Any?>): Boolean {
        UmengPushAgent.getInstance().preInit(context)
        return true
    }

    override fun initPush(context: Context, args: Map<String, Any?>): Boolean {
        UmengPushAgent.getInstance().initPush(context)
        return true
    }

    override fun deletePushAlias(alias: String) {
    }

    override fun setMessageHandler(messageHandler: IMessageHandler) {
        // Assigned directly to the agent's property, so the agent, not this class, holds the
        // handler.
        UmengPushAgent.getInstance().messageHandler = messageHandler
    }
}
