/*
 * Logs through LogUtil, flushes and closes it, then reads the xlog file under filesDir. The
 * expected lines show that d is filtered out while i is written, and that flush and close each add
 * an E line. Nothing written after close reaches the file, and LOG_INIT is false afterwards.
 */
package android.dreame.module.util

import android.dreame.module.task.LogModuleInitTask
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** LogUtil writes to the log file that the app's LogModuleInitTask opened, and stops once closed. */
@RunWith(RobolectricTestRunner::class)
class LogUtilTest {
    @Test
    fun writesInfoAndAboveToTheLogFileUntilClosed() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "xlog/app.xlog")
        LogUtil.i("Pairing", "started")
        LogUtil.d("Pairing", "below the level")
        LogUtil.flush("Pairing")
        LogUtil.close()
        LogUtil.e("Pairing", "after close")
        assertFalse(LogModuleInitTask.LOG_INIT)
        // Keeps what follows the first space of each line, so the expected strings start at the
        // level letter.
        val lines = file.readLines().map { it.substringAfter(' ') }
        assertEquals(listOf("I/Pairing: started", "E/Pairing: flush log to file", "E/close: close log to file"), lines)
    }
}
