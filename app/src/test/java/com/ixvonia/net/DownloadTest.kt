/*
 * Downloads files through NetClient from a StubHttpServer that serves a temporary www folder, into
 * tmp/dl, using a NetConfigurator named "download". download builds the request, records every
 * progress value, and waits on the main looper until success or error stores an outcome. The first
 * test checks a full download, its bytes, its last progress value and the NetDatabase row for its
 * URL. The second cuts ranged responses to force a failure, then checks that the next download
 * resumes from a stored offset.
 */
package com.ixvonia.net

import com.ixvonia.awaitMain
import com.ixvonia.net.config.NetConfigurator
import com.ixvonia.net.data.NetDatabase
import java.io.File
import java.util.concurrent.Executors
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.server.StubHttpServer

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var server: StubHttpServer
    private lateinit var base: String
    /**
     * Seeded with 7, so every run serves the same 40,000 bytes; progress must report this size as
     * total.
     */
    private val content = Random(7).nextBytes(40_000)
    /**
     * configure() runs once in the field initializer, before any download uses config.
     */
    private val config = NetConfigurator("download").apply {
        putConfig(103, RuntimeEnvironment.getApplication()).configure()
    }

    @Before
    fun setUp() {
        server = StubHttpServer(tmp.newFolder("www"))
        base = server.start()
    }

    @After
    fun tearDown() = server.stop()

    private fun download(name: String, progress: MutableList<Long>): Any {
        var outcome: Any? = null
        // The file keeps the URL's last segment as its name, so a.bin lands in dl/a.bin.
        NetClient.builder().url(base + name).downloadDir(tmp.root.path + "/dl/").setNetConfig(config)
            .progress { current, total, _ -> assertEquals(content.size.toLong(), total); progress.add(current) }
            .success { outcome = it }.error { outcome = it }
            .build().download()
        // Success gives a message string and error a Throwable; either ends the wait.
        awaitMain { outcome != null }
        return outcome!!
    }

    @Test
    fun downloadReportsProgressAndCompletionAndKeepsItsRow() {
        File(tmp.root, "www/a.bin").writeBytes(content)
        val progress = ArrayList<Long>()
        assertEquals("download complete", download("a.bin", progress))
        assertArrayEquals(content, File(tmp.root, "dl/a.bin").readBytes())
        assertEquals(content.size.toLong(), progress.last())
        // The DAO query runs on a separate single thread, and get() blocks until it returns.
        val row = Executors.newSingleThreadExecutor().submit<Any?> {
            NetDatabase.instance.downloadDao().query(base + "a.bin")
        }.get()
        assertNotNull(row)
    }

    @Test
    fun aCutSegmentReportsAnErrorAndTheNextDownloadResumesFromTheStoredRange() {
        File(tmp.root, "www/b.bin").writeBytes(content)
        // With cut ranges on, the first download must end in the error callback with a Throwable.
        server.setCutRanges(true)
        assertTrue(download("b.bin", ArrayList()) is Throwable)
        server.setCutRanges(false)
        val progress = ArrayList<Long>()
        assertEquals("download complete", download("b.bin", progress))
        assertArrayEquals(content, File(tmp.root, "dl/b.bin").readBytes())
        // Three recorded requests are skipped; the fourth must carry a Range header, and
        // "bytes=20000-" would give 20000 as the resume offset.
        repeat(3) { server.takeRequest() }
        val resumed = server.takeRequest().getHeader("Range")!!.removePrefix("bytes=").substringBefore("-").toLong()
        assertTrue("resumed at $resumed", resumed > 0 && resumed < content.size)
        // The resumed download's first progress value is above the offset, so counting continues
        // from the stored bytes instead of restarting at 0.
        assertTrue(progress.first() > resumed)
    }
}
