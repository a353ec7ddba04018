/*
 * Drives the AliVideoPlayer view and its module the way JS would, reached through the app's
 * ReactPackage, against a CameraStandIn that serves a 640x360 stream from a local URL. createView
 * registers the module with JsSide and attaches both the application and themed contexts to
 * JsSide's bridge before building the view. Events the player emits therefore land in js.events.
 * Module calls that answer through Callback append their argument lists to answers, and answer()
 * takes them in arrival order while pumping the main looper. tearDown destroys the module before
 * stopping the camera.
 */
package com.mivaro.sdk.alify

import com.mivaro.smartlife.shadows.ShadowNativeMaps
import android.dreame.module.AppReactPackage
import android.graphics.Bitmap
import android.view.TextureView
import com.aliyun.iotx.linkvisual.device.CameraStandIn
import com.aliyun.iotx.linkvisual.media.LVMedia
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.mivaro.sdk.alify.rn.AliVideoPlayer
import com.mivaro.sdk.alify.rn.AliVideoPlayerManager
import com.mivaro.sdk.alify.rn.AliVideoPlayerModule
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** JS's "AliVideoPlayer" view and "AliVideoPlayerModule" from the app's ReactPackage, on the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeMaps.Map_::class, ShadowNativeMaps.NativeMap_::class])
class AliVideoPlayerTest {
    /**
     * The camera starts at construction, and its URL becomes LVMedia's stream server before the
     * module or view is made, so players built later in the test connect to it; `also` keeps the
     * camera itself as the field value.
     */
    private val camera = CameraStandIn("cam-1", 640, 360).also { LVMedia.getInstance().setStreamServer(it.url()) }
    private val app = ReactApplicationContext(RuntimeEnvironment.getApplication())
    private val js = JsSide()
    /**
     * single fails unless the package registers exactly one module with this name, and the cast
     * then checks its type.
     */
    private val module = AppReactPackage().createNativeModules(app).single { it.name == "AliVideoPlayerModule" } as AliVideoPlayerModule
    private val manager = AppReactPackage().createViewManagers(app).single { it.name == "AliVideoPlayer" } as AliVideoPlayerManager
    /**
     * The Callback appends answers and answer() takes them from the front; the copy-on-write list
     * tolerates the append and the read happening on different threads.
     */
    private val answers = CopyOnWriteArrayList<List<Any?>>()
    private val callback = Callback { args -> answers.add(args.toList()) }

    @After
    fun tearDown() {
        module.destroy()
        camera.stop()
    }

    /**
     * Order matters: the empty-channel test expects onChannelError during createView itself, so
     * the module and both contexts must be wired to the bridge first.
     */
    private fun createView(data: JavaOnlyMap, renderMode: Int): AliVideoPlayer {
        js.modules[AliVideoPlayerModule::class.java] = module
        val themed = ThemedReactContext(app, app)
        js.attach(app)
        js.attach(themed)
        // Props arrive as one diff map, like a first render: data carries channelId and
        // intercomMode, and renderMode 1 is expected to give the FILL scaling mode.
        val props = ReactStylesDiffMap(JavaOnlyMap.of("data", data, "renderMode", renderMode))
        return manager.createView(1, themed, props, null, JSResponderHandler())
    }

    /**
     * Waits, within JsSide's five-second limit, for the oldest pending answer and removes it, so
     * consecutive calls pair with answers first in, first out.
     */
    private fun answer(): List<Any?> {
        js.await("callback") { answers.isNotEmpty() }
        return answers.removeAt(0)
    }

    @Test
    fun theViewPlaysTheCameraOnATextureViewWithItsProps() {
        val view = createView(JavaOnlyMap.of("channelId", "cam-1", "intercomMode", 3), 1)
        assertTrue(view.getChildAt(0) is TextureView)
        assertEquals(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL, view.livePlayer.videoScalingMode)

        module.startPlay("cam-1")

        // event() does not wait, so onVideoSizeChanged with the camera's 640x360 must already be
        // recorded by the time onJoinChannelSuccess is seen.
        js.awaitEvent("onJoinChannelSuccess")
        assertEquals(mapOf("width" to 640, "height" to 360), js.event("onVideoSizeChanged"))
        // The filter skips earlier state changes and waits for the one with state 1.
        assertEquals(mapOf("state" to 1), js.awaitEvent("onRemoteVideoStateChanged") { it["state"] == 1 })
    }

