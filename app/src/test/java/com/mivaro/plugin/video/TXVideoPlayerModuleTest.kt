/*
 * Tests the video modules that the app's AppReactPackage registers: the live camera module, its
 * player view, and the cloud VOD module with its view. It also tests the Flutter init call, with
 * Dart played on every cached engine by playDart. Live tests go through connect(): P2P info comes
 * from Dart, credentials are encrypted with the key Dart hands out, then playback starts. Events
 * the modules emit are captured through the overridden getJSModule into events. pump steps the
 * main looper in 100 ms slices until a condition holds or 10 s pass. tearDown calls the player's
 * onDestroy and destroys the engines. The ffmpeg tests need ffmpeg on the PATH.
 */
package com.mivaro.plugin.video

import com.mivaro.smartlife.shadows.ShadowNativeMaps
import android.dreame.module.AppReactPackage
import android.graphics.Bitmap
import android.os.Looper
import android.view.TextureView
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ThemedReactContext
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.R
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.TXVideoSdk
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.TXVideoPlayerManager
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.TXVodPlayerModule
import com.tencent.rtmp.ui.TXCloudVideoView
import io.flutter.plugin.common.MethodChannel
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.TXAVVideoPlayer
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.TXVideoPlayerModule
import com.mivaro.smartlife.flutter.engine.FlutterEngineId
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.time.Duration
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Sixteen ASCII characters, so the same bytes serve as an AES-128 key and as the 16-byte IV in
 * encrypt. playDart also hands this value out for getEncryptionKey.
 */
private const val KEY = "0123456789abcdef"

