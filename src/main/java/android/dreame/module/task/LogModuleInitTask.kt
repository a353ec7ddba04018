package android.dreame.module.task

import android.content.Context
import com.tencent.mars.xlog.Log
import java.io.File

/**
 * Opens the app's log file (Tencent Mars xlog, under filesDir/xlog); LogUtil writes to it once
 * LOG_INIT is set.
 */
class LogModuleInitTask {
    fun run(context: Context) {
        Log.appenderOpen(File(context.filesDir, "xlog").absolutePath, "app")
        LOG_INIT = true
    }

    companion object {
        @JvmStatic
        @Volatile
        var LOG_INIT = false

        fun logClose() {
            LOG_INIT = false
            Log.appenderClose()
        }

        fun logFlush() {
            Log.appenderFlush()
        }
    }
}
