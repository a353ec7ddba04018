/*
 * Reads the response body as a SuperTrackResponse and, when its code is 1010, replaces the track
 * token and retries the request. Otherwise it hands back the response it was given. The steps run
 * in a fixed order: disconnect AWS, check the stored identifier, reset it, fetch a token, bind
 * each device with it, save the identifier, then resend the request with the token in a "token"
 * header.
 */
package com.ixvonia.sdk.tracker.net.interceptor

import com.google.gson.Gson
import com.ixvonia.sdk.tracker.bean.SuperTrackResponse
import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceFactory
import com.ixvonia.sdk.tracker.tracker.bindDevice
import com.ixvonia.sdk.tracker.tracker.disconnectAws
import com.ixvonia.sdk.tracker.util.TokenIdentifierUtils
import com.ixvonia.sdk.tracker.util.Utils
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object TrackTokenHandler {
    fun trackTokenInvalidityHandler(
        request: Request,
        chain: Interceptor.Chain,
        response: Response,
        responseString: String
    ): Response {
        val superTrackResponse: SuperTrackResponse
        // If Gson cannot parse the body, the error is logged and the untouched response is
        // returned, so the caller still gets the server's answer.
        try {
            superTrackResponse = Gson().fromJson(responseString, SuperTrackResponse::class.java)
        } catch (e: Exception) {
            log(LogLevel.ERROR, "TrackTokenHandler", "Couldn't parse the response track data; json is likely malformed.", e)
            return response
        }
        when(superTrackResponse.code) {
            // Track token is no longer valid: fetch a new one, rebind devices and retry the request
            1010 -> {
                // The first registered IMEI is used to request the token; with no device
                // registered, the original response is returned.
                val imei = TrackerDeviceFactory.getAllDeviceImei().firstOrNull() ?: return response
                // 关闭Aws
                disconnectAws()
                log(LogLevel.DEBUG, "TrackTokenHandler", "关闭Aws")
                // An empty stored identifier ends the handling with the original response, and the
                // identifier is not reset.
                var deviceIdentifier = TokenIdentifierUtils.getTokenIdentifier(Utils.getContext())
                if(deviceIdentifier.isEmpty()){
                    return response
                }
                // The reset identifier is used for the token request, and it is written to storage
                // only after the devices are bound.
                deviceIdentifier = TokenIdentifierUtils.resetTokenIdentifier()
                log(LogLevel.DEBUG, "TrackTokenHandler", "获取新的广云token")
                log(LogLevel.DEBUG, "TrackTokenHandler", "开始绑定 $imei")
                // runBlocking holds the interceptor thread until the token call returns; if the
                // device is not found, an empty user id is sent.
                val newToken = runBlocking {
                    val tracker = TrackerDeviceFactory.getTrackerDevice(imei)
                    getTrackToken(deviceIdentifier, imei, tracker?.userId?:"")
                }
                log(LogLevel.DEBUG, "TrackTokenHandler", "track handle deviceIdentifier=$deviceIdentifier")
                // On a null or empty token, the freshly reset identifier is never saved.
                if (newToken.isNullOrEmpty()){
                    return response
                }
                // Every registered IMEI, including the one used to fetch the token, is bound
                // again; the callbacks are empty, so this loop ignores bind results.
                for (device in TrackerDeviceFactory.getAllDeviceImei()) {
                    log(LogLevel.DEBUG, "TrackTokenHandler", "开始绑定 $device")
                    bindDevice(imei = device, token = newToken, onComplete = {}, onError = {})
                }
                TokenIdentifierUtils.updateTokenIdentifier(Utils.getContext(), deviceIdentifier)
                val requestBuilder = request.newBuilder().header("token", newToken).build()
                // The first response is closed before the retry, so its body is released; the
                // retried response is what gets returned.
                response.close()
                return chain.proceed(requestBuilder)
            }
            else -> {

            }
        }
        return response
    }
}
