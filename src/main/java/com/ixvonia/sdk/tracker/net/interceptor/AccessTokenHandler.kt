/*
 * Recovers from rejected access tokens on intercepted requests: accessTokenInvalidityHandler reads
 * the response's result code and, for three specific codes, calls refreshToken, which blocks on
 * getLocalAccessToken's login call and then retries the request once with the new token. A
 * successful login goes through notifyTokenChange, which writes the token and customer id into
 * TrackerDeviceFactory and TokenIdentifierUtils before the retry uses it.
 * getAccessTokenFromGlocalMe instead asks the configured external token interface, and resumes
 * with null when none is set.
 */
package com.ixvonia.sdk.tracker.net.interceptor

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ixvonia.sdk.tracker.SdkConfig
import com.ixvonia.sdk.tracker.base.BaseResponse
import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.repository.TrackRepository
import com.ixvonia.sdk.tracker.tracker.IExternalTokenInterface
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceFactory
import com.ixvonia.sdk.tracker.util.TokenIdentifierUtils

import kotlin.coroutines.resume

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object AccessTokenHandler {
    private const val LOG_PREFIX = "AccessTokenHandler"

    @Throws(IOException::class)
    internal fun accessTokenInvalidityHandler(
        imei: String, chain: Interceptor.Chain,
        request: Request,
        response: Response,
        responseString: String, repo: TrackRepository
    ): Response {
        // Set by the refreshToken callback, which runs synchronously before refreshToken returns,
        // so it is assigned before it is read below.
        var newToken: String? = null
        val baseBean = try {
            Gson().fromJson(responseString, BaseResponse::class.java)
        } catch (e: JsonSyntaxException) {
            log(LogLevel.ERROR, LOG_PREFIX, "Couldn't parse the response body; json is likely malformed.", e)
            // Malformed JSON leaves the original response untouched instead of failing the call.
            return response
        }
        //access token invalid
        if (baseBean.resultCode == "00000007" || baseBean.resultCode == "00000008" || baseBean.resultCode == "01261047") {
            refreshToken(imei, repo) { newToken = it }
            val msg = "newToken obtained:${!TextUtils.isEmpty(newToken)}"
            log(LogLevel.ERROR, LOG_PREFIX, msg)
            return if (!TextUtils.isEmpty(newToken)) {
                val builder = request.url.newBuilder()
                // Removing before adding keeps exactly one access_token parameter, so
                // ?access_token=old&x=1 becomes ?x=1&access_token=new.
                builder.removeAllQueryParameters("access_token")
                builder.addQueryParameter("access_token", newToken!!)
                val authorised = request
                    .newBuilder()
                    .url(builder.build())
                    .build()
                // The rejected response is closed so its body and connection are released before
                // the chain is proceeded a second time.
                response.close()
                chain.proceed(authorised)
            } else {
                // Without a new token the caller gets the rejected response as it is, and no
                // further retry happens.
                response
            }
        } else {
            return response
        }
    }

    internal suspend fun getAccessTokenFromGlocalMe(imei: String): String? = suspendCancellableCoroutine {
            cont ->
        val ieti: IExternalTokenInterface? = SdkConfig.externalTokenInterface
        if (ieti != null) {
            ieti.refreshToken(imei, AccessTokenRefreshCallback(ieti, imei, cont))
        } else {
            log(LogLevel.ERROR, LOG_PREFIX, "UTrackerConfig.getTokenExternalFuc() is null, please check your config.")
            cont.resume(null)
        }
    }

    internal suspend fun getLocalAccessToken(imei: String, repo: TrackRepository
    ): String? = suspendCancellableCoroutine {
            cont ->
        repo.insideCommonLogin(
            imei = imei,
            mac = imei,
            success = { data ->
                notifyTokenChange(
                    imei,
                    data?.accessToken ?: "",
                    data?.customerId ?: ""
                )
                if (cont.isActive) { // continuation may already be cancelled
                    cont.resume(data?.accessToken)
                }
            },
            error = {
                if (cont.isActive) { // continuation may already be cancelled
                    cont.resume(null)
                }
            }
        )
    }

    internal fun notifyTokenChange(imei: String, token: String, customerId: String) {
        if (TrackerDeviceFactory.hadTrackerDevice(imei)) {
            TrackerDeviceFactory.updateTrackerDeviceToken(imei, token)
            TrackerDeviceFactory.updateTrackerUserId(imei, customerId)
        } else {
            TrackerDeviceFactory.createTrackerDevice(imei, token, customerId)
        }
        TokenIdentifierUtils.userId = customerId
    }

    internal fun refreshToken(imei: String, repo: TrackRepository,
        success: ((token: String?) -> Unit)?) {
        // runBlocking holds the calling thread until the login success or error callback resumes
        // getLocalAccessToken.
        val token = runBlocking {
            getLocalAccessToken(imei, repo)
        }
        success?.invoke(token)
    }
}
