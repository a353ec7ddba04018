/*
 * Calls DMUlifeModule, taken from AppReactPackage's native modules, as JS would, against the
 * tracker cloud server that TrackerTestBase provides as cloud. Before each test, the ULife SDK is
 * built with the module's own props listener and the server's base URL, the user signs in, and
 * IMEI is authorized, so every test starts on a bound device. Module methods answer through
 * callback, which queues each argument list. next() waits on the main thread for the oldest unread
 * answer, and ok() additionally requires success and parses the JSON. Events sent to JS are read
 * from ShadowReactContext.calls through emitted().
 */
package com.ralvelor.smartlife.pet.bridge.pet

import com.mivaro.smartlife.shadows.ShadowReactContext
import android.Manifest
import android.app.Activity
import android.dreame.module.AppReactPackage
import android.dreame.module.LocalApplication
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.ixvonia.awaitMain
import com.ixvonia.sdk.petphone.ULife
import com.ixvonia.sdk.tracker.ShadowMMKV
import com.ixvonia.sdk.tracker.TrackerTestBase
import com.ixvonia.sdk.tracker.MqttReceiveData
import com.ixvonia.sdk.tracker.tracker.processAwsMessage
import com.ixvonia.sdk.tracker.tracker.authorFromExternal
import com.ixvonia.stubs.server.TrackerCloudServer
import com.mivaro.smartlife.shadows.ShadowNativeMaps
import io.agora.rtc2.RtcEngine
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** JS's "GMUlifeModule" from the app's ReactPackage, on a device signed in at the tracker cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["com.tencent.mmkv"],
    shadows = [ShadowMMKV::class, ShadowNativeMaps.Map_::class, ShadowNativeMaps.NativeMap_::class, ShadowReactContext::class])
class DMUlifeModuleTest : TrackerTestBase() {
    /**
     * These are lazy, so the context and module are built on first use rather than when the test
     * instance is made.
     */
    private val reactContext by lazy { ReactApplicationContext(app) }
    /**
     * Exactly one of the package's native modules is a DMUlifeModule.
     */
    private val module by lazy { AppReactPackage().createNativeModules(reactContext).filterIsInstance<DMUlifeModule>().single() }
    /**
     * A thread-safe queue is used, since the module may call back from a thread other than the
     * test's.
     */
    private val answers = LinkedBlockingQueue<List<Any?>>()
    /**
     * Every callback invocation queues its arguments as one list, in call order.
     */
    private val callback = Callback { args -> answers.add(args.toList()) }

    /** The SDK as initSdk builds it, with the module's own props listener, pointed at the stand-in; then the signed-in device. */
    @Before
    fun takeDevice() {
        // The listener comes from the module itself, so device prop changes reach it.
        ULife.Builder().setContext(app).openLog(false)
            .setConfig(mapOf("base_url" to cloud.baseUrl(), "oauth_client_id" to "app-key", "oauth_channel" to "local"))
            .setDevicePropsListener(module.getDevicePropsListener()).build()
        signIn()
        module.deviceAuthorize(IMEI, callback)
        // Authorizing answers true, true; any other answer fails the setup.
        assertEquals(listOf(true, true), next())
    }

    /**
     * The recorded calls are static, so clearing them keeps events from leaking into the next
     * test.
     */
    @After
    fun clear() = ShadowReactContext.calls.clear()

    private fun next(): List<Any?> {
        var answer: List<Any?>? = null
        // poll takes the head of the queue without blocking and gives null when it is empty, so
        // the check succeeds only once an answer has been taken.
        awaitMain { answer = answers.poll(); answer != null }
        return answer!!
    }

    /** The success answer's UTrackerResponseModel JSON. */
    private fun ok(): JSONObject = next().let { assertEquals(it.toString(), true, it[0]); JSONObject(it[1] as String) }

    /**
     * Returns the payloads of the given event, in the order they were emitted.
     */
    private fun emitted(event: String) = ShadowReactContext.calls.filter { it[0] == "emit" && it[1] == event }.map { it[2] }

