/*
 * Tests FtpManager's upload and download against a local FTP server whose root is a folder inside
 * a JUnit temporary folder, so each upload's result can be checked as a plain file. Each test
 * starts its own server through start, which keeps it for tearDown to stop, and the writable flag
 * decides whether that server accepts uploads.
 */
package com.ixvonia.sdk.core.ftp

import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubFtpServer

@RunWith(RobolectricTestRunner::class)
class FtpManagerTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private var server: StubFtpServer? = null
    /**
     * A seeded Random, so the 250,000-byte payload is the same on every run.
     */
    private val content = Random(5).nextBytes(250_000)

    private fun start(writable: Boolean): Int =
        StubFtpServer(tmp.newFolder("ftp"), "user", "secret", writable).also { server = it }.start()

    @After
    fun tearDown() {
        server?.stop()
    }

    @Test
    fun uploadThenResumedDownloadWithMd5Check() = runBlocking {
        val port = start(true)
        val local = tmp.newFile("fw.bin").apply { writeBytes(content) }
        var uploaded = false
        // uploaded is asserted straight after this call, so the success callback must run before
        // upload returns; any failure is rethrown to fail the test.
        FtpManager.upload("127.0.0.1", port, "user", "secret", local.path, "fw.bin", "/ota/v2", { uploaded = true }, { throw it })
        assertTrue(uploaded)
        // The remote folder /ota/v2 did not exist under the fresh server root, so the upload has
        // to create it.
        assertArrayEquals(content, File(tmp.root, "ftp/ota/v2/fw.bin").readBytes())

        // A partial file from an earlier try: the download resumes after it.
        val saveDir = tmp.newFolder("save")
        // The first 100,000 of the 250,000 bytes are already saved locally under the same name.
        File(saveDir, "fw.bin").writeBytes(content.copyOf(100_000))
        val progress = ArrayList<Long>()
        var saved: String? = null
        FtpManager.download("127.0.0.1", port, "user", "secret", "/ota/v2", "fw.bin", saveDir.path,
            FtpManager.encryptMD5File2String(local)!!, { current, _ -> progress.add(current) }, { saved = it }, { throw it })
        assertEquals(File(saveDir, "fw.bin").path, saved)
        assertArrayEquals(content, File(saveDir, "fw.bin").readBytes())
        assertTrue(progress.first() in 200_000L until 201_024L)
    }

    @Test
    fun refusedUploadAndRefusedLoginReportFailure() = runBlocking {
        val port = start(false)
        val local = tmp.newFile("log.txt").apply { writeText("log") }
        val errors = ArrayList<Exception>()
        var uploaded = false
        // The first upload is refused because the server is read-only, the second because the
        // password is wrong; each must report through the error callback and neither through
        // success.
        FtpManager.upload("127.0.0.1", port, "user", "secret", local.path, "log.txt", "/", { uploaded = true }, { errors.add(it) })
        FtpManager.upload("127.0.0.1", port, "user", "wrong", local.path, "log.txt", "/", { uploaded = true }, { errors.add(it) })
        assertFalse(uploaded)
        assertEquals(2, errors.size)
        // Neither try leaves the file at the server root.
        assertFalse(File(tmp.root, "ftp/log.txt").exists())
    }

    @Test
    fun aServerPathThatCannotBeEnteredFailsTheUpload() = runBlocking {
        val port = start(true)
        // A file takes the folder's name, so the folder can be neither entered nor made.
        File(tmp.root, "ftp/logs").writeText("not a folder")
        val local = tmp.newFile("log.txt").apply { writeText("log") }
        val errors = ArrayList<Exception>()
        var uploaded = false
        FtpManager.upload("127.0.0.1", port, "user", "secret", local.path, "log.txt", "/logs", { uploaded = true }, { errors.add(it) })
        assertFalse(uploaded)
        // Exactly one error is reported, and the file is not placed at the root instead.
        assertEquals(1, errors.size)
        assertFalse(File(tmp.root, "ftp/log.txt").exists())
    }
}
