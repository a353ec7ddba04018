package com.ixvonia.sdk.tracker

import com.ixvonia.awaitMain
import com.ixvonia.sdk.petphone.ULife
import com.ixvonia.sdk.tracker.base.ServiceEnvironment
import com.ixvonia.sdk.tracker.bean.DeviceFeatureStatus
import com.ixvonia.sdk.tracker.bean.TrackerAwsBean
import com.ixvonia.sdk.tracker.bean.TrackerDeviceProps
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ResponseThrowable
import com.ixvonia.sdk.tracker.error.ServiceException
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.repository.client.device.entity.FenceInfo
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceFactory
import com.ixvonia.sdk.tracker.tracker.token.TrackTokenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class TrackerSdkTest : TrackerTestBase() {

    @Test
    fun startUp_takesTheConfigMapThenTheAsset() {
        assertEquals(cloud.baseUrl(), ServiceEnvironment.INSTANCE.getBASE_URL())
        assertEquals("Mivaro", SdkConfig.appName)
        assertNull(ULife.getDevice(IMEI))
    }

    @Test
    fun deviceAuthorize_insideLoginStopsAtTheBlankKey_signedInDeviceIsReadyAtOnce() {
        var called = false
        ULife.deviceAuthorize("860000000000001", { called = true }, { called = true }, { called = true })
        Thread.sleep(300)
        assertFalse(called)
        assertFalse(cloud.requests().any { it.contains("InsideCommonLogin") })

        signIn()
        assertTrue(cloud.requests().containsAll(listOf("uclgwapp/oauth2/grant/mobile", "uclgwapp/user/device/phone/mobile/bind")))
        assertNotNull(TrackTokenManager.getToken())
        var ready = false
        var complete = false
        ULife.deviceAuthorize(IMEI, { ready = true }, { complete = true }, { throw AssertionError(it.msg) })
        assertTrue(ready && complete)
        assertNotNull(ULife.getDevice(IMEI))
    }

    @Test
    fun cloudCall_withAnExpiredToken_signsInAgainAndRetries() {
        signIn()
        val device = TrackerDeviceFactory.getTrackerDevice(IMEI)!!
        call<Unit> { ok, err -> device.addDeviceFences("home", "street 1", "114.05", "22.54", "100", "CN", { ok(Unit) }, err) }
        val old = TrackTokenManager.getToken()
        cloud.expireTokens()

        val fences = call<List<FenceInfo>> { ok, err -> device.getDeviceFences(ok, err) }
        assertEquals("home", fences.single().fenceName)
        assertNotEquals(old, TrackTokenManager.getToken())
    }

    @Test
    fun deviceMessages_reachTheListenerAndTheTasksEvents() {
        var mode: Any? = null
        WorkModeResultEvent.INSTANCE.bindEvent("test", kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO)) { mode = it }
        processMessage("""{"messageType":1,"mac":"$IMEI","data":{"2":"3"}}""")
        processMessage("""{"messageType":2,"mac":"$IMEI","data":{"1":80,"2":"1","23":4}}""")
        processMessage("""{"messageType":3,"mac":"$IMEI","data":{"wsg84Latitude":"22.54","time":1765900000000,"type":"gps"}}""")
        processMessage("""{"messageType":4,"mac":"$IMEI","data":{"key":"MODE_DND"}}""")
        awaitMain { events.size == 4 && mode != null }
        WorkModeResultEvent.INSTANCE.release("test")

        assertEquals(mapOf("2" to "3"), (events[0] as TrackerAwsBean).data)
        assertEquals(80, (events[1] as TrackerDeviceProps).battery)
        assertEquals("22.54", (events[2] as com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition).wsg84Latitude)
        assertEquals(DeviceFeatureStatus(IMEI, "MODE_DND"), events[3])
        assertEquals(IMEI to com.ixvonia.sdk.tracker.tracker.WorkMode.WORK_MODE_TRACK, mode)
    }

    @Test
    fun serviceErrors_mapToTheirCodes() {
        var error: ULifeError? = null
        val cause = ServiceException("too many", "17808")
        Process.processNetworkError(ResponseThrowable(cause, 1, "failed"), "add fence", ) { error = it }
        assertEquals(Error.FENCE_NUM_MAXIMUMS.code, error?.code)
        assertEquals(Error.FENCE_NUM_MAXIMUMS.value, error?.msg)
    }

    private fun processMessage(json: String) =
        com.ixvonia.sdk.tracker.tracker.processAwsMessage(MqttReceiveData("granwin/local/message", json))
}
