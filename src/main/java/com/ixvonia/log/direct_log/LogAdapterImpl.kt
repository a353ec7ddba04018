/*
 * Filters each message by level, prints it to Logcat, then formats a timestamped line and appends
 * it to the current log file. write and close share the adapter's lock, so lines from different
 * threads never interleave, and rotation, cleanup in nextFile and closing run one at a time.
 */
package com.ixvonia.log.direct_log

import android.util.Log
import com.ixvonia.log.ILogAdapter
import com.ixvonia.log.LogClient
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The default adapter that LogClient.build loads by name: each message goes straight to Logcat
 * and is appended to a daily file under LogClient's current filePath (filesDir/log when unset). A file that
 * reaches logSize continues in name_1.log, name_2.log, ...; files older than maxDay days, then the
 * oldest beyond totalSize, are removed whenever a file is started.
 */
class LogAdapterImpl : ILogAdapter {
    private val client = LogClient.instance
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    private var file: File? = null
    private var writer: FileWriter? = null

    override fun log(level: Int, tag: String?, msg: String?, tr: Throwable?) {
        // A null logLevel falls back to VERBOSE; for example, a logLevel of INFO (4) drops DEBUG
        // (3).
        if (level < (client.logLevel ?: Log.VERBOSE)) return
        val logTag = tag ?: client.tag ?: "ULog"
        var text = if (client.showThread == true) "[${Thread.currentThread().name}] ${msg ?: ""}" else msg ?: ""
        if (tr != null) text += "\n" + Log.getStackTraceString(tr)
        Log.println(level, logTag, text)
        // The level letter is picked by index after clamping to 2..7: 6 gives E, and 9 clamps to 7
        // and gives A. SimpleDateFormat is not thread-safe, hence the lock.
        write("${synchronized(this) { timeFormat.format(Date()) }} ${"VVVDIWEA"[level.coerceIn(2, 7)]}/$logTag: $text\n")
    }

    @Synchronized
    private fun write(line: String) {
        try {
            val current = file
            val dir = File(client.filePath ?: File(client.getContext().filesDir, "log").path)
            // A new file is opened when none is open, the directory has changed, the day has
            // changed, or the file has reached logSize.
            if (current == null || current.parentFile != dir || !current.name.startsWith(dayFormat.format(Date()))
                || current.length() >= client.logSize) {
                close()
                file = nextFile(dir)
                writer = FileWriter(file, true)
            }
            writer?.apply { write(line); flush() }
        } catch (e: Exception) {
            Log.e("LogAdapterImpl", "write log failed", e)
        }
    }

    private fun nextFile(dir: File): File {
        dir.mkdirs()
        val files = dir.listFiles { f -> f.name.endsWith(".log") }.orEmpty().sortedBy { it.lastModified() }.toMutableList()
        // With maxDay 7, the cutoff is 604800000 ms before now.
        val oldest = System.currentTimeMillis() - client.maxDay * 24L * 3600 * 1000
        var total = files.sumOf { it.length() }
        while (files.isNotEmpty() && (files[0].lastModified() < oldest || total > client.totalSize)) {
            total -= files[0].length()
            files.removeAt(0).delete()
        }
        val day = dayFormat.format(Date())
        var index = 0
        var next = File(dir, "$day.log")
        // If day.log is full, day_1.log is tried, then day_2.log, until a missing or short file is
        // found.
        while (next.exists() && next.length() >= client.logSize) {
            next = File(dir, "${day}_${++index}.log")
        }
        return next
    }

    @Synchronized
    override fun close() {
        writer?.close()
        writer = null
        file = null
    }
}
