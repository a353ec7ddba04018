/*
 * Wraps one Tencent VOD player bound to a TXCloudVideoView and forwards its events and download
 * status to the React Native side through an injected emitter callback. setVideoView must run
 * first: it builds the player, records the view's context and configures the download manager.
 * Until then, and again after cleanup, the playback calls do nothing and downloadCloud reports
 * failure. Playback events go out under "PlayerEvent" with the bundle flattened into a map.
 * downloadCloud converts an HLS URL through HLSToMP4Converter and reports under
 * "CloudDownloadEvent", while the download manager's own callbacks report under
 * "onDownloadNotify". downloadTask is the state shared between those callbacks and stopDownload.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.vod

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.util.HLSToMP4Converter
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.util.StorageUtils
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.util.VideoUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXPlayerGlobalSetting
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.downloader.ITXVodDownloadListener
import com.tencent.rtmp.downloader.TXVodDownloadManager
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo
import com.tencent.rtmp.ui.TXCloudVideoView
import java.io.File

// 播放器管理类
class TXVodPlayerManager : ITXVodPlayListener, ITXVodDownloadListener {
    private val TAG = "TXVodPlayerManager"
    /**
     * Event name under which every playback event is emitted; downloadEventTag names the channel
     * used only by downloadCloud's progress and result reports.
     */
    private val eventTag = "PlayerEvent"
    private val downloadEventTag = "CloudDownloadEvent"
    /**
     * Readable from outside but assigned only in setVideoView and cleanup; while it is null,
     * startPlay, pause, resume and seek return without effect.
     */
    var player: TXVodPlayer? = null
        private set
    private var videoView: TXCloudVideoView? = null
    /**
     * Set by onDownloadStart and cleared by onDownloadError, onDownloadFinish and onDownloadStop,
     * so stopDownload only has a task to stop between a start and its ending callback.
     */
    private var downloadTask: TXVodDownloadMediaInfo? = null
    private val downloader: TXVodDownloadManager by lazy {
        TXVodDownloadManager.getInstance()
    }
    /**
     * Evaluated once, on first access, and kept afterwards; setVideoView assigns ctx before
     * initDownloadManager reads this, so the path comes from the first view's context and later
     * views keep it.
     */
    private val filePath by lazy {
        "${ctx?.getExternalFilesDir(null)?.path}${File.separator}FeederCloudVideo"
    }

    /**
     * Points the global player cache at filePath, the same folder onDownloadFinish hands to
     * VideoUtil.startMerging, adds fixed User-Agent and Accept-Encoding headers and registers this
     * object for download callbacks. It runs on every setVideoView, setting the same values again.
     */
    private fun initDownloadManager() {
        TXPlayerGlobalSetting.setCacheFolderPath(filePath)
        val playHeads = mutableMapOf<String,String>()
        playHeads["User-Agent"] = "Android"
        playHeads["Accept-Encoding"] = "gzip, deflate"
        downloader.setHeaders(playHeads)
        downloader.setListener(this)
        Log.i(TAG, "initDownloadManager")
    }

    // 事件回调（RN侧会注入）
    private var eventEmitter: ((String, WritableMap) -> Unit)? = null
    private var ctx: Context? = null

    /**
     * Every emit site uses eventEmitter?, so events raised before this is called are dropped, not
     * queued.
     */
    fun setupEventEmitter(emitter: (String, WritableMap) -> Unit) {
        eventEmitter = emitter
    }

    fun setVideoView(view: TXCloudVideoView) {
        // Detach and stop the previous player first so its late events cannot reach the emitter
        // after it has been replaced.
        player?.setVodListener(null)
        player?.stopPlay(true)
        // ctx must be assigned before initDownloadManager runs, because the lazy filePath reads it
        // on first access.
        this.ctx = view.context
        this.videoView = view
        player = TXVodPlayer(view.context).apply {
            setVodListener(this@TXVodPlayerManager)
            setPlayerView(view)
            val config = TXVodPlayConfig()
            config.setSmoothSwitchBitrate(true) // 清晰度切换的时候无缝切换
            setConfig(config)
        }
        initDownloadManager()
    }

    fun startPlay(url: String) {
        player?.startVodPlay(url)
    }

    fun pause() = player?.pause()
    fun resume() = player?.resume()
    fun seek(time: Float) = player?.seek(time)
    
    /**
     * stopDownload runs while this object is still the download listener. Once ctx is null,
     * downloadCloud reports "Context is null" and onDownloadFinish skips merging until
     * setVideoView is called again.
     */
    fun cleanup() {
        stopDownload()
        player?.stopPlay(true)
        videoView?.onDestroy()
        downloader.setListener(null)
        videoView = null
        ctx = null
        player = null
        Log.w(TAG, "cleanup")
    }
    
    fun updateLayout() {
        // post defers the work to the view's message queue, and videoView is read again inside, so
        // a cleanup that runs in between turns the call into nothing.
        videoView?.post {
            videoView?.requestLayout()
        }
    }

    fun stopDownload() {
        Log.i(TAG, "stopDownload downloadTask = $downloadTask")
        downloadTask?.let { task ->
            downloader.stopDownload(task)
        }
    }

    // ITXVodPlayListener
    override fun onPlayEvent(player: TXVodPlayer?, event: Int, bundle: Bundle?) {
        Log.w(TAG, "onPlayEvent: event=$event, param=$bundle")
        when (event) {
            // 播放进度事件，读取的进度值当前未使用
            2005 -> {
                bundle?.getInt("EVT_PLAYABLE_DURATION_MS")
                bundle?.getInt("EVT_PLAY_PROGRESS_MS")
                bundle?.getInt("EVT_PLAY_DURATION_MS")
                bundle?.getLong("EVT_PLAY_PDT_TIME_MS")
            }

            else -> {

            }
        }

        // Copies the bundle into a map. Only Int, String, Float, Double and Boolean values are
        // kept, and Float is widened to double. Any other type, such as a value stored as Long, is
        // left out without notice.
        val param = Arguments.createMap()
        bundle?.keySet()?.forEach { key ->
            val value = bundle.get(key)
            when (value) {
                is Int -> param.putInt(key, value)
                is String -> param.putString(key, value)
                is Float -> param.putDouble(key, value.toDouble())
                is Double -> param.putDouble(key, value)
                is Boolean -> param.putBoolean(key, value)
            }
        }

        // Inside apply, event still refers to the Int parameter, since the new map is not in scope
        // until its initializer ends; the emitted shape is {evtId, param}.
        val event = Arguments.createMap().apply {
            putInt("evtId", event)
            putMap("param", param)
        }
        eventEmitter?.invoke(eventTag, event)
    }

    override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {
    }

    // 云端视频下载
    fun downloadCloud(url: String, scheduleSpeed: Long = 2073600L) {
        // Copied into a local so the null check holds for the rest of the method even if cleanup
        // clears the field meanwhile.
        val currentCtx = ctx
        if (currentCtx == null) {
            Log.e(TAG, "Context is null, cannot download. Please call setVideoView first.")
            // Failure reports share one shape: type "failed", the url, progress 0.0 and an error
            // text. With no emitter set, the failure is only logged.
            eventEmitter?.let { emitter ->
                val event = Arguments.createMap().apply {
                    putString("type", "failed")
                    putString("url", url)
                    putDouble("progress", 0.0)
                    putString("error", "Context is null")
                }
                emitter(downloadEventTag, event)
            }
            return
        }
        if (StorageUtils.isStorageLow(currentCtx)) {// 判断手机存储空间不足时，返回提示
            Log.e(TAG, "存储容量不足100M")
            eventEmitter?.let { emitter ->
                val event = Arguments.createMap().apply {
                    putString("type", "failed")
                    putString("url", url)
                    putDouble("progress", 0.0)
                    putString("error", "存储容量不足")
                }
                emitter(downloadEventTag, event)
            }
            return
        }
        // Progress and the result arrive through callbacks; every emitted map carries the url so
        // the receiver can match each report to its request.
        HLSToMP4Converter(currentCtx).convertAndSaveToPhotos(
            m3u8URL = url,
            progressCallback = { progress ->
                Log.d(TAG, "download progress: ${progress.toDouble()}")
                eventEmitter?.let { emitter ->
                    val event = Arguments.createMap().apply {
                        putString("type", "progress")
                        putString("url", url)
                        putDouble("progress", progress.toDouble())
                    }
                    emitter(downloadEventTag, event)
                }
            },
            completion = { success, uri, error ->
                if (success) {
                    Log.i(TAG, "download Success: $uri")
                    eventEmitter?.let { emitter ->
                        val event = Arguments.createMap().apply {
                            putString("type", "success")
                            putString("url", url)
                            putDouble("progress", 100.0) // 成功时进度设为100
                        }
                        emitter(downloadEventTag, event)
                    }
                } else {
                    Log.e(TAG, "download Failed: $error")
                    eventEmitter?.let { emitter ->
                        val event = Arguments.createMap().apply {
                            putString("type", "failed")
                            putString("url", url)
                            putDouble("progress", 0.0)
                            // A null error falls back to a fixed text, so the error key is present
                            // on every failure report.
                            putString("error", error ?: "未知错误")
                        }
                        emitter(downloadEventTag, event)
                    }
                }
            }
        )
    }

    /**
     * HLS切片Key验证回调
     * @param downloadMediaInfo 下载信息
     * @param encryptedKeyUrl 加密的key
     * @param dateBytes 解密后的key内容，二进制方式
     * @return 返回验证结果
     */
    override fun hlsKeyVerify(
        downloadMediaInfo: TXVodDownloadMediaInfo?,
        encryptedKeyUrl: String?,
        dateBytes: ByteArray?
    ): Int {
        // Logs the task and returns 0 for every call, whatever the key URL or bytes.
        Log.e(TAG, "hlsKeyVerify: info = $downloadMediaInfo")
        return 0
    }

    /**
     * 视频下载过程中发生错误
     * @param downloadMediaInfo 下载信息
     * @param errCode           错误码
     * @param errMsg            错误信息
     */
    override fun onDownloadError(
        downloadMediaInfo: TXVodDownloadMediaInfo?,
        errCode: Int,
        errMsg: String?
    ) {
        Log.e(
            TAG,
            "onDownloadError: info = ${downloadMediaInfo?.downloadState} p1 = $errCode p2 = $errMsg"
        )
        Log.e(TAG, "onDownloadError: info = ${downloadMediaInfo?.downloadSize}")
        Log.e(TAG, "onDownloadError: info = ${downloadMediaInfo?.progress}")
        Log.e(TAG, "onDownloadError: info = ${downloadMediaInfo?.dataSource}")
        Log.e(TAG, "onDownloadError: info = ${downloadMediaInfo?.playableDuration}")
        // Cleared before notifying, so a stopDownload after an error finds no task and does
        // nothing.
        downloadTask = null

        eventEmitter?.let { emitter ->
            val event = Arguments.createMap().apply {
                putInt("state", -3)
            }
            emitter("onDownloadNotify", event)
        }
    }

    /**
     * 视频下载结束时通知
     * @param downloadMediaInfo 下载信息
     */
    override fun onDownloadFinish(downloadMediaInfo: TXVodDownloadMediaInfo?) {
        Log.w(TAG, "onDownloadFinish: playableDuration = ${downloadMediaInfo?.playableDuration}")
        Log.w(TAG, "onDownloadFinish: totalSize = ${downloadMediaInfo?.size}")
        Log.w(TAG, "onDownloadFinish: speed = ${downloadMediaInfo?.speed}")
        Log.w(TAG, "onDownloadFinish: downloadSize = ${downloadMediaInfo?.downloadSize}")
        Log.w(TAG, "onDownloadFinish: dataSource = ${downloadMediaInfo?.dataSource}")
        Log.w(TAG, "onDownloadFinish: playPath = ${downloadMediaInfo?.playPath}")
        Log.w(TAG, "onDownloadFinish: url = ${downloadMediaInfo?.url}")
        Log.w(TAG, "onDownloadFinish: taskId = ${downloadMediaInfo?.taskId}")
        Log.w(TAG, "onDownloadFinish: drmBuilder = ${downloadMediaInfo?.drmBuilder}")
        downloadTask = null

        // The merge and the notification only happen while ctx is set; after cleanup the finish is
        // only logged.
        ctx?.let { context ->
            VideoUtil.startMerging(context, File(filePath))
            Log.i(TAG, "addVideoToGallery done")

            eventEmitter?.let { emitter ->
                val event = Arguments.createMap().apply {
                    putInt("state", 10000)
                }
                emitter("onDownloadNotify", event)
            }
        }
    }

    /**
     * 视频下载过程中的进度
     * @param info 下载信息
     */
    override fun onDownloadProgress(info: TXVodDownloadMediaInfo?) {
        // A null info is reported as progress 0 rather than skipped.
        val progress = info?.progress ?: 0
        Log.d(TAG, "onDownloadProgress: size = ${info?.size}")
        Log.i(TAG, "onDownloadProgress: progress = ${progress}")
        eventEmitter?.let { emitter ->
            val event = Arguments.createMap().apply {
                putInt("state", 8888)
                putDouble("progress", progress.toDouble())
            }
            emitter("onDownloadNotify", event)
        }
    }

    /**
     * 视频下载开始后的通知
     * @param downloadMediaInfo 下载信息, 用于区分是哪个下载任务。
     */
    override fun onDownloadStart(downloadMediaInfo: TXVodDownloadMediaInfo?) {
        // Keeps the started task so stopDownload can stop it; a later start overwrites it, leaving
        // only the latest task stoppable.
        downloadTask = downloadMediaInfo
        Log.d(TAG, "onDownloadStart: info = ${downloadMediaInfo}")
    }

    /**
     * 视频下载停止时的通知
     * @param info 下载信息, 用于区分是哪个下载任务。
     */
    override fun onDownloadStop(info: TXVodDownloadMediaInfo?) {
        Log.d(TAG, "onDownloadStop: info = ${info}")
        // Cleared here as well, so stopDownload does not act on a task that has already stopped.
        downloadTask = null
        eventEmitter?.let { emitter ->
            val event = Arguments.createMap().apply {
                putInt("state", -4)
            }
            emitter("onDownloadNotify", event)
        }
    }
}
