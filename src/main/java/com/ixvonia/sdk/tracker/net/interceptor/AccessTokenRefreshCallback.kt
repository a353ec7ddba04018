package com.ixvonia.sdk.tracker.net.interceptor

import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.tracker.IExternalTokenInterface
import com.ixvonia.sdk.tracker.tracker.RefreshCallback

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the waiting token refresh with the host's new access token, or null when the host fails.
 */
internal class AccessTokenRefreshCallback(
    private val ieti: IExternalTokenInterface,
    private val imei: String,
    private val cont: CancellableContinuation<String?>
) : RefreshCallback {
    override fun onSuccess() {
        if (cont.isActive) cont.resume(ieti.getAccessToken(imei))
    }

    override fun onFailure(msg: String?) {
        log(LogLevel.ERROR, "AccessTokenRefreshCallback", "refreshToken failed: $msg")
        if (cont.isActive) cont.resume(null)
    }
}
