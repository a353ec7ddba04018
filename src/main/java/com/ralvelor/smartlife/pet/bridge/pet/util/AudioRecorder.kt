/*
 * Records microphone audio as 16 kHz mono 16-bit PCM into a temporary file and, when recording
 * stops, transcodes that file to MP3 with FFmpeg. startRecording claims a process-wide slot under
 * AUDIO_LOCK, opens an AudioRecord, starts a main-thread progress poll and launches an IO
 * coroutine that copies PCM buffers to the file while isRecording is true. stopRecording clears
 * that flag, stops the device, waits up to 3 s for the read job, releases the device, then
 * converts the file and reports a path, duration and optional error. The progress poll calls
 * stopRecording itself once maxDuration has elapsed. Progress and read-error callbacks run on the
 * main thread, while results from the stop path arrive on an IO thread.
 */
package com.ralvelor.smartlife.pet.bridge.pet.util

import android.Manifest
import android.dreame.module.GlobalMainScope
import android.dreame.module.LocalApplication
import android.dreame.module.util.LogUtil
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresPermission
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 录音工具类，支持 PCM 录制和转 MP3
 */
class AudioRecorder {
    /**
     * AUDIO_LOCK guards every read and write of activeRecorder, the instance that currently holds
     * the single recording slot, so two AudioRecorder objects cannot both record at once.
     */
    companion object {
        private const val TAG = "AudioRecorder"
        private val AUDIO_LOCK = Any()

        // 全局唯一的录音器实例（进程级保证）
        @Volatile
        private var activeRecorder: AudioRecorder? = null
        /**
         * The shared instance is created the first time SingletonHolder is touched, and the JVM
         * initializes that object only once.
         */
        fun getInstance(): AudioRecorder {
            return SingletonHolder.instance
        }

        object SingletonHolder {
            val instance = AudioRecorder()
        }
    }

    private var audioRecord: AudioRecord? = null
    /**
     * Shared flag read by the IO read loop, the progress runnable and stopRecording; setting it to
     * false is what ends the read loop.
     */
    private var isRecording = AtomicBoolean(false)
    private var recordingJob: Job? = null
    /**
     * Wall-clock start time in milliseconds, the base for progress values and every reported
     * duration.
     */
    private var startTime = AtomicLong(0)
    private var tempAudioFile: File? = null
    private var outputMp3File: File? = null
    private var listener: RecordingListener? = null
    /**
     * Limit in milliseconds, derived in startRecording from seconds.
     */
    private var maxDuration: Long = 0
    private var progressHandler: Handler? = null
    private var progressRunnable: Runnable? = null