    @Test
    fun theModuleSnapsRecordsTalksAndPreconnects() {
        createView(JavaOnlyMap.of("channelId", "cam-1", "intercomMode", 3), 0)
        val region = CopyOnWriteArrayList<Any?>()
        // PromiseImpl's resolve receives the argument array, and its first element is collected;
        // the region is expected to resolve as null here.
        module.getRegionId(PromiseImpl({ region.add(it.firstOrNull()) }, null))
        assertEquals(listOf(null), region)

        // startPreview only pre-connects: the test waits until the camera logs a preconnect
        // request for the main stream, then plays.
        module.startPreview("cam-1")
        js.await("pre-connect") { camera.requests.contains("/preconnect/cam-1?type=LV_STREAM_TYPE_MAJOR") }
        module.startPlay("cam-1")
        js.awaitEvent("onJoinChannelSuccess")

        // A snapshot answers [true, path], and the saved file holds the frame text the camera
        // served.
        module.snapShot(callback)
        val snap = answer()
        assertEquals(true, snap[0])
        assertTrue(File(snap[1] as String).readText().startsWith("frame "))

        module.startRecord(callback)
        val started = answer()
        assertEquals(true, started[0])
        val video = started[1] as String
        // Robolectric's MediaMetadataRetriever has no decoder, so the duration and a first frame
        // are registered for the recording path before stopRecord reads them; 1200 ms must come
        // back as duration.
        ShadowMediaMetadataRetriever.addMetadata(video, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "1200")
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))
        // A short pause before stopping; the check below expects a non-empty video file.
        Thread.sleep(200)
        module.stopRecord(callback)
        val stopped = answer()
        assertEquals(true, stopped[0])
        val info = ShadowNativeMaps.values(stopped[1] as WritableNativeMap)
        assertEquals(video, info["videoPath"])
        assertEquals(1200, info["duration"])
        // The thumbnail path is the video path with .mp4 swapped for .jpg, e.g. /c/rec.mp4 gives
        // /c/rec.jpg.
        assertEquals(video.removeSuffix(".mp4") + ".jpg", info["thumbPath"])
        assertTrue(File(video).length() > 0 && File(info["thumbPath"] as String).exists())

        // Intercom must reach state 2 and send the camera a talk request in DoubleTalkWithLive
        // mode at 16000; stopping must then reach state 3.
        module.startIntercom()
        js.awaitEvent("onIntercomStateChanged") { it["state"] == 2 }
        assertTrue(camera.requests.contains("/talk/cam-1?mode=DoubleTalkWithLive&rate=16000"))
        module.stopIntercom()
        js.awaitEvent("onIntercomStateChanged") { it["state"] == 3 }

        // After destroy, a snapshot answers false with an empty path.
        module.destroy()
        module.snapShot(callback)
        assertEquals(listOf(false, ""), answer())
    }

    @Test
    fun aSnapshotOrRecordingStillPendingWhenThePlayerIsDestroyedAnswersFalse() {
        // Routing RxJava's io scheduler to a TestScheduler keeps snapshot and record work queued,
        // so destroy runs first; triggerActions then releases both, and each must answer false.
        val scheduler = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { scheduler }
        try {
            createView(JavaOnlyMap.of("channelId", "cam-1", "intercomMode", 3), 0)
            module.snapShot(callback)
            module.startRecord(callback)
            module.destroy()
            scheduler.triggerActions()

            assertEquals(listOf(false, false), answers.map { it[0] })
        } finally {
            // Reset in finally so later tests get the real schedulers even if an assertion fails.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun aRefusedOrEmptyChannelAndAStopWithoutRecordingFail() {
        // An empty channelId raises onChannelError with code 6 and subCode 1008 while the view is
        // created; clearing events keeps later awaits from matching it.
        createView(JavaOnlyMap.of("channelId", ""), 0)
        assertEquals(mapOf("code" to 6, "subCode" to 1008, "message" to "channelId异常 ,channelId:"), js.event("onChannelError"))
        js.events.clear()

        // The camera refuses the unknown channel cam-x, which must surface as code 4 with the
        // HTTP-style subCode 404.
        module.startPlay("cam-x")
        val error = js.awaitEvent("onChannelError")
        assertEquals(4, error["code"])
        assertEquals(404, error["subCode"])

        // stopRecord with no recording running answers just [false].
        module.stopRecord(callback)
        assertEquals(listOf(false), answer())
    }
}
