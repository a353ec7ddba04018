package com.mivaro.mixpush.core

import android.content.Context

/** Receives the messages and registrations of whichever vendor push is in use. */
interface IMixPushMessageReceiver {
    fun onNotificationMessageArrived(context: Context?, message: MivaroPushMessage?)

    /** Returns false when the app was not opened, so the caller launches it. */
    fun onNotificationMessageClicked(context: Context?, message: MivaroPushMessage?): Boolean

    fun onPassThroughMessageArrived(context: Context?, message: MivaroPushMessage?)

    fun onPushRegisterSucceed(context: Context, regId: String?, platformName: String?)
}
