/*
 * Copies an HLS stream into one MP4 file with FFmpegKit on an IO coroutine, then hands the file to
 * VideoUtil.saveToPublicStorage and reports the outcome through the stored completion callback.
 * convertAndSaveToPhotos sets the busy flag, stores the callbacks and picks the output path, and
 * only then starts saveHLS. saveHLS runs FFmpeg synchronously while a global statistics callback
 * turns output size, or elapsed time, into a 0-99 progress value. Cancellation and each failure or
 * success branch finish through completeWithSuccess, which calls back on the main thread and then
 * clears the stored state and the busy flag.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.util

import android.content.Context
import android.os.Environment
import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Statistics
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HLSToMP4Converter(private val context: Context) {
private val TAG = "TXVodPlayerManager"
  private var progressCallback: ((Double) -> Unit)? = null
  private var completionCallback: ((Boolean, String?, String?) -> Unit)? = null
  private var currentSession: FFmpegSession? = null
  private var outputMP4Path: String? = null
  private var videoDuration: Double = 0.0
  @Volatile
  private var isDownloading: Boolean = false

  /**
   * 主入口：传入 HLS URL，转换为 MP4 并保存到相册
   *
   * @param m3u8URL HLS 播放地址（m3u8）
   * @param progressCallback 进度回调 (0 - 99)
   * @param completion 完成回调 (success, outputPath, error)
   */
  fun convertAndSaveToPhotos(
    m3u8URL: String,
    progressCallback: ((Double) -> Unit)? = null,
    completion: (Boolean, String?, String?) -> Unit
  ) {
    if (m3u8URL.isBlank()) {
      Log.e(TAG, "HLS URL 不能为空")
      completion(false, null, "HLS URL 不能为空")
      return
    }

    // A second call while busy is rejected at once and leaves the running job's callbacks and
    // output path untouched.
    if (isDownloading) {
      Log.e(TAG, "已有一个HLS 正在下载中")
      completion(false, null, "已有一个HLS 正在下载中")
      return
    }
    isDownloading = true

    this.progressCallback = progressCallback
    this.completionCallback = completion
    this.outputMP4Path = generateMP4FilePathFromURL(m3u8URL)

    // saveHLS blocks until FFmpeg finishes, so it runs on an IO coroutine rather than the caller's
    // thread.
    CoroutineScope(Dispatchers.IO).launch {
      try {
        saveHLS(m3u8URL, outputMP4Path!!)
      } catch (error: Exception) {
        Log.e(TAG, "convertAndSaveToPhotos error: ${error.message}", error)
        completeWithSuccess(false, null, "获取视频信息失败: ${error.message}")
      }
    }
  }

  /**
   * 取消转换任务
   */
  fun cancel() {
    if (isDownloading) {
      // After this cancel, saveHLS gets a cancel return code and returns without completing again,
      // so "任务已取消" is the message reported.
      FFmpegKit.cancel()
      completeWithSuccess(false, null, "任务已取消")
    }
  }


  private fun completeWithSuccess(success: Boolean, outputPath: String?, error: String?) {
    // The callback and the state reset both run on the main thread, and the busy flag stays set
    // until this block has run.
    CoroutineScope(Dispatchers.Main).launch {
      completionCallback?.invoke(success, outputPath, error)
      // 清理回调和状态
      progressCallback = null
      completionCallback = null
      outputMP4Path = null
      videoDuration = 0.0
      isDownloading = false
    }
  }

  /**
   * 从 URL 生成唯一 MP4 文件路径
   */
  private fun generateMP4FilePathFromURL(url: String): String {
    // A malformed URL or a missing host falls back to "stream"; for example, host "a.b.c" becomes
    // "a_b_c", which gives "hls_a_b_c_<seconds>.mp4".
    val host = try {
      URL(url).host
    } catch (e: Exception) {
      null
    } ?: "stream"

    val safeHost = host.replace(".", "_")
    val timestamp = System.currentTimeMillis() / 1000
    val fileName = "hls_${safeHost}_${timestamp}.mp4"

    // getExternalFilesDir returns null when external storage is unavailable, and the app's
    // internal files directory is used in that case.
    val directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
    val videosDir = File(directory, "videos")
    if (!videosDir.exists()) {
      videosDir.mkdirs()
    }

    return File(videosDir, fileName).absolutePath
  }



  /**
   * 执行 HLS 到 MP4 的转换
   */
  private fun saveHLS(inputUrl: String, outputPath: String) {

    // 构建 FFmpeg 命令参数
    val cmd = arrayOf("-i", inputUrl, "-c", "copy", "-bsf:a", "aac_adtstoasc", "-y", outputPath)


    // These two values are captured by the statistics callback and let reported progress only
    // increase across calls.
    var lastReportedPercent = 0
    var lastSize: Long = 0
    // The callback is registered globally before execution and removed once the run returns.
    FFmpegKitConfig.enableStatisticsCallback { statistics: Statistics ->
      try {
        val time = statistics.time // ms
        val size = statistics.size // bytes

        // 按已下载大小（MB）估算进度，限制在 0 - 99
        if (size > 0 && size > lastSize) {
          // The percentage is the number of whole megabytes written. For example, 5,500,000 bytes
          // becomes 5, giving 5%, and 150 MB is capped at 99.
          val downloadedMB = (size / (1024 * 1024)).toInt()
          val currentPercent = downloadedMB.coerceIn(0, 99)

          if (currentPercent > lastReportedPercent) {
            lastReportedPercent = currentPercent

            // 切换到主线程回调进度
            progressCallback?.let {
              CoroutineScope(Dispatchers.Main).launch {
                it(currentPercent.toDouble())
              }
            }

            Log.d(TAG, "下载进度: $currentPercent%, 已下载: ${size / (1024 * 1024)}MB, 处理时间: ${time}ms")
          }

          lastSize = size
        } else {
          // 尚未拿到文件大小时，按处理时间估算进度（不准确但可感知）
          if (time > 0 && lastSize == 0L) {
            // time is in milliseconds, so 7,300 ms gives 7%, and the modulo keeps the value below
            // 99.
            val fakePercent = ((time / 1000) % 99).toInt() // 假进度：每1s +1%
            if (fakePercent > lastReportedPercent) {
              lastReportedPercent = fakePercent
              progressCallback?.let {
                CoroutineScope(Dispatchers.Main).launch {
                  it(fakePercent.toDouble())
                }
              }
            }
          }
        }
      } catch (e: Exception) {
        Log.e("VideoDownloader", "进度计算错误", e)
      }
    }


    // 执行命令
    val session = FFmpegKit.executeWithArguments(cmd)
    currentSession = session
    // executeWithArguments is synchronous, so the return code here is the final result.
    val returnCode = session?.returnCode

    FFmpegKitConfig.enableStatisticsCallback(null)

    // A cancelled run was already completed by cancel().
    if (ReturnCode.isCancel(returnCode)) {
      return
    }

    if (ReturnCode.isSuccess(returnCode)) {
      val file = File(outputPath)
      // A success code is not enough on its own: the output file must also exist and be non-empty.
      if (file.exists() && file.length() > 0) {
        Log.d(TAG, "转换成功: $outputPath, 文件大小: ${file.length()} bytes")

        saveMP4ToPhotosLibrary(outputPath)

      } else {
        completeWithSuccess(false, null, "转换失败: 输出文件不存在或为空")
        Log.e(TAG, "输出文件不存在或为空: $outputPath")
      }
    } else {
      // The error text falls back from the FFmpeg log output to the failure stack trace, and then
      // to a fixed message.
      val variable = currentSession?.output ?: currentSession?.failStackTrace ?: "未知错误"
      Log.e("VideoDownloader", "转换失败: $variable")
      completeWithSuccess(false, null, "转换失败: $variable")
    }
  }

  /**
   * 保存 MP4 到设备相册
   */
  private fun saveMP4ToPhotosLibrary(mp4Path: String) {
    val sourceFile = File(mp4Path)
    if (!sourceFile.exists()) {
      Log.e(TAG, "MP4 文件不存在")
      completeWithSuccess(false, null, "MP4 文件不存在")
      return
    }

    CoroutineScope(Dispatchers.IO).launch {
      // A null URI counts as failure. On failure, the local MP4 is kept and its path is still
      // passed along with the error.
      val uri = VideoUtil.saveToPublicStorage(context, sourceFile, sourceFile.name)
      if (uri != null) {
        Log.i(TAG, "视频已成功保存到相册: $uri")

        // 清理临时文件
        try {
          sourceFile.delete()
          Log.d(TAG, "已清理临时文件")
        } catch (e: Exception) {
          Log.w(TAG, "清理临时文件失败: ${e.message}")
        }
        completeWithSuccess(true, uri.toString(), null)
      } else {
        Log.e(TAG, "保存到相册失败")
        completeWithSuccess(false, mp4Path, "保存到相册失败")
      }
    }
  }
}