    /** As shipped: the app's own start and settings reach the cloud on its default port; the host's token signs in. */
    @Test
    @Config(application = LocalApplication::class)
    fun deviceAuthorize_signsInWithTheAppsOwnSettings() {
        // A second server runs on its default port. It is stopped in finally, so a failure does
        // not leave it bound.
        val shipped = TrackerCloudServer()
        try {
            // With no arguments, the module starts from the application's own settings.
            module.initialize()
            // The host token signs in through authorFromExternal before the device is authorized.
            call<Unit> { ok, err -> authorFromExternal(IMEI, host("host-token"), {}, { ok(Unit) }, err) }
            module.deviceAuthorize(IMEI, callback)
            assertEquals(listOf(true, true), next())
            // Both the token grant and the device bind must have reached this server.
            assertTrue(shipped.requests().containsAll(listOf("uclgwapp/oauth2/grant/mobile", "uclgwapp/user/device/phone/mobile/bind")))
        } finally {
            shipped.stop()
        }
    }

    @Test
    fun device_getReleaseAndInitializeAgain() {
        module.getDevice("000000000000000", callback)
        // An IMEI of zeros is not bound, so getDevice answers false.
        assertEquals(false, next()[0])
        module.releaseDevice()
        module.getDeviceInfo(callback)
        // After releaseDevice, device calls answer false with a message asking for getDevice to be
        // called first.
        assertEquals(listOf(false, "请先调用getDevice方法获取设备实例"), next())
        // initialize with the IMEI gives the module a device again without calling getDevice.
        module.initialize(JavaOnlyMap.of("imei", IMEI))
        module.getDeviceInfo(callback)
        assertEquals(true, ok().getBoolean("success"))
    }

    @Test
    fun petData_addedPetIsReadBackUpdatedNamesTheDeviceAndPropsAreWritten() {
        module.addPetInfo(JavaOnlyMap.of("petName", "Rex", "breed", "husky", "sex", "1"), callback)
        assertEquals(listOf(true, true), next())
        module.getPetInfo(callback)
        // The pet's id is only known by reading it back, and update takes it as a string.
        val petId = ok().getJSONObject("data").getLong("petId").toString()
        module.updatePetInfo(JavaOnlyMap.of("petId", petId, "weight", "13"), callback)
        assertEquals(listOf(true, true), next())
        module.getPetInfo(callback)
        ok().getJSONObject("data").let { assertEquals("Rex", it.getString("petName")); assertEquals("13", it.getString("weight")) }
        module.getDeviceInfo(callback)
        // Adding the pet also named the device after it.
        assertEquals("Rex", ok().getJSONObject("data").getString("deviceNickName"))
        module.setProps(JavaOnlyMap.of("9", 5, "27", 1.7e12), callback)
        // 1.7e12 goes in as a double and is read back as the whole number 1700000000000.
        ok().getJSONObject("result").let { assertEquals(5, it.getInt("9")); assertEquals(1_700_000_000_000, it.getLong("27")) }
    }

    @Test
    fun location_calibratedPositionItsHistoryAndFences() {
        module.calibrateDeviceLocation(22.54, 114.05, callback)
        assertEquals(listOf(true, true), next())
        module.getDeviceLocation("en", callback)
        // Coordinates come back as strings.
        assertEquals("22.54", ok().getJSONObject("data").getString("latitude"))
        // History runs from time 0 up to now, with the third argument left null.
        module.getDeviceHistoryPosition("0", System.currentTimeMillis().toString(), null, callback)
        assertEquals("22.54", ok().getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("latitude"))
        module.addDeviceFences(JavaOnlyMap.of("fenceName", "park", "latitude", 22.5, "longitude", 114.0, "radius", 200.0,
            "address", "road 2", "coordinateType", "wgs84"), callback)
        assertEquals(listOf(true, true), next())
        module.getDeviceFences(callback)
        // Deletion takes the fence id from the list, as a string.
        val fence = ok().getJSONArray("dataList").getJSONObject(0)
        assertEquals("park", fence.getString("fenceName"))
        module.deleteDeviceFences(fence.getLong("fenceId").toString(), callback)
        assertEquals(listOf(true, true), next())
        module.getDeviceFences(callback)
        assertEquals(0, ok().getJSONArray("dataList").length())
    }

