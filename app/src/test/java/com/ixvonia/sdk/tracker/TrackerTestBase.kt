package com.ixvonia.sdk.tracker

import android.app.Application
import android.os.Looper
import com.ixvonia.awaitMain
import com.ixvonia.sdk.petphone.ULife
import com.ixvonia.sdk.tracker.bean.DeviceFeatureStatus
import com.ixvonia.sdk.tracker.bean.TrackerAwsBean
import com.ixvonia.sdk.tracker.bean.TrackerDeviceProps
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.tracker.DevicePropsListener
import com.ixvonia.sdk.tracker.tracker.IExternalTokenInterface
import com.ixvonia.sdk.tracker.tracker.RefreshCallback
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceFactory
import com.ixvonia.sdk.tracker.tracker.oauthAndBind
import com.ixvonia.sdk.tracker.util.TokenIdentifierUtils
import com.ixvonia.stubs.server.TrackerCloudServer
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK as the RN module builds it (ULife.Builder), pointed at the cloud stand-in by the config
 * map; signIn() leaves the device and token as a finished sign-in does.
 */
abstract class TrackerTestBase {
    protected lateinit var cloud: TrackerCloudServer
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected val events = CopyOnWriteArrayList<Any>()

    private val listener = object : DevicePropsListener {
        override fun onLatestAllProps(aws: TrackerAwsBean, props: TrackerDeviceProps) { events.add(props) }
        override fun onPropsChanged(value: TrackerAwsBean) { events.add(value) }
        override fun onDeviceFeatureStatusChanged(value: DeviceFeatureStatus) { events.add(value) }
        override fun onLatestPosition(deviceId: String, bean: DevicePosition) { events.add(bean) }
    }

    @Before
    fun startSdk() {
        cloud = TrackerCloudServer(0)
        ULife.Builder().setContext(app).openLog(false)
            .setConfig(mapOf("base_url" to cloud.baseUrl(), "oauth_client_id" to "app-key", "oauth_channel" to "local"))
            .setDevicePropsListener(listener)
            .build()
    }

    @After
    fun stopSdk() {
        ULife.release()
        cloud.stop()
        // What the SDK still hands to the main thread (link state, task ends) runs here: a main
        // looper left with work would hold the event bus for the next test.
        val end = System.currentTimeMillis() + 1_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * The BSS login can't finish (its RSA key is blank), so this starts where its success goes on:
     * the device made with the login's token and customer id, then OAuth, the message link and bind.
     */
    protected fun signIn(imei: String = IMEI) {
        TokenIdentifierUtils.userId = "customer-1"
        TrackerDeviceFactory.createTrackerDevice(imei, bssLogin(), "customer-1")
        var done = false
        oauthAndBind({}, "ident-$imei", imei, { done = true }, { throw AssertionError(it.msg) }, "customer-1")
        awaitMain { done }
    }

    /** The access token that the BSS login's answer carries. */
    protected fun bssLogin(): String {
        val request = Request.Builder().url(cloud.baseUrl() + "bss/noauth/inside/InsideCommonLogin")
            .post("{}".toRequestBody("application/json".toMediaType())).build()
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject["data"].asJsonObject["accessToken"].asString
    }

    /** The host app, which hands the SDK its access token and customer id for each device. */
    protected fun host(accessToken: String) = object : IExternalTokenInterface {
        override fun getAccessToken(workTag: String) = accessToken
        override fun getLoginCustomerId(workTag: String) = "customer-1"
        override fun refreshToken(workTag: String, callback: RefreshCallback) = callback.onSuccess()
    }

    /** Runs a callback-style call and hands back what its success received. */
    protected fun <T> call(block: ((T) -> Unit, (ULifeError) -> Unit) -> Unit): T {
        var result: Result<T>? = null
        block({ result = Result.success(it) }, { result = Result.failure(AssertionError("${it.code} ${it.msg}")) })
        awaitMain { result != null }
        return result!!.getOrThrow()
    }

    companion object {
        const val IMEI = "861234567890123"
    }
}
