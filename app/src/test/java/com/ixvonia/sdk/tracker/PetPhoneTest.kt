/*
 * Drives the pet phone device API end to end under Robolectric. Most tests sign in through
 * TrackerTestBase, call an IPetPhone method and check either what the cloud recorded or the props
 * the device was asked to write. Device-side events come in two ways: as JSON handed to
 * processAwsMessage through message, and as RtcEngine.remoteUserJoined for a peer joining an audio
 * channel. Writes are read through writes, which moves each device message the cloud holds into
 * written, so earlier writes stay visible to later waits. Where nothing should happen, a short
 * sleep followed by idling the main looper replaces awaitMain.
 */
package com.ixvonia.sdk.tracker

import android.bluetooth.BluetoothManager
import android.graphics.Bitmap
import android.os.Looper
import com.ixvonia.awaitMain
import com.ixvonia.sdk.petphone.bean.ScanResult
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackDeviceAggregationInfo
import com.ixvonia.sdk.tracker.repository.client.bss.entity.DictionaryInfo
import com.ixvonia.sdk.tracker.repository.client.bss.entity.UploadMp3Resp
import com.ixvonia.sdk.tracker.repository.client.device.entity.FriendInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.FriendLogInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.SoundInfo
import com.ixvonia.sdk.petphone.audio.player.AudioPlayEngine
import com.ixvonia.sdk.petphone.audio.player.IAudioPlayListener
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceAttr
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceInfo
import com.ixvonia.sdk.tracker.bean.DeviceFeatureStatus
import com.ixvonia.sdk.tracker.task.find.LifeCallBack
import com.ixvonia.sdk.tracker.task.tools.ble.BleManager
import com.ixvonia.sdk.tracker.task.tools.ble.BleSearchService
import com.ixvonia.sdk.tracker.tracker.TaskType
import com.ixvonia.sdk.tracker.tracker.WorkMode
import com.ixvonia.sdk.tracker.tracker.token.TrackTokenManager
import com.ixvonia.sdk.tracker.util.SharedPreferencesUtil
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import java.time.Duration
import com.ixvonia.sdk.petphone.ULife
import com.ixvonia.sdk.petphone.audio.call.CallDeviceEngine
import com.ixvonia.sdk.petphone.audio.call.ICallListener
import com.ixvonia.sdk.petphone.phone.IPetPhone
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.repository.client.device.entity.FenceInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrustWifiInfo
import com.ixvonia.sdk.tracker.task.positioning.AccuracyPosition
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceFactory
import com.ixvonia.sdk.tracker.tracker.authorFromExternal
import com.ixvonia.sdk.tracker.tracker.processAwsMessage
import io.agora.rtc2.RtcEngine
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class PetPhoneTest : TrackerTestBase() {
    /**
     * Looked up anew on each read; the !! fails any use before sign-in or after ULife.release.
     */
    private val phone: IPetPhone get() = ULife.getDevice(IMEI)!!

    /** The props the device was asked to take, over all writes so far. */
    private val written = CopyOnWriteArrayList<Map<String, Any?>>()
    private fun writes(): List<Map<String, Any?>> {
        // Moving the messages out of the cloud and keeping them here lets two waits see the same
        // write; each message's "data" map holds the props written.
        cloud.takeDeviceMessages().forEach { @Suppress("UNCHECKED_CAST") written.add(it["data"] as Map<String, Any?>) }
        return written
    }

    private fun awaitWrite(key: String, value: Any? = null) =
        awaitMain { writes().any { it.containsKey(key) && (value == null || it[key].toString() == value.toString()) } }

    /**
     * Hands the JSON to processAwsMessage on a fixed topic, without going through the cloud.
     */
    private fun message(json: String) = processAwsMessage(MqttReceiveData("granwin/local/message", json))

    @Test
    fun getDevice_handsOutOnePhonePerSignedInDevice_releaseDropsThem() {
        signIn()
        // Two lookups return the same object, so every caller for one device shares the state one
        // phone holds.
        assertSame(ULife.getDevice(IMEI), ULife.getDevice(IMEI))
        ULife.release()
        // release drops the tracker device from TrackerDeviceFactory as well as ULife's phone.
        assertNull(TrackerDeviceFactory.getTrackerDevice(IMEI))
        assertNull(ULife.getDevice(IMEI))
    }

    @Test
    fun tokenRefresh_reachesAPhoneMadeBefore() {
        signIn()
        val made = phone
        // The sound is added under the first token, so the list read after the refresh holds
        // exactly that one entry.
        call<Unit> { ok, err -> made.addSoundFile("bark", 1.5f, cloud.baseUrl() + "upload/bark.mp3", { ok(Unit) }, err) }
        cloud.expireTokens()
        // The refresh goes through authorFromExternal, not through the phone; the check below
        // reuses the phone object taken before it.
        call<Unit> { ok, err -> authorFromExternal(IMEI, host(bssLogin()), {}, { ok(Unit) }, err) }
        // Under a token the cloud no longer takes, the list comes back empty.
        assertEquals(1, call<List<SoundInfo?>?> { ok, err -> made.getSoundList(ok, err) }!!.size)
    }

    @Test
    fun deviceCommands_writeTheirProps() {
        signIn()
        call<Map<String, Any?>?> { ok, err -> phone.setDeviceStartRing(5, ok, err) }
        call<Map<String, Any?>?> { ok, err -> phone.rebootDevice(ok, err) }
        // The two commands show up as writes of props "9" and "4", awaited with any value.
        awaitWrite("9")
        awaitWrite("4")
    }

    @Test
    fun deviceData_calibratedLocationIsTheDevicesLocation() {
        signIn()
        call<Unit> { ok, err -> phone.calibrateDeviceLocation(22.54, 114.05, { ok(Unit) }, err) }
        val position = call<DevicePosition?> { ok, err -> phone.getDeviceLocation("en", ok, err) }
        // latitude is a string field, so 22.54 comes back as "22.54".
        assertEquals("22.54", position?.latitude)
    }

    @Test
    fun fencesAndHomeWifi_keepWhatIsAdded() {
        signIn()
        call<Unit> { ok, err -> phone.addDeviceFences("park", "22.5", "114.0", "200", "road 2", "wgs84", { ok(Unit) }, err) }
        // single also fails the test if the cloud holds more than one fence.
        assertEquals("park", call<List<FenceInfo>> { ok, err -> phone.getDeviceFences(ok, err) }.single().fenceName)
        call<Unit> { ok, err -> phone.addHouseWiFi("home-ssid", "aa:bb", "22.5", "114.0", "road 2", { ok(Unit) }, err) }
        assertEquals("home-ssid", call<List<TrustWifiInfo?>?> { ok, err -> phone.getHouseWiFiList(ok, err) }!!.single()!!.ssid)
    }

    @Test
    fun trackingTask_setsTrackModeHeartbeatsAndPassesPositionsOn() {
        signIn()
        val positions = CopyOnWriteArrayList<DevicePosition>()
        var started = false
        // The last callback is unused here; the error callback fails the test by throwing.
        phone.startTrackingDevicePositionTask({ started = true }, { positions.add(it) }, { throw AssertionError(it.msg) }, {})
        awaitMain { started }
        // Both writes must be seen before the position is sent, so the position arrives while the
        // task is running.
        awaitWrite("2", "3")
        awaitWrite("5")
        // messageType 3 carries the position; wsg84Latitude reaches the callback as the same
        // string.
        message("""{"messageType":3,"mac":"$IMEI","data":{"wsg84Latitude":"22.6","type":"gps"}}""")
        awaitMain { positions.isNotEmpty() }
        assertEquals("22.6", positions[0].wsg84Latitude)
    }

    @Test
    fun accuracyTask_endsEarlyOnAGpsFix() {
        signIn()
        val states = CopyOnWriteArrayList<AccuracyPosition>()
        var ended = false
        // Each reported state is recorded, and ended is set by the last callback when the task
        // finishes.
        phone.startDeviceHighPrecisionPositioningTask(0, {}, { states.add(it) }, { throw AssertionError(it.msg) }, { ended = true })
        awaitMain { states.isNotEmpty() }
        awaitWrite("14")
        message("""{"messageType":3,"mac":"$IMEI","data":{"wsg84Latitude":"22.6","type":"gps"}}""")
        awaitMain { ended }
        // The gps fix must lead to a "14" write whose value ends in ",2"; earlier "14" writes stay
        // in written, so any of them may match.
        assertTrue(writes().any { it["14"].toString().endsWith(",2") })
    }

    @Test
    fun accuracyTask_endsWhenTheFinishCommandFails() {
        signIn()
        var ended = false
        phone.startDeviceHighPrecisionPositioningTask(0, {}, {}, {}, { ended = true })
        awaitWrite("14")
        // With the cloud stopped, the command the task sends on the gps fix cannot go through, yet
        // the task must still call its end callback.
        cloud.stop()
        message("""{"messageType":3,"mac":"$IMEI","data":{"wsg84Latitude":"22.6","type":"gps"}}""")
        awaitMain { ended }
    }

    /** The call states the listener was told, in order. */
    private val callStates = CopyOnWriteArrayList<Int>()
    /**
     * Only the state is recorded, in the order reported; reason is dropped.
     */
    private val callListener = object : ICallListener {
        override fun onCallStateChange(state: Int, reason: Int) { callStates.add(state) }
        override fun onAudioRouteChanged(routing: Int) {}
    }

    /** Signs in, calls the device and waits until it has joined. */
    private fun startJoinedCall(): CallDeviceEngine {
        signIn()
        var engine: CallDeviceEngine? = null
        // The call is asked for through prop "24", and the engine is handed over only after the
        // device, user 7 here, has joined.
        phone.startCallToDevice(callListener, { engine = it }, { throw AssertionError(it.msg) })
        awaitWrite("24")
        RtcEngine.remoteUserJoined(7)
        awaitMain { engine != null }
        return engine!!
    }

    @Test
    fun call_startsWhenTheDeviceJoinsAndHangsUp() {
        // Speakerphone is switched on the joined engine before the hang-up, which shows as a write
        // of "25".
        startJoinedCall().setEnableSpeakerphone(true)
        call<Unit> { ok, err -> phone.endDeviceCall({ ok(Unit) }, err) }
        awaitWrite("25")
    }

    @Test
    fun call_thatHasEnded_takesNoBusySignalOfTheDevice() {
        startJoinedCall()
        call<Unit> { ok, err -> phone.endDeviceCall({ ok(Unit) }, err) }
        message("""{"messageType":1,"mac":"$IMEI","data":{"24":"2,busy"}}""")
        // The sleep gives background threads time to handle the message, and idling then runs what
        // they posted to the main looper, before the check.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Only the two states seen while the call started; the busy signal after the end added
        // none.
        assertEquals(listOf(0, 1), callStates)
    }

    @Test
    fun call_startedWhileOneIsOn_hangsUpTheFirst() {
        startJoinedCall()
        // Accepting a call from the device while the first is on must end the first, which shows
        // as a "25" write; its own callbacks are ignored.
        phone.acceptCallFromDevice(callListener, {}, {})
        awaitWrite("25")
    }

    @Test
    fun petProfile_addedPetAndItsUploadedAvatar() {
        signIn()
        call<Unit> { ok, err -> phone.addPetInfo("Rex", "corgi", "3", "12", "m", null, null, null, { ok(Unit) }, err) }
        assertEquals("Rex", call<TrackerDeviceInfo?> { ok, err -> phone.getPetInfo(ok, err) }?.petName)
        // A 4 by 4 ARGB bitmap is enough for an upload, and the URL returned must point under the
        // cloud's upload path.
        val url = call<String?> { ok, err -> phone.uploadPetAvatar(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), ok, err) }
        assertTrue(url!!.startsWith(cloud.baseUrl() + "upload/"))
        // requests lists paths with no leading slash, as in "upload/".
        assertTrue(cloud.requests().any { it.startsWith("upload/") })
    }

    @Test
    fun findTask_reachesTheCloseRangeStageAndEndsOnStop() {
        signIn()
        // Waits, with a limit of 10_000, for the device's link, found by the identity id saved in
        // shared preferences under this key, before the task starts.
        assertTrue(cloud.awaitLink(SharedPreferencesUtil.getString(app, "IDENTITYIDident-$IMEI"), 10_000))
        call<Unit> { ok, err -> phone.calibrateDeviceLocation(22.54, 114.05, { ok(Unit) }, err) }
        val states = CopyOnWriteArrayList<Int>()
        var ended = false
        // Longitude comes before latitude here, the reverse of calibrateDeviceLocation's order
        // above.
        phone.startDevicePositionTask(114.05, 22.54, {}, { states.add(it.state) }, { throw AssertionError(it.msg) }, { ended = true })
        awaitWrite("2", "5")
        awaitMain { states.contains(5) }

        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
            "android.permission.BLUETOOTH_ADVERTISE", "android.permission.ACCESS_FINE_LOCATION")
        var closeRange: WorkMode? = null
        // On success startProximityScan hands over the work mode the task moved to; a write of "2"
        // with value 2 follows.
        phone.getManager(TaskType.FIND)!!.startProximityScan(object : LifeCallBack {
            override fun onSuccess(workMode: WorkMode) { closeRange = workMode }
            override fun onError(errorString: ULifeError) { throw AssertionError(errorString.msg) }
        })
        awaitMain { closeRange != null }
        awaitWrite("2", "2")
        // Stopping the find manager must end the task, which calls the last callback given to
        // startDevicePositionTask.
        phone.getManager(TaskType.FIND)!!.stop()
        awaitMain { ended }
    }

    @Test
    fun bleSearch_startedWithBluetoothOff_scansOnceItIsSwitchedOn() {
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        // Bluetooth is off when the scan starts, so the first try has to wait for it.
        shadowOf(adapter).setEnabled(false)
        // The SDK sets BleManager up on its first start only, with an earlier test's adapter.
        BleManager.getInstance().init(app)
        val search = BleSearchService()
        search.startScan("PET-1", "T1", object : ScanCallback { override fun onScanTimeout() {} })
        shadowOf(adapter).setEnabled(true)
        // The retry waits 3 s on the search thread, by the looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        try {
            // A scan callback registered on the shadow scanner shows the retry did start scanning.
            awaitMain { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        } finally {
            // Stopped in finally, so the search ends even when the wait fails.
            search.stopScan()
        }
    }

    @Test
    fun musicPlay_joinsWithTheDeviceAndPlaysAFile() {
        signIn()
        val playStates = CopyOnWriteArrayList<Int>()
        val channelStates = CopyOnWriteArrayList<Int>()
        var engine: AudioPlayEngine? = null
        val listener = object : IAudioPlayListener {
            override fun onAudioPlayPositionChanged(currentPosition: Long) {}
            override fun onAudioPlayStateChanged(state: Int, error: Int) { playStates.add(state) }
            override fun onAudioRouteChanged(routing: Int) {}
            override fun onChannelStateChange(state: Int, reason: Int) { channelStates.add(state) }
        }
        // The engine arrives only after the device joins as user 7, the same way as for a call.
        phone.createDeviceAudioPlay(null, listener, { engine = it }, { throw AssertionError(it.msg) })
        awaitWrite("24")
        RtcEngine.remoteUserJoined(7)
        awaitMain { engine != null }
        // The file holds only zeros; the assertion needs only some play state to be reported.
        val song = File(app.filesDir, "song.mp3").apply { writeBytes(ByteArray(64_000)) }
        engine!!.startAudioPlay(song.path, 1, 0)
        awaitMain { playStates.isNotEmpty() }
        call<Unit> { ok, err -> phone.destroyDeviceAudioPlay({ ok(Unit) }, { err(it!!) }) }
        awaitWrite("25")
        // A busy signal after the play ended reaches its listener no more.
        message("""{"messageType":1,"mac":"$IMEI","data":{"24":"2,busy"}}""")
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(2 !in channelStates)
    }

    @Test
    fun breedsSoundsAndFriends_goThroughTheCloudAndBss() {
        signIn()
        // The dictionary the cloud serves for the breed lookup below.
        cloud.putDictionary(listOf(mapOf("key" to "corgi", "value" to "Corgi")))
        assertEquals("corgi", call<List<DictionaryInfo?>?> { ok, err -> phone.getPetBreedType("breed", ok, err) }!!.single()!!.key)
        val bark = File(app.filesDir, "bark.mp3").apply { writeBytes(ByteArray(1000)) }
        val upload = call<UploadMp3Resp?> { ok, err -> phone.uploadSoundFile(bark, ok, err) }!!
        // The upload reports the name and size of the file sent: "bark.mp3" and 1000 bytes.
        assertEquals("bark.mp3" to 1000L, upload.original_name to upload.size)
        // Reading objectURL yields the same bytes, so the file was stored where the returned URL
        // points.
        assertArrayEquals(bark.readBytes(), URL(upload.objectURL).readBytes())
        call<Unit> { ok, err -> phone.addSoundFile("bark", 1.5f, upload.objectURL!!, { ok(Unit) }, err) }
        assertEquals(1.5f, call<List<SoundInfo?>?> { ok, err -> phone.getSoundList(ok, err) }!!.single()!!.soundSecond)
        // The second device number is only the friend target; the request then shows in the first
        // device's friend log.
        call<Unit> { ok, err -> phone.requestAddFriend(IMEI, "869999999999999", { ok(Unit) }, err) }
        val request = call<List<FriendLogInfo?>?> { ok, err -> phone.getFriendLogList(IMEI, ok, err) }!!.single()!!
        // The log entry's id is converted to Long for acceptFriendRequest.
        call<FriendInfo> { ok, err -> phone.acceptFriendRequest(request.id.toLong(), 1, 0, ok, err) }
        val friend = call<List<FriendInfo>> { ok, err -> phone.getFriendList(IMEI, null, ok, err) }.single()
        call<Unit> { ok, err -> phone.updateFriendCallState(friend.id, friend.friendMac!!, 1, { ok(Unit) }, err) }
        // The friend list is read again to see callType changed to 1.
        assertEquals(1, call<List<FriendInfo>> { ok, err -> phone.getFriendList(IMEI, null, ok, err) }.single().callType)
    }

    @Test
    fun featureStatus_answersTheAskedCodesAsSet() {
        signIn()
        assertTrue(cloud.awaitLink(SharedPreferencesUtil.getString(app, "IDENTITYIDident-$IMEI"), 10_000))
        call<Map<String, Any?>?> { ok, err -> phone.setDeviceFeatureStatus("MODE_DND", "1", ok, err) }
        call<Map<String, Any?>?> { ok, err -> phone.setDeviceFeatureStatus("MODE_SLEEP", "0", ok, err) }
        // Each set is awaited as a DeviceFeatureStatus event before the read, and asking for
        // MODE_DND alone must return only it, with "1".
        awaitMain { events.containsAll(listOf(DeviceFeatureStatus(IMEI, "MODE_DND"), DeviceFeatureStatus(IMEI, "MODE_SLEEP"))) }
        val attrs = call<List<TrackerDeviceAttr>> { ok, err -> phone.getDeviceFeatureStatus(listOf("MODE_DND"), ok, err) }
        assertEquals(listOf("MODE_DND" to "1"), attrs.map { it.code to it.value })
    }

    @Test
    fun wifiScan_andProps_comeFromTheDevice() {
        signIn()
        var result: ScanResult? = null
        phone.scanWiFi({ result = it }, {}, { throw AssertionError(it.msg) })
        awaitMain { result != null }
        // single also fails if the scan lists more than one network.
        assertEquals("Home-0123", result!!.wifiList.single().ssid)
        val props = call<TrackDeviceAggregationInfo?> { ok, err -> phone.getDeviceProps(ok, err) }
        // propertyResponse.info is keyed by prop number as a string, here "33".
        assertTrue(props!!.propertyResponse!!.info!!.containsKey("33"))
    }

    @Test
    fun wifiScan_whoseStartFailed_canBeRequestedAgain() {
        signIn()
        val token = TrackTokenManager.getToken()!!
        // The token is blanked so the first scan's start fails.
        TrackTokenManager.putToken("", "")
        var failed: ULifeError? = null
        phone.scanWiFi({ throw AssertionError("the scan never started") }, {}, { failed = it })
        awaitMain { failed != null }
        // With the saved token back, a second scan must run even though the first one's start
        // failed.
        TrackTokenManager.putToken("", token)
        var result: ScanResult? = null
        phone.scanWiFi({ result = it }, {}, { throw AssertionError(it.msg) })
        awaitMain { result != null }
        assertEquals("Home-0123", result!!.wifiList.single().ssid)
    }
}
