/*
 * Merges the .ts segment files found under a directory tree into MP4 videos with FFmpegKit and
 * publishes each result to shared media storage. startMerging walks the tree on an IO coroutine
 * and merges each directory that directly holds .ts files, one after another. A two-permit
 * semaphore and a generation counter are shared with cancelAll, which bumps the counter so that
 * pending directories are skipped. mergeDirectory orders the segments by number, writes an FFmpeg
 * concat list, runs a stream-copy merge with a ten-minute timeout and then saves the MP4. Temp
 * files and source segments are deleted only after a successful save.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.util

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Stack
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object VideoUtil {
    /**
     * The permits are shared by every startMerging call, but each call merges its own directories
     * one at a time, so the cap of two applies only when several calls overlap.
     */
    private val semaphore = Semaphore(2) // 最多同时执行两个合并任务
    private val activeJobs = AtomicInteger(0)  // 活跃作业计数器
    /**
     * startMerging reads this value when it is called and compares it before each directory, so
     * any cancelAll made after that point stops the remaining directories.
     */
    private val generation = AtomicInteger(0)
    private val TAG = "TXVodPlayerManager";

    /**
     * The cancelled FFmpeg session still ends with a non-success code, so mergeDirectory throws
     * and startMerging logs it. The loop then sees the new generation and returns.
     */
    fun cancelAll() {
        FFmpegKit.cancel()
        activeJobs.set(0)
        // Stops loops already running from starting further merges; later calls start afresh.
        generation.incrementAndGet()
    }

    /**
     * Depth-first walk with an explicit stack, which avoids recursion depth limits. A directory
     * qualifies only for .ts files directly inside it, matched case-insensitively, and the root
     * itself can qualify. Directories whose listFiles returns null are skipped.
     */
    private fun findTsDirectories(rootDir: File): List<File> {
        val result = mutableListOf<File>()
        val stack = Stack<File>().apply { push(rootDir) }

        while (stack.isNotEmpty()) {
            val currentDir = stack.pop()

            // 检查当前目录是否有.ts文件
            if (currentDir.listFiles()?.any { it.isFile && it.name.endsWith(".ts", true) } == true) {
                result.add(currentDir)
            }

            // 收集所有子目录
            currentDir.listFiles()?.filter { it.isDirectory }?.forEach { dir ->
                stack.push(dir)
            }
        }

        return result
    }

    fun startMerging(context: Context, rootDir: File) {
        // Read before launch, so a cancelAll issued right after this call still stops this run.
        val gen = generation.get()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val dirsToProcess = findTsDirectories(rootDir)
                if (dirsToProcess.isEmpty()) {
                    Log.w(TAG, "startMerging: 未找到可合并的TS文件")
                    return@launch
                }

                dirsToProcess.forEachIndexed { index, dir ->
                    if (generation.get() != gen) return@launch
                    // This is a blocking Java semaphore, so it holds an IO thread while waiting.
                    // The release in finally keeps a failed merge from leaking a permit, and the
                    // loop goes on to the next directory.
                    semaphore.acquire()
                    activeJobs.incrementAndGet()
                    try {
                        val uri = mergeDirectory(context, dir)
                        Log.e(TAG,"forEachIndexed uri = $uri")
                    }catch (e: Exception){
                        Log.e(TAG,"startMerging forEachIndexed e = ${e.message}")
                    } finally {
                        semaphore.release()
                        activeJobs.decrementAndGet()
                    }

                }
                Log.w(TAG,"startMerging done")
            }catch (e: Exception){
                Log.e(TAG,"startMerging  e = ${e.message}")
            }


        }
    }

    @SuppressLint("SuspiciousIndentation")
    private suspend fun mergeDirectory(context: Context, dir: File): Uri? = withContext(Dispatchers.IO) {
        try {
            // Null only when the directory cannot be listed; in that case nothing is written or
            // deleted.
            val tsFileList = getSortedTsFiles(dir) ?: return@withContext null
            // 生成带时间戳的合并文件名
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault())
                .format(Date())
            // Names have millisecond resolution, so merges run one after another get distinct
            // names.
            val mergedFileName = "merged_$timestamp.mp4"
            val tempOutput = createTempOutputFile(context, mergedFileName)

            val concatFile = createConcatFile(context, tsFileList)

            val command = buildFFmpegCommand(concatFile, tempOutput)

            // 执行超时时间为10分钟
            val returnCode = withTimeoutOrNull(10.minutes.inWholeMilliseconds) {
                // Turns FFmpegKit's async callback into a suspend result, using -1 when the
                // session has no return code.
                suspendCancellableCoroutine<Int> { cont ->
                    val session = FFmpegKit.executeAsync(command.joinToString(" ")) { s ->
                        cont.resume(s.returnCode?.value ?: -1)
                    }
                    // When the timeout cancels this coroutine, only this session is cancelled, so
                    // FFmpeg does not keep writing the output.
                    cont.invokeOnCancellation { FFmpegKit.cancel(session.sessionId) }
                }
            }
            if(returnCode == null){
                Log.e(TAG,"mergeDirectory: FFmpeg合并操作超时")
                throw RuntimeException("合并操作超时")
            }

            // ReturnCode.SUCCESS is 0, and FFmpeg's cancel and error codes are non-zero.
            if (returnCode != ReturnCode.SUCCESS) {
                Log.e(TAG,"mergeDirectory: FFmpeg 执行失败: $returnCode")
                throw IllegalStateException("FFmpeg 执行失败: $returnCode")
            }
            Log.i(TAG,"mergeDirectory: FFmpeg 执行成功: $returnCode")
            // Cleanup runs only after FFmpeg reports success and the video is saved. Any earlier
            // exception or failed save leaves the source .ts files in place.
            saveToPublicStorage(context, tempOutput, mergedFileName).also {
                if (it != null) {
                    cleanTempFiles(concatFile, tempOutput)
                    // Removes only the .ts files directly in this directory.
                    deleteTsFiles(dir)
                    Log.w(TAG,"deleteTsFiles:")
                }
            }
        }catch (e: Exception){
            Log.e(TAG,"mergeDirectory: FFmpeg 执行失败 e = ${e.message}")
           throw e
        }
    }

    /**
     * The name carries the millisecond timestamp, and any leftover file with the same name is
     * removed first.
     */
    private fun createTempOutputFile(context: Context, mergedFileName: String): File {
        return File(context.cacheDir, "temp_$mergedFileName").apply {
            if (exists()) delete()
        }
    }

    /**
     * -y overwrites the output, and the concat demuxer reads the list file. -safe 0 permits
     * absolute paths in the list, -c copy joins the streams without re-encoding, and faststart
     * moves the index to the front of the MP4.
     */
    private fun buildFFmpegCommand(concatFile: File, output: File): Array<String> {
        return arrayOf(
            "-y",
            "-f", "concat",
            "-safe", "0",
            "-i", concatFile.absolutePath,
            "-c", "copy",
            "-movflags", "faststart",
            output.absolutePath
        )
    }

    /**
     * Writes one "file '<path>'" line per segment, in list order. A single quote closes the
     * quoting, adds an escaped quote and reopens it, so /a/it's.ts becomes file '/a/it'\''s.ts'.
     */
    private fun createConcatFile(context: Context, fileList: List<File>): File {
        return File.createTempFile("concat_", ".txt", context.cacheDir).apply {
            // 使用 BufferedWriter 提升写入效率
            OutputStreamWriter(FileOutputStream(this), Charsets.UTF_8).buffered().use { writer ->
                fileList.forEach {
                    val escapedPath = it.absolutePath
                        .replace("'", "'\\''")
                        .replace("\n", "\\n")
                    writer.write("file '$escapedPath'\n")
                }
            }
        }
    }

    /**
     * Numeric ordering puts seg9.ts before seg10.ts, where a plain string sort would not. sortedBy
     * is stable, so equal numbers keep listFiles order.
     */
    private fun getSortedTsFiles(dir: File): List<File>? {
        return dir.listFiles { file ->
            file.isFile && file.name.endsWith(".ts", true)
        }?.sortedBy { extractNumberFromName(it.name) }
    }

    /**
     * Only the first digit run counts, so 720p_seg3.ts sorts as 720. A name with no digits sorts
     * as 0, ahead of the others.
     */
    private fun extractNumberFromName(name: String) = with(Pattern.compile("\\d+")) {
        // Digit runs of any length are compared as whole numbers.
        matcher(name).takeIf { it.find() }?.group()?.toBigInteger() ?: BigInteger.ZERO
    }

    /**
     * Failed deletes are ignored, since cleanup must not undo a save that already succeeded.
     */
    private fun cleanTempFiles(vararg files: File) {
        files.forEach { file ->
            try {
                if (file.exists()) file.delete()
            } catch (e: SecurityException) {
            }
        }
    }

    /**
     * Returns how many .ts files were actually deleted. A file whose delete fails counts as 0.
     */
    private fun deleteTsFiles(dir: File): Int {
        if (!dir.isDirectory) return 0

        return dir.listFiles()?.map { file ->
            when {
                file.isDirectory -> {
                    0 // 子目录中的TS文件由其各自的合并任务处理
                }
                file.isFile -> {
                    if (file.name.endsWith(".ts", ignoreCase = true)) {
                        val deleted = file.delete()
                        if (deleted) 1 else 0
                    } else 0
                } else -> 0
            }
        }?.sum() ?: 0
    }


    fun saveToPublicStorage(context: Context, tempFile: File, fileName: String): Uri? {
        Log.d(TAG, "saveToPublicStorage: fileName = $fileName tempFile = ${tempFile.absolutePath}")
        // Q is API 29, where scoped storage expects writes to go through MediaStore rather than
        // direct paths.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveViaMediaStore(context, fileName, tempFile)
        } else {
            saveViaLegacyMethod(context, fileName, tempFile)
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveViaMediaStore(context: Context, fileName: String, tempFile: File): Uri? {
        // 定义文件所在的相对路径
        val directory = "${Environment.DIRECTORY_DCIM}${File.separator}Feeder"

        val resolver = context.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.Video.Media.TITLE, fileName)
            put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")

            // 设置自定义相对路径
            put(MediaStore.Video.Media.RELATIVE_PATH, directory)

            // While pending, the new entry is hidden from other apps; it is cleared only after the
            // bytes are copied.
            put(MediaStore.Video.Media.IS_PENDING, 1)  // 标记为挂起状态
        }

        // If insert returns null, the save reports null and the caller keeps the source segments.
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)?.run {
            try {
                resolver.openOutputStream(this)?.use { output ->
                    FileInputStream(tempFile).use { input ->
                        input.copyTo(output)
                    }
                }
                contentValues.clear()
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                resolver.update(this, contentValues, null, null)
                Log.i(TAG,"saveViaMediaStore done")
                this
            } catch (e: Exception) {
                // Removes the half-written pending row, then asks the media scanner to scan the
                // cached temp file.
                resolver.delete(this, null, null)
                Log.e(TAG,"saveViaMediaStore failed : ${e.message}")
                notifyGalleryRefresh(context, tempFile)
                null
            }
        }
    }

    /**
     * scanFile runs asynchronously. The callback logs only when a Uri results, and the "done" line
     * is logged as soon as the request is made, before the scan finishes.
     */
    fun notifyGalleryRefresh(context: Context, file: File){
        MediaScannerConnection.scanFile(
            context,
            arrayOf(file.absolutePath),
            null
        ) { path, uri ->
            uri?.also {
                Log.d("TXAVVideoPlayer", "notifyGalleryRefresh File scanned: $it")
            }
        }
        Log.w("TXAVVideoPlayer","notifyGalleryRefresh done ")
    }

    /**
     * Used below API 29: the file is copied straight into the public Movies folder, which is
     * created if missing. A null result means the folder could not be made or the copy failed.
     */
    private fun saveViaLegacyMethod(context: Context, fileName: String, tempFile: File): Uri? {
        val publicDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_MOVIES
        )
        if (!publicDir.exists() && !publicDir.mkdirs()) return null
       // One-element path array handed to scanFile once the copy succeeds.
       var outFilePath = arrayOf("")
        val outputFile = File(publicDir, fileName)
        try {
            tempFile.copyTo(outputFile, overwrite = true)

            // 主动扫描文件
             outFilePath[0] = outputFile.absolutePath
            MediaScannerConnection.scanFile(
                context,
                outFilePath,
                arrayOf("video/mp4"),
                null
            )
            Log.i("TXAVVideoPlayer", "saveViaLegacyMethod scanFile done")
            return Uri.fromFile(outputFile)
        }catch (e: Exception){
            Log.e("TXAVVideoPlayer", "saveViaLegacyMethod failed : ${e.message}")
            notifyGalleryRefresh(context, tempFile)
            return null
        }
    }

}
