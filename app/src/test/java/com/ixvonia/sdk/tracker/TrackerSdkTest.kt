/*
 * Checks the tracker SDK's start-up, authorisation, token retry, message routing and error mapping
 * under Robolectric, on top of TrackerTestBase's cloud and events list. Tests that need a device
 * sign in through signIn, then assert on the cloud's request log, TrackTokenManager's token and
 * the events that device messages feed. The last two tests call Process.processNetworkError
 * directly, with no cloud traffic.
 */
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
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceFactory
import com.ixvonia.sdk.tracker.tracker.WorkMode
import com.ixvonia.sdk.tracker.util.SharedPreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
        // Before any sign-in, the base URL already points at the cloud and no device is handed
        // out.
        assertEquals(cloud.baseUrl(), ServiceEnvironment.INSTANCE.getBASE_URL())
        assertEquals("Mivaro", SdkConfig.appName)
        assertNull(ULife.getDevice(IMEI))
    }

    @Test
    fun deviceAuthorize_insideLoginFailsAtTheBlankKey_signedInDeviceIsReadyAtOnce() {
        var called = false
        var failed = false
        // This device number has not been signed in, so only the failure callback may run, and no
        // InsideCommonLogin request may be made.
        ULife.deviceAuthorize("860000000000001", { called = true }, { called = true }, { failed = true })
        awaitMain { failed }
        assertFalse(called)
        assertFalse(cloud.requests().any { it.contains("InsideCommonLogin") })

        signIn()
        // Sign-in shows up as the grant and bind requests, and it leaves a token.
        assertTrue(cloud.requests().containsAll(listOf("uclgwapp/oauth2/grant/mobile", "uclgwapp/user/device/phone/mobile/bind")))
        assertNotNull(TrackTokenManager.getToken())
        var ready = false
        var complete = false
        ULife.deviceAuthorize(IMEI, { ready = true }, { complete = true }, { throw AssertionError(it.msg) })
        // Asserted without waiting, so for a signed-in device both callbacks run before
        // deviceAuthorize returns.
        assertTrue(ready && complete)
        assertNotNull(ULife.getDevice(IMEI))
    }

    @Test
    fun cloudCall_withAnExpiredToken_signsInAgainAndRetries() {
        signIn()
        val device = TrackerDeviceFactory.getTrackerDevice(IMEI)!!
        // A fence stored under the first token gives the later read something to return.
        call<Unit> { ok, err -> device.addDeviceFences("home", "street 1", "114.05", "22.54", "100", "CN", { ok(Unit) }, err) }
        val old = TrackTokenManager.getToken()
        cloud.expireTokens()

        val fences = call<List<FenceInfo>> { ok, err -> device.getDeviceFences(ok, err) }
        assertEquals("home", fences.single().fenceName)
        // The read is retried after a fresh sign-in, so it returns the fence and the stored token
        // has changed.
        assertNotEquals(old, TrackTokenManager.getToken())
    }

    @Test
    fun deviceMessages_overTheLink_reachTheListenerAndTheTasksEvents() {
        signIn()
        assertTrue(cloud.awaitLink(SharedPreferencesUtil.getString(app, "IDENTITYIDident-$IMEI"), 10_000))
        var mode: Any? = null
        // Collects work mode changes on an IO scope under the name "test"; releasing that name
        // below keeps the binding from outliving the test.
        WorkModeResultEvent.INSTANCE.bindEvent("test", CoroutineScope(Dispatchers.IO)) { mode = it }
        // Message types 1 to 4 are sent, and the assertions below find one event for each type by
        // its class.
        cloud.publishDeviceMessage(IMEI, 1, mapOf("2" to "3"))
        cloud.publishDeviceMessage(IMEI, 2, mapOf("1" to 80, "2" to "1", "23" to 4))
        cloud.publishDeviceMessage(IMEI, 3, mapOf("wsg84Latitude" to "22.54", "time" to 1765900000000L, "type" to "gps"))
        cloud.publishDeviceMessage(IMEI, 4, mapOf("key" to "MODE_DND"))
        awaitMain { events.size >= 4 && mode != null }
        WorkModeResultEvent.INSTANCE.release("test")

        assertEquals(mapOf("2" to "3"), events.filterIsInstance<TrackerAwsBean>().first().data)
        // Prop "1" with 80 comes back as the battery value.
        assertEquals(80, events.filterIsInstance<TrackerDeviceProps>().single().battery)
        assertEquals("22.54", events.filterIsInstance<DevicePosition>().single().wsg84Latitude)
        assertTrue(events.contains(DeviceFeatureStatus(IMEI, "MODE_DND")))
        // The work mode event pairs the device number with track mode.
        assertEquals(IMEI to WorkMode.WORK_MODE_TRACK, mode)
    }

    @Test
    fun serviceErrors_mapToTheirCodes() {
        var error: ULifeError? = null
        val cause = ServiceException("too many", "17808")
        // Code "17808" is listed, so the error takes the listed code and text rather than the
        // exception's message.
        Process.processNetworkError(ResponseThrowable(cause, 1, "failed"), "add fence", ) { error = it }
        assertEquals(Error.FENCE_NUM_MAXIMUMS.code, error?.code)
        assertEquals(Error.FENCE_NUM_MAXIMUMS.value, error?.msg)
    }

    @Test
    fun serviceErrors_withAnUnlistedOrNonNumericCode_keepAMessageAndReachOnError() {
        val errors = mutableListOf<ULifeError>()
        // An unlisted numeric code keeps its number, 17999, and the exception's message, with no
        // description given.
        Process.processNetworkError(ResponseThrowable(ServiceException("device offline", "17999"), 1, "failed"), null) { errors.add(it) }
        // A non-numeric code gives code 1, the same number passed to ResponseThrowable, and the
        // description "add fence" as its message.
        Process.processNetworkError(ResponseThrowable(ServiceException("bad request", "E0001"), 1, "failed"), "add fence") { errors.add(it) }
        assertEquals(17999 to "device offline", errors[0].code to errors[0].msg)
        assertEquals(1 to "add fence", errors[1].code to errors[1].msg)
    }

}
