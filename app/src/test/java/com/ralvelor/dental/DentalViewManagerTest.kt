package com.ralvelor.dental

import com.mivaro.smartlife.shadows.ShadowReactContext
import android.app.Activity
import android.dreame.module.AppReactPackage
import android.graphics.drawable.ColorDrawable
import android.media.MediaFormat
import android.os.Looper
import android.util.Base64
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.zenvenix.yolov12.data.Commands
import com.zenvenix.yolov12.data.DetectionObject
import com.zenvenix.yolov12.device.ToothbrushCamera
import com.zenvenix.yolov12.util.BuildFactory
import com.zenvenix.yolov12.util.DataStreamProcessHelper
import com.zenvenix.yolov12.view.VideoFrameGroup
import com.zenvenix.yolov12.view.VideoFrameView
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaCodec

/** JS's "VideoFrameView" from the app's ReactPackage, streaming from the camera stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DentalShadows.ShadowArguments::class, ShadowReactContext::class, DentalShadows.ShadowGPUImage::class])
class DentalViewManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val screen = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = screen.get()
    /**
     * Exactly one of the package's managers is named VideoFrameView; single fails otherwise.
     */
    private val manager = AppReactPackage().createViewManagers(ReactApplicationContext(app))
        .single { it.name == "VideoFrameView" } as DentalViewManager
    /**
     * Setting the view as the activity's content attaches it, so it can lay out and draw frames.
     */
    private val view = manager.createView(1, ThemedReactContext(ReactApplicationContext(app), activity), null, null, null)
        .also { activity.setContentView(it) }
    /**
     * This stays null until a test starts a camera, so stop() only stops one that was started.
     */
    private var camera: ToothbrushCamera? = null

    @After
    fun stop() {
        // buildConfig is restored because the snapshot test swaps it. The calls list is cleared so
        // the next test sees none of these events.
        DataStreamProcessHelper.stopVideoStream()
        DataStreamProcessHelper.buildConfig = BuildFactory.getBuildConfig()
        camera?.stop()
        ShadowReactContext.calls.clear()
    }

    /**
     * Arguments go over as a JavaOnlyArray, the form in which JS commands arrive.
     */
    private fun command(id: Int, vararg args: Any) = manager.receiveCommand(view, id, JavaOnlyArray.of(*args))

    /** The "VideoTransportEvent"s sent to JS so far. */
    private fun events(): List<ReadableMap> = ShadowReactContext.calls.toList()
        .filter { it[0] == "emit" && it[1] == "VideoTransportEvent" }.map { it[2] as ReadableMap }

    /**
     * Returns the codes in the order the events were sent, repeats included.
     */
    private fun codes() = events().map { it.getInt("code") }

    /**
     * Fails once the deadline passes, listing the codes received so far. Between checks it runs
     * queued main-looper work and then sleeps 50 ms.
     */
    private fun waitFor(seconds: Int, what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            assertTrue("timed out waiting for $what; events ${codes()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun startStream(deviceId: String, port: Int, frames: Boolean = true, spot: Boolean = false) {
        camera = ToothbrushCamera(deviceId, port, frames = frames, spot = spot).start()
        // The camera is already listening when command 1 arrives. The port goes over as a string,
        // as it would from JS.
        command(1, deviceId, "127.0.0.1", port.toString(), 0)
    }

    /**
     * The view must hold exactly one VideoFrameView among its children; single fails on none or
     * several.
     */
    private fun frameView() = (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<VideoFrameView>().single()

    @Test
    fun streamShowsFramesAndAnswersEachCommandUntilStopped() {
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of("color", "#336699", "rotate", 90)))
        // The colour prop "#336699" becomes an opaque 0xFF336699 background.
        assertEquals(0xFF336699.toInt(), (view.background as ColorDrawable).color)

        startStream("brush-1", 47311)
        waitFor(10, "the first frame and the rate") {
            codes().containsAll(listOf(Commands.EVENT_RECEIVED_BROADCAST, Commands.EVENT_START_STREAM_SUCCESS,
                Commands.EVENT_RECEIVED_FIRST_FRAME, Commands.EVENT_STREAM_RATE))
        }
        // The 640x480 frames are shown turned by the rotate prop.
        waitFor(5, "a frame on the view") { frameView().getBitmap().height == 640 }
        // 640x480 frames turned by 90 degrees give a bitmap 480 wide and 640 high.
        assertEquals(480, frameView().getBitmap().width)
        // The rate event must carry a positive rate in its data.
        assertTrue(events().first { it.getInt("code") == Commands.EVENT_STREAM_RATE }.getMap("data")!!.getInt("rate") > 0)

        // Command 3 sets width 200 and height 100. The test idles the main looper before reading
        // them back.
        command(3, 200, 100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(200, view.layoutParams.width)
        assertEquals(100, view.layoutParams.height)

        // A test build's strategy also saves each snapshot to Pictures.
        DataStreamProcessHelper.buildConfig = BuildFactory.getBuildConfig("uat")
        // The Pictures folder is created first, so the saved snapshot has somewhere to go.
        val pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        command(4)
        waitFor(5, "the snapshot") { Commands.EVENT_RECEIVED_IMAGE in codes() }
        // FF D8 is the JPEG start-of-image marker, so both the saved file and the base64 image
        // sent to JS are JPEG data.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), pictures.listFiles()!!.single { it.name.endsWith(".jpeg") }.readBytes().take(2))
        val image = Base64.decode(events().first { it.getInt("code") == Commands.EVENT_RECEIVED_IMAGE }.getMap("data")!!.getString("base64img"), Base64.DEFAULT)
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), image.take(2))

        command(5, "brush now")
        command(6)
        command(9)
        // Both command strings must have reached the camera, and the speech-end event must have
        // been sent.
        waitFor(5, "heartbeat, factory mode and speech") {
            camera!!.commands.containsAll(listOf("20 43", "20 45")) && Commands.EVENT_SPEECH_END in codes()
        }

        command(2)
        // The stop is checked from both sides: the event reaches JS, and the camera no longer
        // reports streaming.
        waitFor(5, "the stop") { Commands.EVENT_STOP_STREAM in codes() && !camera!!.streaming }
    }

    @Test
    fun aSecondScreenOpenedAfterTheFirstIsClosedGetsItsOwnStreamEvents() {
        // The first activity is destroyed before the second exists, so one manager serves both
        // screens.
        screen.pause().stop().destroy()
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The list is synchronized because the emitter may add to it from another thread while the
        // test thread reads it.
        val own = java.util.Collections.synchronizedList(mutableListOf<Int>())
        // Only this context's event emitter is replaced, so this view's codes are recorded here
        // instead of in ShadowReactContext.calls. Every other module comes from the usual lookup.
        val context = object : ThemedReactContext(ReactApplicationContext(app), second) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
                if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter::class.java) super.getJSModule(jsInterface)
                else DeviceEventManagerModule.RCTDeviceEventEmitter { _, data -> own.add((data as ReadableMap).getInt("code")) } as T
        }
        val view = manager.createView(2, context, null, null, null).also { second.setContentView(it) }
        camera = ToothbrushCamera("brush-6", 47361).start()
        // This is the same command 1 as in startStream, sent by hand to the second view.
        manager.receiveCommand(view, 1, JavaOnlyArray.of("brush-6", "127.0.0.1", "47361", 0))
        waitFor(10, "the second screen's first frame") { Commands.EVENT_RECEIVED_FIRST_FRAME in own }
        manager.receiveCommand(view, 2, JavaOnlyArray.of())
        waitFor(5, "the stop") { Commands.EVENT_STOP_STREAM in own && !camera!!.streaming }
    }

    @Test
    fun loadedModelReportsWhatItDetects() {
        val dir = Files.createTempDirectory("model").toFile()
        val model = File(dir, "yolov12.bin").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val labels = File(dir, "labels.txt").apply { writeText("plaque\ndiscoloration\ncavities\n") }
        // Command 0 loads the model file and the labels file, one label per line, before the
        // stream starts.
        command(0, model.path, labels.path)
        // The "prob" prop is the least score a detection keeps: above any score, frames show nothing.
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of("prob", 1.5)))
        startStream("brush-2", 47321, spot = true)
        waitFor(10, "the first frame") { Commands.EVENT_RECEIVED_FIRST_FRAME in codes() }
        // A second of streaming with the main looper idled gives any detection time to appear;
        // none does at 1.5.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Commands.EVENT_DETECT_OBJECT !in codes())
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of("prob", 0.5)))
        // Lowering prob while the stream runs takes effect without restarting the stream.
        waitFor(10, "a detection") { Commands.EVENT_DETECT_OBJECT in codes() }
        assertEquals(1, events().first { it.getInt("code") == Commands.EVENT_DETECT_OBJECT }.getMap("data")!!.getInt("junBanCount"))
        // A detection's text is its label from the app's strings.
        assertEquals("蛀牙", DataStreamProcessHelper.buildConfig.text(DetectionObject(0f, 0f, 1f, 1f, 2, 0.9f)))
    }

    @Test
    fun startStreamWithABadAddressContactsNoDevice() {
        camera = ToothbrushCamera("brush-5", 47351).start()
        command(1, "brush-5", "127.0.0.256", "47351", 0)
        command(1, "brush-5", "127.0.0.1", "port", 0)
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        // After 1.5 s, the camera has received no command, and no event has reached JS.
        assertEquals(listOf<String>(), camera!!.commands.toList())
        assertEquals(listOf<Int>(), codes())
    }

    @Test
    fun recordWritesTheFramesToAnMp4() {
        // The registered AVC encoder copies each input buffer straight to output, with input and
        // output buffers of 640*480*2 bytes.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(640 * 480 * 2, 640 * 480 * 2) { input, output -> output.put(input) })
        val mp4 = File(Files.createTempDirectory("record").toFile(), "brush.mp4")
        startStream("brush-3", 47331)
        waitFor(10, "the first frame") { Commands.EVENT_RECEIVED_FIRST_FRAME in codes() }
        // Command 7 starts recording to this path, and command 8 stops it about a second later.
        command(7, mp4.path)
        Thread.sleep(1000)
        command(8)
        // The recording counts as written once the file passes 640*480 = 307200 bytes.
        waitFor(10, "the recording") { mp4.length() > 640 * 480 }
    }

    @Test
    fun streamWithoutFramesTimesOut() {
        // With frames = false the camera answers but sends no frames, so only the stream timeout
        // can end the wait.
        startStream("brush-4", 47341, frames = false)
        waitFor(15, "the stream timeout") { Commands.EVENT_STREAM_TIMEOUT in codes() }
        // the device may announce itself more than once before the stream starts
        val started = codes().indexOf(Commands.EVENT_START_STREAM_SUCCESS)
        // indexOf gives the first start event. The range 0 until excludes -1, so the stream must
        // have started, and it must have started before it timed out.
        assertTrue(started in 0 until codes().indexOf(Commands.EVENT_STREAM_TIMEOUT))
        assertTrue(Commands.EVENT_RECEIVED_FIRST_FRAME !in codes())
    }
}
