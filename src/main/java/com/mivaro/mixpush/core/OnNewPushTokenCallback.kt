package com.mivaro.mixpush.core

/** Told of each token a vendor push issues after registration. */
fun interface OnNewPushTokenCallback {
    fun onNewToken(platform: String, token: String?)
}
