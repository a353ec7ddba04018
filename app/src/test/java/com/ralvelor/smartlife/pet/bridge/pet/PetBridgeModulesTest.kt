/*
 * Runs the share, screenshot and audio-recorder native modules on Robolectric as the app's React
 * package builds them, plus the local sound player. Modules answer through a Callback or a Promise
 * whose arguments are queued. next() pumps the paused main looper while it polls, because answers
 * come from main-thread tasks or from worker threads. Files live in the app's cache folder, the
 * screenshot module finds views through the shadow UI manager's tag map, and recorder events are
 * read from ShadowReactContext's call log. Both static maps are emptied after every test.
 */
package com.ralvelor.smartlife.pet.bridge.pet

import com.mivaro.smartlife.shadows.ShadowReactContext
import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.dreame.module.AppReactPackage
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.mivaro.smartlife.shadows.ShadowNativeMaps
import com.ralvelor.smartlife.pet.bridge.pet.util.AudioPlaybackManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** JS's "DMShareModule", "DMScreenshotModule" and GMUlifeModule's recorder from the app's ReactPackage, and the local sound player. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeMaps.Map_::class, ShadowNativeMaps.NativeMap_::class, ShadowReactContext::class,
    PetShadows.ShadowUIManagerModule::class, PetShadows.ShadowNativeViewHierarchyManager::class])
/**
 * JUnit makes a new instance for each test, so the context, modules, activity and queue below
 * start fresh; only the static maps outlive a test.
 */
class PetBridgeModulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val reactContext = ReactApplicationContext(app)
    private val modules = AppReactPackage().createNativeModules(reactContext)
    /**
     * Resuming the host with a started activity gives the modules an activity to launch intents
     * from, and the share tests read those intents back from its shadow.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().also { reactContext.onHostResume(it) }
    private val answers = LinkedBlockingQueue<List<Any?>>()
    /**
     * Each callback invocation becomes one list in the queue, in call order, so next() returns
     * answers oldest first.
     */
    private val callback = Callback { args -> answers.add(args.toList()) }

    @After
    fun clear() {
        // Emptying the static tag map and call log keeps one test's views and emitted events from
        // being seen by the next.
        PetShadows.ShadowUIManagerModule.views.clear()
        ShadowReactContext.calls.clear()
    }

    /**
     * single() fails the test if the package registers no module of that type or more than one.
     */
    private inline fun <reified T> module(): T = modules.filterIsInstance<T>().single()

    /** The next answer, with the main thread run (and its clock moved on) while it is awaited. */
    private fun <T> next(queue: LinkedBlockingQueue<T>): T {
        // Each of up to 600 rounds moves the paused main looper on by 50 ms, runs the tasks due by
        // then, and waits up to 10 ms of real time. A missing answer therefore fails after 30 s of
        // looper time and at least 6 s of wall time.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            queue.poll(10, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no answer")
    }

    private fun png(name: String) = File(app.cacheDir, name).apply {
        FileOutputStream(this).use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A microphone that gives 16 kHz 16-bit mono as fast as it is spoken: a 440 Hz tone. */
    private val microphone = object : ShadowAudioRecord.AudioRecordSource {
        // The sample counter persists across reads, so the sine keeps its phase from one buffer to
        // the next.
        private var sample = 0
        override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
            // 16 000 samples of 2 bytes is 32 bytes per millisecond, so a 3 200-byte read sleeps
            // 100 ms and data arrives at a live device's pace.
            Thread.sleep(sizeInBytes / 32L)
            // Steps over 16-bit sample pairs. The end bound keeps i + 1 inside the requested
            // range: offset 0 with size 4 writes the pairs at 0 and 2, and an odd size leaves its
            // last byte untouched.
            for (i in offsetInBytes until offsetInBytes + sizeInBytes - 1 step 2) {
                val v = (Math.sin(2 * Math.PI * 440 * sample++ / 16000) * 8000).toInt()
                audioData[i] = v.toByte(); audioData[i + 1] = (v shr 8).toByte()
            }
            return sizeInBytes
        }
    }

    /**
     * The module starts a chooser, so the shared intent is the chooser's EXTRA_INTENT; the test
     * fails if no chooser was started or it has no inner intent.
     */
    private fun chosen(): Intent = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!

    @Test
    fun shareImageHandsTheFileToAChooserThroughTheAppsFileProvider() {
        val share = module<DMShareModule>()
        share.shareImage("file://" + png("photo.png").path, "Share", callback)
        val sent = chosen()
        assertEquals(Intent.ACTION_SEND, sent.action)
        val uri = sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.mivaro.smartlife.fileprovider", uri.authority)

        share.shareImage(File(app.cacheDir, "none.png").path, "Share", callback)
        assertEquals(listOf(false, "Image not found"), next(answers))
    }

    @Test
    fun shareTextOpensAChooserAndAnswersSuccess() {
        module<DMShareModule>().shareText("hello", "Subject", callback)
        assertEquals("hello", chosen().getStringExtra(Intent.EXTRA_TEXT))
        val (ok, detail) = next(answers)
        assertEquals(true, ok)
        assertEquals(mapOf("success" to true, "message" to "Share completed successfully"), ShadowNativeMaps.values(detail))
    }

    @Test
    fun saveImageToAlbumInsertsTheImageIntoTheGalleryAndDropsTheSource() {
        val file = png("album.png")
        val bytes = file.readBytes()
        val saved = ByteArrayOutputStream()
        // The next insert gets id 1, so the gallery row's URI is the images URI with 1 appended.
        // The next line binds that URI to an in-memory stream that captures the bytes written.
        shadowOf(app.contentResolver).setNextDatabaseIdForInserts(1)
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved)
        module<DMShareModule>().saveImageToAlbum(file.path, "Pets", callback)
        assertEquals(listOf(true, "true"), next(answers))
        assertArrayEquals(bytes, saved.toByteArray())
        val values = shadowOf(app.contentResolver).insertStatements.single().contentValues
        assertEquals("Pictures/Pets", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertFalse(file.exists())

        module<DMShareModule>().saveImageToAlbum(png("again.png").path, "Pets/Cats", callback)
        assertEquals(listOf(false, "albumName is illegal"), next(answers))
    }

    @Test
    fun captureViewWithTagSavesTheViewIntoTheCache() {
        val view = View(activity).apply { setBackgroundColor(Color.RED) }
        activity.setContentView(view, ViewGroup.LayoutParams(40, 30))
        // Running the main looper lays the view out at 40×30, so it has a size to draw.
        shadowOf(Looper.getMainLooper()).idle()
        PetShadows.ShadowUIManagerModule.views[7] = view
        val screenshot = module<DMScreenshotModule>()

        screenshot.captureViewWithTag(7, JavaOnlyMap.of("format", "jpg", "quality", 0.8), callback)
        val (ok, path) = next(answers)
        assertEquals(true, ok)
        assertTrue(path as String, path.startsWith(File(app.cacheDir, "screenshots").path) && path.endsWith(".jpg"))
        assertEquals(40, BitmapFactory.decodeFile(path).width)

        screenshot.captureViewWithTag(8, JavaOnlyMap(), callback)
        assertEquals(listOf(false, "View not found"), next(answers))
    }

    @Test
    fun audioRecordResolvesWithTheMp3AndReportsProgress() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(microphone)
        val results = LinkedBlockingQueue<List<Any?>>()
        // Resolve and reject both feed one queue, so next() sees whichever outcome comes first.
        val promise = PromiseImpl({ results.add(it.toList()) }, { results.add(it.toList()) })
        val pet = module<DMUlifeModule>()
        pet.audioRecord(JavaOnlyMap.of("recordTime", 1), promise)
        val path = next(results).single() as String
        assertTrue(path, path.endsWith(".mp3") && path.contains("audio_record") && File(path).length() > 0)
        // Progress reaches JS as an emit call that ShadowReactContext records together with the
        // event name.
        assertTrue(ShadowReactContext.calls.any { it[0] == "emit" && it[1] == "onAudioRecordProgress" })

        pet.audioStopRecord(PromiseImpl({ results.add(it.toList()) }, { results.add(it.toList()) }))
        // With no recording running, stopping rejects, and the rejection's map carries the code
        // NOT_RECORDING.
        assertEquals("NOT_RECORDING", ShadowNativeMaps.values(next(results).single())["code"])
    }

    @Test
    fun aLocalSoundPlaysAndPausesAndAMissingOneIsAnError() {
        val file = File(app.cacheDir, "bark.mp3").apply { writeBytes(ByteArray(16)) }
        // The shadow player needs media info for the path: 1000 ms long with no preparation delay,
        // so the 16 placeholder bytes are never decoded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        val player = AudioPlaybackManager.getInstance()
        val outcomes = mutableListOf<String>()
        player.play(file.path, { outcomes.add("started") }, { outcomes.add(it) })
        assertTrue(player.pause())
        player.play(File(app.cacheDir, "none.mp3").path, { outcomes.add("started") }, { outcomes.add(it) })
        // Only the first play reports started; the missing file reports the player's message
        // followed by its path.
        assertEquals(listOf("started", "文件不存在: " + File(app.cacheDir, "none.mp3").path), outcomes)
        player.release()
    }
}
