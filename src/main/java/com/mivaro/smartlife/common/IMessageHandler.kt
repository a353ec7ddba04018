package com.mivaro.smartlife.common

import android.content.Context

/** The app's side of push messages: title, content and the message's key-values. */
interface IMessageHandler {
    fun onNotificationMessageArrived(context: Context?, title: String?, content: String?, payload: Map<String, String>?)

    /** Returns false when the app did not handle the click, so the caller opens the app. */
    fun onNotificationMessageClicked(context: Context?, title: String?, content: String?, payload: Map<String, String>?): Boolean

    fun onPassThroughMessageArrived(context: Context?, title: String?, content: String?, payload: Map<String, String>?)
}
