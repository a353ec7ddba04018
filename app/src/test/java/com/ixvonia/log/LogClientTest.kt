/*
 * The first test logs through ULog before and after reconfiguring LogClient.instance with a tag,
 * the INFO level, thread names and a temporary folder. It then closes the client and reads the
 * single file written there. Expected lines have the form "I/Smart: [thread] message", and an
 * error's stack trace follows its message on the next line. The second test checks checkNotNull:
 * with a null second value it returns false and skips the block, and with both values set it runs
 * the block and returns true.
 */
package com.ixvonia.log

import android.util.Log
import com.ixvonia.log.my_log.checkNotNull
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogClientTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun messagesAtOrAboveTheLevelReachTheLogFile() {
        // LocalApplication built the client at start: the log goes to filesDir/log until a path is set.
        ULog.i("started")
        // Before a path is set, the message lands in the one file under filesDir/log.
        assertTrue(File(RuntimeEnvironment.getApplication().filesDir, "log").listFiles()!!.single().readText().contains("started"))
        // build applies the chained settings, so every later message goes to tmp.root.
        LogClient.instance.tag("Smart").logLevel(Log.INFO).showThread(true).filePath(tmp.root.path)
            .build(RuntimeEnvironment.getApplication())
        // Debug is below INFO, so "hidden" must not appear in the file.
        ULog.d("hidden")
        ULog.i("shown")
        ULog.e("failed", IllegalStateException("boom"))
        // The file is read only after close.
        LogClient.instance.close()
        val text = tmp.root.listFiles()!!.single().readText()
        assertFalse(text.contains("hidden"))
        assertTrue(text, text.contains("I/Smart: [${Thread.currentThread().name}] shown"))
        assertTrue(text, text.contains("E/Smart: [${Thread.currentThread().name}] failed\njava.lang.IllegalStateException: boom"))
    }

    @Test
    fun checkNotNullRunsOnlyWhenBothAreSet() {
        var seen = ""
        assertFalse(checkNotNull("a", null as String?) { a, b -> seen = a + b })
        assertTrue(checkNotNull("a", "b") { a, b -> seen = a + b })
        assertEquals("ab", seen)
    }
}