    @Test
    fun controls_ringAndRebootAnswerWithTheDeviceResult() {
        module.startDeviceRing(5, callback)
        // The ring's 5 comes back under key "9" of the device result.
        assertEquals(5, ok().getJSONObject("result").getInt("9"))
        module.rebootDevice(callback)
        assertEquals(listOf(true, true), next())
    }

    @Test
    fun homeWifi_scanEmitsWhatTheDeviceSeesAndTheAddedIsListedUpdatedAndDeleted() {
        module.scanWiFi(callback)
        // The scan answers true with an empty JSON object straight away; what the device sees
        // arrives later as onWifiDeviceChanged.
        assertEquals(listOf(true, "{}"), next())
        awaitMain { emitted("onWifiDeviceChanged").isNotEmpty() }
        module.addHouseWiFi(JavaOnlyMap.of("ssid", "home-ssid", "macAddress", "aa:bb", "latitude", "22.5", "longitude", "114.0", "address", "road 2"), callback)
        assertEquals(listOf(true, "{}"), next())
        module.getHouseWiFiList(callback)
        // Update and delete take the list's id as wifiId.
        val wifiId = ok().getJSONArray("data").getJSONObject(0).getString("id")
        module.updateHouseWiFi(JavaOnlyMap.of("wifiId", wifiId, "ssid", "new-ssid", "latitude", "22.5", "longitude", "114.0"), callback)
        assertEquals(listOf(true, "{}"), next())
        module.getHouseWiFiList(callback)
        assertEquals("new-ssid", ok().getJSONArray("data").getJSONObject(0).getString("ssid"))
        module.deleteHouseWiFi(JavaOnlyMap.of("wifiId", wifiId), callback)
        assertEquals(listOf(true, "{}"), next())
        module.getHouseWiFiList(callback)
        assertEquals(0, ok().getJSONArray("data").length())
    }

    @Test
    fun friends_acceptedRequestIsAFriendWithInfoUntilDeleted() {
        val other = "861234567890999"
        module.requestAddFriend(IMEI, other, callback)
        assertEquals(listOf(true, true), next())
        module.getFriendList(IMEI, null, callback)
        // Before the request is accepted, the friend list is still empty.
        assertEquals(0, ok().getJSONArray("dataList").length())
        module.getFriendLogList(IMEI, callback)
        // The request is accepted through the id of the first entry in the friend log.
        module.acceptFriendRequest(ok().getJSONArray("dataList").getJSONObject(0).getInt("id"), 1, 0, callback)
        // The accepting side's friendInfo names IMEI, the device that sent the request.
        assertEquals(IMEI, ok().getJSONObject("friendInfo").getString("friendMac"))
        module.getFriendList(IMEI, null, callback)
        val friend = ok().getJSONArray("dataList").getJSONObject(0)
        assertEquals(other, friend.getString("friendMac"))
        module.getFriendInfo(IMEI, other, callback)
        // The friendId in the friend info matches the id the list gave.
        assertEquals(friend.getLong("id"), ok().getJSONObject("data").getLong("friendId"))
        module.deleteFriend(friend.getInt("id"), callback)
        assertEquals(listOf(true, true), next())
        module.getFriendList(IMEI, null, callback)
        assertEquals(0, ok().getJSONArray("dataList").length())
    }

