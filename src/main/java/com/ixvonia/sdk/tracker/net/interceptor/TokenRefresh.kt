/*
 * Suspends until oauthAndBind finishes for the given device identifier, imei and nickname, then
 * resumes with the value passed to onComplete, or with null from onError; the onReady callback is
 * ignored.
 */
package com.ixvonia.sdk.tracker.net.interceptor

import com.ixvonia.sdk.tracker.tracker.oauthAndBind

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun getTrackToken(
    deviceIdentifier: String,
    imei: String,
    nickName: String
): String? = suspendCancellableCoroutine { cont ->
    oauthAndBind(
        onReady = {
        },
        tokenIdentifier = deviceIdentifier,
        imei = imei,
        onComplete = {
            if (cont.isActive) { // continuation may already be cancelled
                cont.resume(it)
            }
        },
        onError = {
            if (cont.isActive) { // continuation may already be cancelled
                cont.resume(null)
            }
        },
        nickName = nickName
    )
}
