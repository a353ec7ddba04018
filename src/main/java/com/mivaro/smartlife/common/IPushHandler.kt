/*
 * The push contract: setup calls, token delivery through callbacks, message and log hooks, and
 * alias binding by string.
 */
package com.mivaro.smartlife.common

import android.content.Context
import com.mivaro.smartlife.common.model.push.PushToken

/** The app's push: started from the Application with prePush, then initPush. */
interface IPushHandler {
    fun prePush(context: Context, args: Map<String, Any?>): Boolean

    fun initPush(context: Context, args: Map<String, Any?>): Boolean

    /**
     * The token comes through the callback, possibly null, not as a return value.
     */
    fun getDevicePushToken(context: Context, tokenCallback: (PushToken?) -> Unit)

    fun setOnNewPushTokenCallBack(function: ((PushToken?) -> Unit)?)

    fun setMessageHandler(messageHandler: IMessageHandler)

    fun setLogEnable(enable: Boolean)

    fun setLogger(pushLogger: IPushLogger)

    fun setPushAlias(alias: String, type: String?)

    fun deletePushAlias(alias: String)
}