/** JS's "TXVideoPlayerModule" from the app's ReactPackage; Dart played on the app's two engines. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeMaps.Map_::class, ShadowNativeMaps.Array_::class, ShadowNativeMaps.NativeMap_::class, ShadowNativeMaps.NativeArray_::class])
class TXVideoPlayerModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    /** Events that the module sends to JS. */
    private val events = java.util.Collections.synchronizedList(mutableListOf<Pair<String, Map<String, Any?>>>())
    /**
     * Every JS module request is answered with one emitter, hence the unchecked cast. The emitter
     * records the event name and the map's values, so emitted events can be asserted without a JS
     * runtime.
     */
    private val reactContext = object : ReactApplicationContext(app) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
            DeviceEventManagerModule.RCTDeviceEventEmitter { name, data ->
                events.add(name to ShadowNativeMaps.values(data as WritableMap))
            } as T
    }
    private val module = AppReactPackage().createNativeModules(reactContext)
        .single { it.name == "TXVideoPlayerModule" } as TXVideoPlayerModule
    private val dartCalls = mutableListOf<MethodCall>()
    private val answers = mutableListOf<List<Any?>>()
    private val callback = Callback { args -> answers.add(args.toList()) }

    @After
    fun tearDown() {
        // Runs after every test, including tests that never connected, and before the engines are
        // destroyed.
        TXAVVideoPlayer.onDestroy()
        FlutterEngineId.values().forEach { FlutterEngineCache.getInstance().get(it.id).destroy() }
    }

    /** Dart on both engines: the key, then each relay answered from the did. */
    private fun playDart() {
        for (id in FlutterEngineId.values()) {
            FlutterEngineCache.getInstance().get(id.id).dartExecutor
                .setDartHandler("mivaro_flutter_plugin_tx_video") { call, result ->
                    dartCalls.add(call)
                    // The key is answered as a bare string, while relays use the success/data
                    // JSON. getP2PInfo echoes the did so a test can tell it was passed, and any
                    // method not listed fails with a message.
                    when (call.method) {
                        "getEncryptionKey" -> result.success(KEY)
                        "getP2PInfo" -> result.success("""{"success":true,"data":"p2p-of-${call.argument<String>("did")}"}""")
                        "getTxRtcInfo" -> result.success("""{"success":true,"data":"{\"deviceId\":\"P1/cam\"}"}""")
                        else -> result.success("""{"success":false,"message":"not bound"}""")
                    }
                }
        }
    }

    @Test
    fun aKeyThatDartDoesNotGiveIsNotKept_andIsAskedForAgain() {
        // Dart first answers notImplemented, then answers with the key once keyReady is set.
        var keyReady = false
        for (id in FlutterEngineId.values()) {
            FlutterEngineCache.getInstance().get(id.id).dartExecutor.setDartHandler("mivaro_flutter_plugin_tx_video") { _, result ->
                if (keyReady) result.success(KEY) else result.notImplemented()
            }
        }
        var first: String? = null
        // A key request that Dart does not answer with a value reaches the callback as an empty
        // string.
        TXVideoSdk.getEncryptionKey { first = it }
        pump { first != null }
        assertEquals("", first)
        keyReady = true
        // pump calls getEncrypKey on every turn. The key can only appear if a request reaches Dart
        // after keyReady, which shows the empty answer was not kept.
        pump { TXVideoSdk.getEncrypKey() == KEY }
    }

    private fun pump(until: () -> Boolean) {
        // A wall-clock deadline of 10 s. Each turn advances the main looper's clock by 100 ms and
        // sleeps 5 ms, so work on other threads can post its results back.
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        // Fails with this message if the condition never held before the deadline.
        assertTrue("waited 10 s", until())
    }

    /**
     * Event names are a shared prefix plus the given suffix. Returns the latest event with that
     * name, or null if none arrived. Iterating a synchronized list needs this explicit lock,
     * because the list locks only single calls.
     */
    private fun event(name: String) = synchronized(events) { events.lastOrNull { it.first == "com.mivaro.sdk.tx$name" }?.second }

    private fun encrypt(text: String): String {
        // NoPadding needs whole 16-byte blocks, so copyOf cuts or zero-pads the text to exactly 16
        // bytes; AKID-1|x is 8 bytes followed by 8 zeros. The ciphertext is returned as 32
        // lowercase hex characters.
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY.toByteArray(), "AES"), IvParameterSpec(KEY.toByteArray()))
        return cipher.doFinal(text.toByteArray().copyOf(16)).joinToString("") { "%02x".format(it) }
    }

    /**
     * Every resolve and reject lands in one list in call order. A rejection is stored as a string
     * beginning with reject, followed by the code and message where given, such as reject 0
     * cloudBindDevice failed.
     */
    private class RecordingPromise(val answers: MutableList<Any?>) : Promise {
        override fun resolve(value: Any?) { answers.add(value) }
        override fun reject(code: String?, message: String?) { answers.add("reject $code $message") }
        override fun reject(code: String?, throwable: Throwable?) { answers.add("reject $code") }
        override fun reject(code: String?, message: String?, throwable: Throwable?) { answers.add("reject $code $message") }
        override fun reject(throwable: Throwable) { answers.add("reject") }
        override fun reject(throwable: Throwable, userInfo: WritableMap) { answers.add("reject") }
        override fun reject(code: String, userInfo: WritableMap) { answers.add("reject $code") }
        override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) { answers.add("reject $code") }
        override fun reject(code: String?, message: String?, userInfo: WritableMap) { answers.add("reject $code $message") }
        override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) { answers.add("reject $code $message") }
        @Deprecated("") override fun reject(message: String) { answers.add("reject $message") }
    }

    /** As JS does: the P2P info from Dart, the player set up with the encrypted credentials, then live. */
    private fun connect() {
        playDart()
        val p2p = mutableListOf<Any?>()
        // The promise resolves with the data string from Dart, p2p-of-P1/cam, which startPlay
        // receives below.
        module.getP2PInfo("P1/cam", RecordingPromise(p2p))
        pump { p2p.isNotEmpty() }
        // The secrets go in encrypted with KEY. The test then expects the player config to hold
        // only the part before the bar, AKID-1 and SK-1.
        module.initialize(JavaOnlyMap.of(
            "channelId", "P1/cam", "productId", "P1", "deviceName", "cam", "quality", 1,
            "secretId", encrypt("AKID-1|x"), "secretKey", encrypt("SK-1|y"),
        ))
        module.startPlay(p2p.single() as String)
        // The connection counts as made once the module has reported any remote video state.
        pump { event("onRemoteVideoStateChanged") != null }
    }

    @Test
    fun liveViewConnectsToTheCameraAndMeetsTheRefusedLicence() {
        connect()
        assertEquals(4, event("onRemoteVideoStateChanged")!!["state"])
        assertEquals("AKID-1", TXAVVideoPlayer.xp2pConfig.appKey)
        assertEquals("SK-1", TXAVVideoPlayer.xp2pConfig.appSecret)

        // The camera's stream is delegated to this machine; the unlicensed player fails to play it.
        pump { event("onChannelError") != null }
        assertEquals(-9022, event("onChannelError")!!["code"])
        assertTrue(TXAVVideoPlayer.mPlayUrl, TXAVVideoPlayer.mPlayUrl.matches(Regex("http://127\\.0\\.0\\.1:\\d+/P1/cam/ipc\\.flv\\?action=live&channel=0&quality=high")))

        // Quality 1 from initialize gave high; quality 2 rebuilds the URL with standard.
        module.setQuality(2)
        pump { TXAVVideoPlayer.mPlayUrl.endsWith("quality=standard") }
        // After stopping the service and retrying with the same P2P string, a new video state
        // event must arrive. events is cleared first so that only a fresh event counts.
        module.stopService()
        module.retryP2p(JavaOnlyMap(), "p2p-of-P1/cam")
        events.clear()
        pump { event("onRemoteVideoStateChanged") != null }
    }

    @Test
    fun sdCardPlaybackIsListedControlledAndDownloaded() {
        connect()
        // The range 0 to 1200 is expected to list two files, named by their start seconds, 0 and
        // 600.
        module.getDevicePlayback("0", "1200", callback)
        pump { answers.isNotEmpty() }
        assertEquals(true, answers[0][0])
        val files = org.json.JSONObject(answers[0][1] as String).getJSONArray("file_list")
        assertEquals(listOf("0", "600"), (0 until files.length()).map { files.getJSONObject(it).getString("file_name") })

        // Playback of 600 to 1200 shows up as the start and end times in the URL.
        module.startPlayback("600", "1200")
        pump { TXAVVideoPlayer.mPlayUrl.endsWith("action=playback&channel=0&start_time=600&end_time=1200") }
        module.playbackPause()
        pump { event("onPlaybackStatusNotify") != null }
        // After the pause, the status notify carries status 0 as a string, not a number.
        assertEquals("0", event("onPlaybackStatusNotify")!!["status"])

        // Both file folders are registered with 1 shl 20 (1,048,576) blocks total, free and
        // available, enough for the download to pass its storage check. The low-storage test uses
        // 100, 10 and 10 instead.
        for (dir in listOf(app.filesDir, app.getExternalFilesDir(null))) {
            org.robolectric.shadows.ShadowStatFs.registerStats(dir, 1 shl 20, 1 shl 20, 1 shl 20)
        }
        module.downloadPlayback("600", "1200")
        // The test waits for state 10000, then sums the progress of every state 8888 event. The
        // sum must be exactly 614,400.0, that is 600 × 1024 for the 600 seconds from 600 to 1200.
        pump { event("onDownloadNotify")?.get("state") == 10000 }
        val progress = synchronized(events) { events.filter { it.first.endsWith("onDownloadNotify") && it.second["state"] == 8888 } }
        assertEquals(600 * 1024.0, progress.sumOf { it.second["progress"] as Double }, 0.0)
    }

    @Test
    fun intercomTogglesAndTheUnlicensedPlayerGivesNoSnapshotOrRecording() {
        connect()
        // The first start reports state 0; a second start reports state 1 with code 1030.
        module.startIntercom()
        pump { event("onIntercomStateChanged") != null }
        assertEquals(0, event("onIntercomStateChanged")!!["state"])
        module.startIntercom()
        pump { event("onIntercomStateChanged")!!["state"] == 1 }
        assertEquals(1030, event("onIntercomStateChanged")!!["code"])
        module.stopIntercom()

        // Three callbacks are queued. The snapshot answers false yet still names a .jpg path, and
        // both recording calls answer a bare false.
        module.snapShot(callback)
        module.startRecord(callback)
        module.stopRecord(callback)
        pump { answers.size == 3 }
        assertEquals(false, answers[0][0])
        assertTrue(answers[0][1] as String, (answers[0][1] as String).endsWith(".jpg"))
        assertEquals(listOf(false), answers[1])
        assertEquals(listOf(false), answers[2])
    }

    @Test
    @Config(shadows = [ShadowRecordingLivePlayer::class])
    fun aRecordingStoppedWithoutItsStartSnapshotGetsAThumbnailFromTheVideo() {
        // This test never connects. With the shadow, stopping a recording completes at once with
        // the file set in videoPath.
        playDart()
        module.initialize(JavaOnlyMap.of("channelId", "P1/cam", "productId", "P1", "deviceName", "cam", "appId", "", "appSecret", ""))
        shadowOf(Looper.getMainLooper()).idle()
        // Only the folder is created. The retriever shadow serves a 64×36 frame for this path, so
        // a thumbnail can be taken from it.
        val video = java.io.File(app.cacheDir, "rec/clip.mp4").apply { parentFile!!.mkdirs() }.path
        ShadowRecordingLivePlayer.videoPath = video
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))

        // No recording was started, so there is no start snapshot. The thumbnail must come from
        // the video frame and be saved beside it as clip.jpg. The answer is synchronous here: no
        // pump runs before the asserts.
        module.stopRecord(callback)

        assertEquals(true, answers.single()[0])
        val info = ShadowNativeMaps.values(answers.single()[1] as WritableMap)
        assertEquals(video, info["videoPath"])
        assertEquals(video.removeSuffix(".mp4") + ".jpg", info["thumbPath"])
        // The duration 1000 is the progress the shadow reported before completing.
        assertEquals(1000, info["duration"])
    }

    @Test
    fun relaysGoToDartAndAnswerJsOnceWithTwoEngines() {
        playDart()
        val replies = mutableListOf<Any?>()
        // All three relays go out before a single pump, each answered through its own promise in
        // call order.
        module.getP2PInfo("P1/cam", RecordingPromise(replies))
        module.getTxRtcInfo("P1/cam", RecordingPromise(replies))
        module.cloudBindDevice("P1/cam", "u1", "", RecordingPromise(replies))
        pump { replies.size >= 3 }
        // The extra idle lets any second answer from the other engine arrive, so the exact list
        // proves JS was answered only once per relay.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("p2p-of-P1/cam", """{"deviceId":"P1/cam"}""", "reject 0 cloudBindDevice failed"), replies)
        // Each relay went to both engines' Dart, and JS got one answer each.
        val binds = dartCalls.filter { it.method == "cloudBindDevice" }
        assertEquals(2, binds.size)
        // cloudBindDevice passes did, uid and masterUid, and the empty masterUid goes through as
        // an empty string.
        assertEquals(mapOf("did" to "P1/cam", "uid" to "u1", "masterUid" to ""), binds[0].arguments)
    }

    @Test
    fun theTXVideoPlayerViewBindsItsVideoViewForRenderOnView() {
        val manager = AppReactPackage().createViewManagers(reactContext)
            .single { it.name == "TXVideoPlayer" } as TXVideoPlayerManager
        // The view registered as TXVideoPlayer inflates its own layout, whose video_view holds a
        // TextureView as its first child.
        val view = manager.createView(1, ThemedReactContext(reactContext, app), null, null, JSResponderHandler())
        manager.setData(view, JavaOnlyMap.of("channelId", "P1/cam", "viewId", "v1"))
        val videoView = view.findViewById<TXCloudVideoView>(R.id.video_view)!!
        assertTrue(videoView.getChildAt(0) is TextureView)
        // setData registers the view under its viewId and sets the player's channel; dropping the
        // view removes the registration.
        assertSame(view, TXAVVideoPlayer.viewIds["v1"])
        assertEquals("P1/cam", TXAVVideoPlayer._channelId)

        manager.onDropViewInstance(view)
        assertNull(TXAVVideoPlayer.viewIds["v1"])
    }

    @Test
    fun flutterInitSetsTheLicenceAndRejectsAMissingKey() {
        val replies = mutableListOf<Any?>()
        // Records success values, error codes and a notImplemented marker in one list, in the
        // order they arrive.
        val result = object : MethodChannel.Result {
            override fun success(value: Any?) { replies.add(value) }
            override fun error(code: String, message: String?, details: Any?) { replies.add(code) }
            override fun notImplemented() { replies.add("notImplemented") }
        }
        val dart = FlutterEngineCache.getInstance().get(FlutterEngineId.MAIN.id).dartExecutor
        // The first init carries both licence fields and answers true. The second lacks licenseKey
        // and is refused with INVALID_ARGUMENT, so the values from the first init remain.
        dart.callFromDart("mivaro_flutter_plugin_tx_video", MethodCall("init", mapOf("licenseKey" to "key-1", "licenseUrl" to "https://licence.test/1")), result)
        dart.callFromDart("mivaro_flutter_plugin_tx_video", MethodCall("init", mapOf("licenseUrl" to "https://licence.test/1")), result)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<Any?>(true, "INVALID_ARGUMENT"), replies)
        assertEquals("key-1", TXVideoSdk.licenseKey)
        assertEquals("https://licence.test/1", TXVideoSdk.licenseUrl)
    }

    @Test
    fun cloudVodMeetsTheRefusedLicenceAndDownloadsHlsAsMp4() {
        // The VOD module and its view come from a fresh package, and the view manager's view is
        // itself a TXCloudVideoView.
        val vod = AppReactPackage().createNativeModules(reactContext).single { it.name == "TXVodPlayerModule" } as TXVodPlayerModule
        val view = AppReactPackage().createViewManagers(reactContext).single { it.name == "TXVodPlayer" }
            .createView(2, ThemedReactContext(reactContext, app), null, null, JSResponderHandler())
        assertTrue(view is TXCloudVideoView)
        vod.initialize(JavaOnlyMap.of("licenseUrl", "https://licence.test/vod", "licenseKey", "key-2"))
        vod.startPlay("https://vod.test/clip.m3u8")
        // The leading dot builds the VOD event names from the same prefix as the live events.
        pump { event(".vod.PlayerEvent") != null }
        assertEquals(-2301, event(".vod.PlayerEvent")!!["evtId"])

        for (dir in listOf(app.filesDir, app.getExternalFilesDir(null))) {
            org.robolectric.shadows.ShadowStatFs.registerStats(dir, 1 shl 20, 1 shl 20, 1 shl 20)
        }
        // A one-second HLS clip of 2 MB (noisy H.264 and AAC) made by ffmpeg and served on this machine.
        val hls = java.nio.file.Files.createTempDirectory("hls").toFile()
        // lavfi generates a test picture and a sine tone, which are encoded to H.264 and AAC and
        // cut into an HLS playlist with segments in the temp folder. waitFor returns ffmpeg's exit
        // code, which is 0 on success.
        val made = ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=640x480:rate=10:duration=1,noise=alls=100:allf=t",
            "-f", "lavfi", "-i", "sine=duration=1", "-c:v", "libx264", "-c:a", "aac", "-f", "hls", "clip.m3u8")
            .directory(hls).inheritIO().start().waitFor()
        assertEquals(0, made)
        // The gallery as the pet bridge's album test plays it: Robolectric's content resolver keeps the entry.
        val gallery = shadowOf(app.contentResolver)
        val saved = java.io.ByteArrayOutputStream()
        // The gallery insert gets id 1. The output stream registered for that content URI captures
        // the bytes written, so the saved file can be inspected.
        gallery.setNextDatabaseIdForInserts(1)
        gallery.registerOutputStream(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), saved)
        // The stub server serves the HLS folder. start returns the base URL, and the playlist name
        // is appended to it.
        val server = stub.server.StubHttpServer(hls)
        val url = server.start() + "clip.m3u8"
        try {
            vod.downloadCloud(url)
            // Waits for either outcome, so a failed download shows up as an assertion mismatch
            // rather than a 10 s timeout.
            pump { event(".vod.CloudDownloadEvent")?.get("type").let { it == "success" || it == "failed" } }
            assertEquals(mapOf("type" to "success", "url" to url, "progress" to 100.0), event(".vod.CloudDownloadEvent"))
            // ffmpeg's progress (each MB written) came first.
            assertEquals(listOf("progress", "success"), synchronized(events) {
                events.filter { it.first.endsWith(".vod.CloudDownloadEvent") }.map { it.second["type"] }.distinct() })
            // The gallery entry is inserted as video/mp4, then updated with is_pending 0, the
            // MediaStore step that makes a pending item visible.
            assertEquals("video/mp4", gallery.insertStatements.single().contentValues.getAsString("mime_type"))
            assertEquals(0, gallery.updateStatements.single().contentValues.getAsInteger("is_pending"))
            // Bytes 4 to 7 of an MP4 file hold the ftyp box type, so this shows the HLS download
            // was saved as MP4.
            assertEquals("ftyp", String(saved.toByteArray(), 4, 4))
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop()
        }
    }

    @Test
    fun aDownloadedCloudVideoInANestedFolderIsMergedToo() {
        // Segments in the cache folder and in a folder inside it, each a one-second clip made by ffmpeg.
        val root = java.nio.file.Files.createTempDirectory("cloud").toFile()
        // Both folders get a segment named 0.ts, so only the folder tells the two apart.
        val sub = java.io.File(root, "sub").apply { mkdirs() }
        for (dir in listOf(root, sub)) {
            val made = ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=1",
                "-c:v", "libx264", "-f", "mpegts", "0.ts").directory(dir).inheritIO().start().waitFor()
            assertEquals(0, made)
        }
        val gallery = shadowOf(app.contentResolver)
        // Two inserts are expected, with ids 1 and 2, and each gets its own output stream.
        gallery.setNextDatabaseIdForInserts(1)
        for (id in 1L..2L) {
            gallery.registerOutputStream(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), java.io.ByteArrayOutputStream())
        }

        // startMerging is given the root folder and is expected to walk into sub as well.
        com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.util.VideoUtil.startMerging(app, root)

        // Two updates mean both merged videos were finished in the gallery. Afterwards, no .ts
        // file may remain anywhere under root.
        pump { gallery.updateStatements.size == 2 }
        assertEquals(2, gallery.insertStatements.size)
        assertEquals(listOf<String>(), root.walk().filter { it.name.endsWith(".ts") }.map { it.name }.toList())
    }

    @Test
    fun withoutTheCameraTheCommandsFailAndALowStorageDownloadIsRefused() {
        playDart()
        // There is no connect() here. Without a camera reached, the playback listing answers false
        // and the intercom reports code 1031.
        module.initialize(JavaOnlyMap.of("channelId", "P1/off", "productId", "P1", "deviceName", "off", "appId", "", "appSecret", ""))
        shadowOf(Looper.getMainLooper()).idle()
        module.getDevicePlayback("0", "600", callback)
        module.startIntercom()
        pump { answers.isNotEmpty() && event("onIntercomStateChanged") != null }
        assertEquals(false, answers[0][0])
        assertEquals(1031, event("onIntercomStateChanged")!!["code"])

        // Without p2p info the tunnel reports a disconnect.
        module.startPlay("")
        pump { event("onChannelError") != null }
        assertEquals(1003, event("onChannelError")!!["code"])

        for (dir in listOf(app.filesDir, app.getExternalFilesDir(null))) {
            // Only 10 of the 100 blocks are free and available, too little for the 600-second
            // download, which is expected to report state -6.
            org.robolectric.shadows.ShadowStatFs.registerStats(dir, 100, 10, 10)
        }
        module.downloadPlayback("0", "600")
        pump { event("onDownloadNotify") != null }
        assertEquals(-6, event("onDownloadNotify")!!["state"])
    }
}