    @Test
    fun sounds_addedSoundIsListedPlaysHereIsRenamedAndDeleted() {
        val url = cloud.baseUrl() + "upload/bark.mp3"
        // The media player is told this URL lasts 1000 ms and prepares with no delay, so playback
        // of it can proceed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        module.addSoundFile(JavaOnlyMap.of("soundFile", "bark", "soundSecond", 2.0, "url", url), callback)
        assertEquals(listOf(true, true), next())
        module.getSoundList(callback)
        val sound = ok().getJSONArray("dataList").getJSONObject(0)
        assertEquals(url, sound.getString("url"))
        // Sound ids go over as strings.
        module.playAudioFile(JavaOnlyMap.of("soundId", sound.getLong("id").toString()), callback)
        assertEquals(listOf(true, true), next())
        module.pauseAudioPlayback(callback)
        assertEquals(listOf(true, true), next())
        module.updateSoundFile(JavaOnlyMap.of("soundId", sound.getLong("id").toString(), "name", "woof"), callback)
        assertEquals(listOf(true, true), next())
        module.getSoundList(callback)
        assertEquals("woof", ok().getJSONArray("dataList").getJSONObject(0).getString("name"))
        module.deleteSoundFile(JavaOnlyMap.of("soundId", sound.getLong("id").toString()), callback)
        assertEquals(listOf(true, true), next())
        module.getSoundList(callback)
        assertEquals(0, ok().getJSONArray("dataList").length())
    }

    @Test
    fun events_deviceMessagesReachJs() {
        // A message for IMEI with data {"9":5} is fed straight into processAwsMessage on this
        // topic.
        processAwsMessage(MqttReceiveData("granwin/local/message", """{"messageType":1,"mac":"$IMEI","data":{"9":5}}"""))
        awaitMain { emitted("onPropsChanged").isNotEmpty() }
        val changed = ShadowNativeMaps.values(emitted("onPropsChanged").single())
        assertEquals(IMEI, changed["mac"])
        // The number arrives in JS as 5.0, a double.
        assertEquals(mapOf("9" to 5.0), ShadowNativeMaps.values(changed["data"]!!))
    }

    @Test
    fun call_startsWhenTheDeviceJoinsAndEnds() {
        // Calling needs the record-audio permission and a resumed host activity.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        reactContext.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        module.startCallToDevice(callback)
        // Waits until the cloud has received a device message whose data holds the key "24".
        awaitMain { cloud.takeDeviceMessages().any { (it["data"] as Map<*, *>).containsKey("24") } }
        RtcEngine.remoteUserJoined(7)
        // The call is answered only after a remote user joins, with the speaker on.
        assertEquals(true, ok().getBoolean("speaker"))
        assertEquals(true, emitted("onCallStateChanged").isNotEmpty())
        module.endDeviceCall(callback)
        assertEquals(listOf(true, true), next())
    }

    @Test
    fun deviceAudioPlay_playsAWavToTheJoinedDeviceAndListsMusic() {
        module.createDeviceAudioPlay(callback)
        awaitMain { cloud.takeDeviceMessages().any { (it["data"] as Map<*, *>).containsKey("24") } }
        RtcEngine.remoteUserJoined(7)
        // As with the call, the answer comes only once the remote user has joined.
        assertEquals(listOf(true, true), next())
        // 500 ms of 16-bit mono 8 kHz silence behind a PCM WAV header.
        val head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + 8000)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16).put("data".toByteArray()).putInt(8000).array()
        // The header's sizes match the 8000 data bytes: 4000 16-bit samples at 8000 Hz, a byte
        // rate of 16000, and a RIFF size of 36 + 8000.
        val wav = File(app.filesDir, "silence.wav").apply { writeBytes(head + ByteArray(8000)) }
        module.startAudioPlay(JavaOnlyMap.of("filePath", wav.path), callback)
        assertEquals(listOf(true, true), next())
        // The position is read only after playback reports a state change.
        awaitMain { emitted("onAudioPlayProgress").any { ShadowNativeMaps.values(it)["type"] == "playStateChanged" } }
        Thread.sleep(100)
        module.getAudioPlayCurrentPosition(callback)
        // After about 100 ms, the position lies between 1 and the clip's 500 ms.
        next().let { assertEquals(true, it[0]); assertTrue(it.toString(), (it[1] as Int) in 1..500) }
        module.stopAudioPlay(callback)
        assertEquals(listOf(true, true), next())
        module.destroyDeviceAudioPlay(callback)
        assertEquals(listOf(true, true), next())
        module.getAudioPlayCurrentPosition(callback)
        // Once the player is destroyed, it has no position to report.
        assertEquals(false, next()[0])
        module.getDeviceMusicList(callback)
        // The device lists no music.
        assertEquals(0, ok().getJSONArray("dataList").length())
    }
}