    // 音频参数
    private val sampleRate = 16000
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    /**
     * Minimum size in bytes for these parameters, computed once at construction; it can be a
     * negative error constant, which startRecording checks.
     */
    private val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)

    // 录音结果回调接口
    interface RecordingListener {
        // 录制完成
        fun onSuccess(recordPath: String)

        // 录制失败
        fun onFailure(recordPath: String, duration: Double, errorMsg: String)

        // 录制进度回调（每 500ms 调用一次）
        fun onProgress(currentTime: Double, maxTime: Double)
    }

    init {
        // Bound to the main looper, so progress ticks and the automatic stop run on the main
        // thread whichever thread builds the recorder.
        progressHandler = Handler(Looper.getMainLooper())
    }

    /** 释放全局锁（如果是当前录音器） */
    private fun clearActive() {
        synchronized(AUDIO_LOCK) {
            // Clears the slot only if this instance holds it, so a failing call cannot erase
            // another recorder's claim.
            if (activeRecorder === this) activeRecorder = null
        }
    }

    /** PCM 转 MP3（使用 FFmpeg） */
    private fun convertPcmToMp3Byffmpeg(
        pcmFile: File,
        mp3File: File,
        onComplete: (Boolean, String?) -> Unit
    ) {
        // An absent or zero-length PCM file is reported as failure at once, without launching
        // FFmpeg.
        if (!pcmFile.exists() || pcmFile.length() == 0L) {
            onComplete(false, "PCM 文件不存在或为空")
            return
        }
        if (mp3File.exists()) mp3File.delete()
        mp3File.parentFile?.mkdirs()

        // The input is described as raw signed 16-bit little-endian mono at the capture rate,
        // since a raw PCM file carries no header; the output is encoded as MP3 at 64 kbit/s.
        val command = listOf(
            "-y",  // 覆盖
            "-f", "s16le",
            "-ar", sampleRate.toString(),
            "-ac", "1",
            "-i", pcmFile.absolutePath,
            "-acodec", "libmp3lame",
            "-b:a", "64k",
            mp3File.absolutePath
        ).joinToString(" ")

        // FFmpegKit.execute blocks until the transcode ends, so it runs on IO, and onComplete is
        // invoked on that IO thread.
        GlobalMainScope.launch(Dispatchers.IO) {
            try {
                val session = FFmpegKit.execute(command)
                // Success needs both a success return code and a non-empty output file.
                if (ReturnCode.isSuccess(session.returnCode)) {
                    // 验证输出文件
                    if (mp3File.exists() && mp3File.length() > 0) {
                        onComplete(true, null)
                    } else {
                        onComplete(false, "MP3 文件为空或不存在")
                    }
                } else {
                    val logs = session.failStackTrace ?: session.allLogsAsString
                    onComplete(false, "FFmpeg 转码失败: $logs")
                }
            } catch (e: Exception) {
                onComplete(false, "FFmpeg 调用异常: ${e.message}")
            }
        }
    }

    /** 释放录音器资源 */
    private fun releaseRecorder() {
        // 取消异步任务
        recordingJob?.let {
            // Cancelling does not interrupt the blocking read loop; that loop ends only when
            // isRecording is false or a read fails.
            if (it.isActive) it.cancel()
        }
        recordingJob = null

        // 释放 AudioRecord
        try {
            // Release errors are only logged, and the field is nulled so later calls do nothing.
            audioRecord?.release()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error releasing AudioRecord: ${e.message}")
        }
        audioRecord = null
    }

    // 启动进度更新
    private fun startProgressUpdates() {
        // Each tick reports elapsed seconds; for example 12.3 s into a 30 s limit it sends
        // onProgress(12.3, 30.0) and schedules itself again 500 ms later.
        progressRunnable = object : Runnable {
            override fun run() {
                // Returning without rescheduling ends the tick chain once recording stops or the
                // listener is gone.
                if (!isRecording.get() || listener == null) return

                val currentTime =
                    (System.currentTimeMillis() - startTime.get()) / 1000.0
                val maxDurationSeconds = maxDuration / 1000.0

                listener?.onProgress(currentTime, maxDurationSeconds)

                if (currentTime >= maxDurationSeconds) {
                    // On reaching the limit the result goes to the listener exactly as the public
                    // stopRecording does, and no further tick is scheduled.
                    stopRecording { recordPath, duration, errorMsg ->
                        if (errorMsg != null) {
                            listener?.onFailure(recordPath ?: "", duration, errorMsg)
                        } else {
                            listener?.onSuccess(recordPath ?: "")
                        }
                    }
                    return
                }

                progressHandler?.postDelayed(this, 500)
            }
        }

        // The first tick runs as soon as the main thread is free, giving an initial progress near
        // 0.0.
        progressHandler?.post(progressRunnable!!)
    }

    // 停止进度更新
    private fun stopProgressUpdates() {
        progressRunnable?.let {
            progressHandler?.removeCallbacks(it)
            progressRunnable = null
        }
    }

    /** AudioRecord 已启动 */
    fun isRecording(): Boolean = isRecording.get()

    /** 彻底释放 */
    fun release() {
        // stopRecording only starts asynchronous work, so the steps below run before its
        // conversion finishes and its result is discarded by the empty callback.
        if (isRecording.get()) {
            stopRecording { _, _, _ -> }
        }
        stopProgressUpdates()
        releaseRecorder()
        listener = null
        clearActive()
    }

    /**
     * 开始录音
     * @param maxTime 最大录制时长（秒）
     * @param listener 录音回调
     */
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    fun startRecording(
        maxTime: Double,
        listener: RecordingListener
    ) {
        // Refuses when any recorder is recording; otherwise this instance takes the slot before
        // any setup runs.
        synchronized(AUDIO_LOCK) {
            if (activeRecorder?.isRecording?.get() == true) {
                listener.onFailure(
                    "",
                    0.0,
                    "已有录音任务正在进行"
                )
                return
            }
            activeRecorder = this
        }
        // Guards this instance itself; the slot it just took is given back before returning.
        if (isRecording.get()) {
            LogUtil.e(TAG, "Already recording")
            listener.onFailure("", 0.0, "正在录制中，请先停止当前录制")
            clearActive()
            return
        }
        // 更新参数
        maxDuration = (maxTime * 1000).toLong()
        this.listener = listener
        try {
            // 准备文件
            val context = LocalApplication.getInstance()
            // Prefers the app's external Downloads directory and falls back to internal filesDir
            // when the context or external storage is unavailable.
            var baseDir = context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            if (context == null || baseDir == null) {
                baseDir = LocalApplication.getInstance()?.filesDir
            }
            val audioDir = File(baseDir, "audio_record")
            if (!audioDir.exists()) audioDir.mkdirs()
            // One timestamp names both files, so each PCM file pairs with its MP3.
            val timestamp = System.currentTimeMillis()
            tempAudioFile = File(audioDir, "temp_record_$timestamp.pcm")
            outputMp3File = File(audioDir, "record_$timestamp.mp3")

            // 检查缓冲区
            if (bufferSize == AudioRecord.ERROR_BAD_VALUE || bufferSize == AudioRecord.ERROR) {
                LogUtil.e(TAG, "Invalid buffer size")
                listener.onFailure("", 0.0, "无效的音频缓冲区大小")
                clearActive()
                return
            }

            // 创建并启动 AudioRecord
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRate,
                channelConfig,
                audioFormat,
                bufferSize * 2
            )
            // A constructor that cannot open the microphone leaves the object uninitialized, so
            // its state has to be checked before starting.
            if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                LogUtil.e(TAG, "AudioRecord initialization failed")
                releaseRecorder()
                listener.onFailure("", 0.0, "AudioRecord 初始化失败")
                clearActive()
                return
            }
            // The flag is set only after the device starts, so the read loop never runs against an
            // unstarted recorder.
            audioRecord?.startRecording()
            isRecording.set(true)
            startTime.set(System.currentTimeMillis())

            LogUtil.d(TAG, "Recording started: ${tempAudioFile!!.absolutePath}")

            // 启动进度更新
            startProgressUpdates()

            // 异步录制
            recordingJob = GlobalMainScope.launch(Dispatchers.IO) {
                // A stream that cannot be opened is reported on the main thread and the job ends
                // without reading.
                val pcmOutputStream = try {
                    FileOutputStream(tempAudioFile)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Failed to create output stream: ${e.message}")
                    isRecording.set(false)
                    withContext(Dispatchers.Main) {
                        listener.onFailure("", 0.0, "创建输出流失败: ${e.message}")
                    }
                    return@launch
                }
                val buffer = ByteArray(bufferSize)
                var hasError = false
                var errorMessage: String? = null
                try {
                    while (isRecording.get()) {
                        // A null recorder reads as 0 bytes, and zero-length reads are skipped;
                        // negative codes other than the two below are ignored and the loop reads
                        // again.
                        val readSize = audioRecord?.read(buffer, 0, buffer.size) ?: 0
                        if (readSize > 0) {
                            pcmOutputStream.write(buffer, 0, readSize)
                        } else if (readSize < 0) {
                            when (readSize) {
                                AudioRecord.ERROR_INVALID_OPERATION -> {
                                    LogUtil.e(
                                        TAG,
                                        "AudioRecord read error: ERROR_INVALID_OPERATION"
                                    )
                                    // 在循环外处理录制结束逻辑
                                    hasError = true
                                    errorMessage = "AudioRecord 读取错误: ERROR_INVALID_OPERATION"
                                    break
                                }

                                AudioRecord.ERROR_BAD_VALUE -> {
                                    LogUtil.e(TAG, "AudioRecord read error: ERROR_BAD_VALUE")
                                    // 在循环外处理录制结束逻辑
                                    hasError = true
                                    errorMessage = "AudioRecord 读取错误: ERROR_BAD_VALUE"
                                    break
                                }
                            }
                        }

                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error during recording: ${e.message}")
                    hasError = true
                    errorMessage = "录制过程中发生错误: ${e.message}"
                } finally {
                    // 安全关闭输出流
                    try {
                        pcmOutputStream.close()
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error closing PCM stream: ${e.message}")
                    }
                    // The stream is closed here before any failure is reported; stopRecording
                    // waits on this job so the file is complete before conversion. An error 4.2 s
                    // in yields onFailure("", 4.2, message).
                    if (hasError && errorMessage != null) {
                        val duration =
                            (System.currentTimeMillis() - startTime.get()) / 1000.0
                        withContext(Dispatchers.Main) {
                            listener.onFailure(
                                "",
                                duration,
                                errorMessage!!
                            )
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // Any setup exception releases the device and frees the slot.
            LogUtil.e(TAG, "Failed to initialize recorder: ${e.message}")
            releaseRecorder()
            listener.onFailure("", 0.0, "初始化录制器失败: ${e.message}")
            clearActive()
        }
    }

    /**
     * 停止录音
     */
    fun stopRecording() {
        // A null errorMsg maps to onSuccess, and any error to onFailure, with an empty string in
        // place of a null path.
        stopRecording { recordPath, duration, errorMsg ->
            if (errorMsg != null) {
                listener?.onFailure(recordPath ?: "", duration, errorMsg)
            } else {
                listener?.onSuccess(recordPath ?: "")
            }
        }
    }

    /**
     * 停止录音并转换为 MP3
     * @param callback 停止录音回调
     */
    private fun stopRecording(callback: (String?, Double, String?) -> Unit) {
        // Without an active recording the callback fails synchronously on the caller's thread.
        if (!isRecording.get()) {
            LogUtil.e(TAG, "Not recording")
            callback(null, 0.0, "当前未在录制")
            clearActive()
            return
        }

        // Clearing the flag first ends the read loop and the progress ticks, and makes a second
        // stop hit the guard above; the duration excludes conversion time.
        isRecording.set(false)
        val recordingDuration =
            (System.currentTimeMillis() - startTime.get()) / 1000.0

        // 使用协程处理异步操作
        GlobalMainScope.launch(Dispatchers.IO) {
            try {
                // 停止进度更新
                withContext(Dispatchers.Main) {
                    stopProgressUpdates()
                }

                // 停止 AudioRecord
                audioRecord?.apply {
                    try {
                        stop()
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error stopping AudioRecord: ${e.message}")
                    }
                }

                // 等待录制任务完成
                recordingJob?.let { job ->
                    try {
                        // Because the loop never suspends, join in practice waits for the flag to
                        // be seen and the stream closed, capped at 3000 ms, after which the code
                        // proceeds regardless.
                        job.cancel() // 先取消任务
                        withTimeout(3000) { // 设置超时
                            job.join() // 等待任务完成
                        }
                    } catch (e: TimeoutCancellationException) {
                        LogUtil.w(TAG, "Recording job timeout, force canceling")
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error waiting for recording job: ${e.message}")
                    }
                }
                // 释放资源
                releaseRecorder()

                // 检查文件是否存在
                val pcmFile = tempAudioFile
                // Nothing usable was captured, so the failure carries a null path.
                if (pcmFile == null || !pcmFile.exists() || pcmFile.length() <= 0) {
                    clearActive()
                    callback(null, recordingDuration, "录制文件不存在或为空")
                    return@launch
                }

                convertPcmToMp3Byffmpeg(pcmFile, outputMp3File!!) { success, errorMsg ->
                    clearActive()
                    // On success the PCM file is deleted and the MP3 path returned; otherwise the
                    // PCM file is kept and its path returned along with the error.
                    if (success && outputMp3File != null && outputMp3File!!.exists()) {
                        tempAudioFile?.delete()
                        LogUtil.d(TAG, "Recording stopped, MP3 saved: ${outputMp3File!!.absolutePath}")
                        callback(outputMp3File!!.absolutePath, recordingDuration, null)
                    } else {
                        LogUtil.e(TAG, "Failed to convert to MP3: $errorMsg")
                        val fallbackPath = tempAudioFile?.absolutePath ?: ""
                        callback(fallbackPath, recordingDuration, errorMsg ?: "转换 MP3 失败")
                    }
                }
            } catch (e: Exception) {
                // Any failure while stopping resets the flag, releases the device and frees the
                // slot before reporting.
                LogUtil.e(TAG, "Error stopping recording: ${e.message}")
                isRecording.set(false)
                releaseRecorder()
                clearActive()
                callback(null, recordingDuration, "停止录制失败: ${e.message}")
            }
        }
    }
}
