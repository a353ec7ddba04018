/*
 * Drives one shared video session that links a P2P device channel (XP2P) to a TXLivePlayer and
 * reports to React Native. initialize stores the credentials and builds the player, and startPlay
 * launches startPlayTask. The XP2P callbacks then report connection changes and download data, and
 * delegateHttpFlv, setPlayerQuality or startPlayback pass a URL to the player through
 * setPlayerUrlTask. Live view, local playback, intercom, recording, snapshots and TF-card
 * downloads all share one livePlayer, the channel id and the flags isP2PConnected and
 * isLivePlayMode. Results reach JavaScript as device events that sendNativeEvent emits on one
 * thread, while file writes run on a separate single-thread executor.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.widget.FrameLayout

import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSON
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.R
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.TXVideoSdk
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.PlaybackFile
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.util.toWritableMap
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.util.VideoUtil
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.video.Command
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.video.CommandResponse
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.utils.ImageUtil
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.utils.VolumeChangeObserver
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.iot.video.link.entity.DeviceStatus
import com.tencent.iot.video.link.util.audio.AudioRecordUtil
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveBase
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.xnet.XP2P
import com.tencent.xnet.XP2PAppConfig
import com.tencent.xnet.XP2PCallback

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.UnsupportedEncodingException
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "TXPlayerDebug"
/**
 * Timeout passed to every postCommandRequestSync call in getDeviceStatus and execCmd;
 * startIntercom passes its own, smaller value.
 */
private const val TIME_OUT = 10000000L

/**
 * The singleton keeps a Context, a TXCloudVideoView and registered FrameLayouts in static fields
 * for as long as the process lives, and the annotation silences the lint warning about that.
 */
@SuppressLint("StaticFieldLeak")
object TXAVVideoPlayer : XP2PCallback, VolumeChangeObserver.VolumeChangeListener, ITXLivePlayListener {
    /**
     * Channel index passed to every Command URL or request builder in this object.
     */
    internal var channel: Int = 0
    internal var context: Context? = null
    /**
     * 0, 1 and 2 select super, high and standard quality in setPlayerQuality and getDeviceStatus;
     * setPlayerQuality maps any other value to the super suffix.
     */
    private var _quality: Int = 0
    /**
     * Key for every XP2P call made here, so changing it through setData or initialize redirects
     * later commands, downloads and intercom to another channel.
     */
    internal var _channelId: String = ""
    internal var productId: String = ""
    internal var deviceName: String = ""
    private var secretId: String = ""
    private var secretKey: String = ""
    private var appId: String = ""
    private var appSecret: String = ""
    /**
     * Set to true on XP2P event 1004, and cleared on events 1003 and 1005 and by stopService and
     * stopP2pService.
     */
    internal val isP2PConnected = AtomicBoolean(false)
    /**
     * True for live viewing; startXP2PService clears it before startPlay, while startLive and
     * onDestroy set it back to true.
     */
    internal val isLivePlayMode = AtomicBoolean(true)
    private var p2pInfo: String = ""
    /**
     * True only after the device accepted an intercom start; stopIntercom stops the recorder and
     * send service only while it is set.
     */
    private var speakAble = false
    private var audioRecordUtil: AudioRecordUtil? = null
    /**
     * Single threads keep order: every chunk write queued by handleDownload runs before the flush
     * in downloadFinished, and events reach JavaScript in the order they were sent.
     */
    private val downloadExecutor by lazy { Executors.newSingleThreadExecutor() }
    private val sendEventExecutor by lazy { Executors.newSingleThreadExecutor() }
    internal val isDownloading = AtomicBoolean(false)
    /**
     * Append stream opened by initDownload, written by handleDownload and flushed by
     * downloadFinished.
     */
    private var out: FileOutputStream? = null
    private var downloadingFile: File? = null
    internal var mPlayUrl: String = ""
    /**
     * Remembered so setPlayerQuality and stopIntercom can apply it again after the player changes
     * URL.
     */
    private var playerMute = false
    /**
     * Kept even while livePlayer is null, so that initPlayer can attach a view that was registered
     * before the player existed.
     */
    private var playerView: TXCloudVideoView? = null
    /**
     * Host layouts by view id; insertion order is kept, and renderOnView looks for R.id.video_view
     * inside the chosen one.
     */
    val viewIds = LinkedHashMap<String, FrameLayout>()
    /**
     * Set by delegateHttpFlv from XP2P; if XP2P returns an empty string, the previous value stays.
     */
    internal var urlPrefix = ""
    internal val playbacks = mutableListOf<PlaybackFile>()
    private var volumeChangeObserver: VolumeChangeObserver? = null

    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Logs any uncaught exception from a viewScope coroutine instead of letting it crash the app.
     */
    private val exceptionHandler by lazy {
        CoroutineExceptionHandler { coroutineContext, exception ->
            Log.e(TAG, "coroutineContext =${coroutineContext} " + " exception = ${exception} ")
        }
    }
    /**
     * The SupervisorJob keeps one failed task from cancelling its siblings; tasks run on the main
     * thread unless they name another dispatcher.
     */
    private val viewScope = CoroutineScope(
        Dispatchers.Main + SupervisorJob() + exceptionHandler
    )
    /**
     * The coroutine started by startPlay; while it is active, further startPlay calls return at
     * once.
     */
    var job: Job? = null
    /**
     * initialize fills in appKey and appSecret; the other fields are fixed here.
     */
    internal var xp2pConfig = XP2PAppConfig().apply {
        autoConfigFromDevice = true
        oversea =true
        type = 0
    }
    private var lifeOwner: LifecycleOwner? = null

    init {
        XP2P.setCallback(this)
        Log.i(TAG, "TXAVVideoPlayer init  XP2P.setCallback(this)")
    }

    /**
     * Only replaces the id that later XP2P calls use; it starts, stops and reconnects nothing.
     */
    fun setData(channelId: String) {
        Log.d(TAG, "TXAVVideoPlayer setData channelId = $channelId" + "  _channelId = ${_channelId}")
        _channelId = channelId
    }

    /**
     * A second registration under the same id replaces the earlier layout.
     */
    fun registerView(viewId: String, view: FrameLayout) {
        Log.d(TAG, "TXAVVideoPlayer registerView viewId = $viewId view = $view")
        viewIds[viewId] = view
    }

    fun unregisterView(viewId: String) {
        Log.d(TAG, "TXAVVideoPlayer registerView viewId = $viewId")
        viewIds.remove(viewId)
    }

    /**
     * 渲染到View中
     */
    fun renderOnView(viewId: String) {
        val view = viewIds[viewId]?.findViewById<TXCloudVideoView>(R.id.video_view)
        Log.i(TAG, "TXVideoPlayerModule renderOnView viewId = $viewId view = $view")
        if (view != null) {
            attachPlayerView(view)
        }
    }


    /**
     * Stores the view even without a player and always switches to full-fill render mode.
     */
    fun attachPlayerView(videoView: TXCloudVideoView) {
        Log.w(TAG, "attachPlayerView: videoView = $videoView" + "  livePlayer = ${livePlayer}")
        playerView = videoView
        livePlayer?.setPlayerView(videoView)
        setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
    }

    /**
     * Asks XP2P for a local FLV address for the channel; on success it stores it and restarts
     * playback at the current quality, and on an empty result it emits onChannelError with code
     * -9021 and subCode -1 and returns the old prefix.
     */
    internal fun delegateHttpFlv(): String {
        Log.i(name, "TXAVVideoPlayer delegateHttpFlv _channelId:" + _channelId)
        val httpFlvUrl = XP2P.delegateHttpFlv(_channelId)
        Log.d(name, "ready startPlay: delegateHttpFlv: $httpFlvUrl")
        if (!TextUtils.isEmpty(httpFlvUrl)) {
            urlPrefix = httpFlvUrl
            resetPlayer()
        } else {
            val map = Arguments.createMap()
            map.putInt("code", -9021)
            map.putInt("subCode", -1)
            map.putString("message", "delegateHttpFlv empty url")
            sendNativeEvent("onChannelError", map)
        }
        return urlPrefix
    }

    fun setMute(enable: Boolean) {}
    /**
     * Stores the flag first, so a later quality change keeps the same mute state even while no
     * player exists.
     */
    fun setPlayerMute(mute: Boolean) {
        playerMute = mute
        Log.i(TAG, "TXAVVideoPlayer setPlayerMute mute = $mute")
        livePlayer?.setMute(mute)
    }

    /**
     * 初始化
     */
    fun initialize(
        channelId: String,
        productId: String,
        deviceName: String,
        secretId: String,
        secretKey: String,
        appId: String,
        appSecret: String,
        _quality: Int,
        ctx: ReactApplicationContext
    ) {
        context = ctx
        this._channelId = channelId
        this.productId = productId
        this.deviceName = deviceName
        this.secretId = secretId
        this.secretKey = secretKey
        this.appId = appId
        this.appSecret = appSecret
        this._quality = _quality
        Log.i(TAG, "initialize context = $ctx")
        xp2pConfig.appKey = appId
        xp2pConfig.appSecret = appSecret
        initPlayer(ctx)
    }

    internal var livePlayer: TXLivePlayer? = null

    /**
     * 初始化播放器
     */
    private fun initPlayer(context: Context) {
        Log.e(TAG, "TXAVVideoPlayer initPlayer = $this")
        this.context = context
        initVolume()
        livePlayer = TXLivePlayer(this.context!!)
        TXLiveBase.getInstance().setLicence(this.context!!, TXVideoSdk.licenseUrl, TXVideoSdk.licenseKey)
        Log.i(
            TAG, "TXAVVideoPlayer licenseUrl:" + TXVideoSdk.licenseUrl
        )
        TXLiveBase.setListener(LiveBaseListener())
        TXLiveBase.setLogLevel(2);
        val mLivePlayConfig = TXLivePlayConfig()
        // 关闭自定义消息接收
        mLivePlayConfig.setEnableMessage(false)
        // 设置自动调整缓存时间
        mLivePlayConfig.setAutoAdjustCacheTime(true);
        // 设置自动调整缓冲区的最小时间为 1s
        mLivePlayConfig.setMinAutoAdjustCacheTime(1F)
        // 设置自动调整缓冲区的最大时间为 1s
        mLivePlayConfig.setMaxAutoAdjustCacheTime(1F)
        mLivePlayConfig.setEnableAEC(true);
        livePlayer?.setConfig(mLivePlayConfig)
        playerView?.let {
            attachPlayerView(it)
        }
        livePlayer?.setPlayListener(this)

        // For each raw frame, stores the latest size for videoWidth and videoHeight and hands the
        // frame's timestamp and size to initPlayerRawDataTask on an IO thread.
        livePlayer?.setVideoRawDataListener { _, width, height, timestamp ->
            videoWidth = width
            videoHeight = height
            viewScope.launch(Dispatchers.IO) {
                initPlayerRawDataTask(timestamp, width, height)
            }
        }
        livePlayer?.setVideoRecordListener(VideoRecordListener())

    }

    /**
     * Needs a non-null context; the listener it registers, onVolumeChanged, does nothing.
     */
    private fun initVolume() {
        volumeChangeObserver = VolumeChangeObserver(context!!)
        volumeChangeObserver?.setVolumeChangeListener(this)
        volumeChangeObserver?.registerReceiver()
    }

    /**
     * Set by stopRecording; on a failed stop it is called at once with "" and 0.
     */
    internal var recordCallback: ((url: String, code: Int) -> Unit)? = null

    /**
     * Loads the URL on the main thread; callers in this object ignore the returned Job.
     */
    private fun setPlayerUrl(source: String): Job {
        return viewScope.launch(Dispatchers.Main) {
            setPlayerUrlTask(source)
        }
    }

    /**
     * 刷新设备时间
     */
    private fun refreshDateTime(date: Date = Date()): Job {
        return viewScope.launch(Dispatchers.IO) {
            refreshDateTimeTask(date)
        }
    }

    private fun repeatCheck(): Job {
        return viewScope.launch(Dispatchers.IO) {
            repeatCheckTask()
        }
    }

    /**
     * 获取设备回放记录
     */
    fun getDevicePlayback(startTime: String, endTime: String, callback: Callback) {
        viewScope.launch(Dispatchers.IO) {
            getDevicePlaybackTask(startTime, endTime, callback)
        }
    }


    /**
     * Rebuilds the live URL from the stored quality, so it also reapplies the stored mute.
     */
    private fun resetPlayer() {
        setPlayerQuality(_quality)
    }

    fun startPreview() {}

    /**
     * Passing true clears the last frame from the view, unlike pauseLive, which passes false.
     */
    fun stopPreview() {
        livePlayer?.stopPlay(true);
    }

    /**
     * Switches back to live mode and reloads the live URL for the current quality.
     */
    fun startLive() {
        Log.i(TAG, "TXAVVideoPlayer startLive urlPrefix:" + urlPrefix)
        isLivePlayMode.set(true)
        resetPlayer()
    }

    /**
     * Scales the stored count by 1000, so a recordDuration of 12 returns 12000.
     */
    fun getRecordDuration(): Int {
        return this.recordDuration * 1000
    }

    /**
     * Resets the counter, then returns true only when startRecord returns 0; with no player it
     * returns false.
     */
    fun startRecording(): Boolean {
        recordDuration = 0
        // A failed stopRecording detached the record listener; it is installed again here.
        livePlayer?.setVideoRecordListener(VideoRecordListener())
        val result = livePlayer?.startRecord(1)
        return result != null && result == 0
    }

    fun stopRecording(callback: (url: String, code: Int) -> Unit) {
        // Stored before stopRecord so the record listener can deliver the result; on failure the
        // listener is detached and the callback runs at once with "" and 0; startRecording
        // installs a new listener for later recordings.
        recordCallback = callback
        val result = livePlayer?.stopRecord()
        val success = result != null && result == 0
        Log.d(TAG, "TXAVVideoPlayer stopRecording: result=$result, success=$success" + " livePlayer = ${livePlayer}")
        if (!success) {
            livePlayer?.setVideoRecordListener(null)
            recordCallback?.invoke("", 0)
        }
    }

    /**
     * The callback runs from the snapshot listener; if livePlayer is null, snapshot is skipped and
     * the callback never runs, and only exceptions thrown while requesting the snapshot report
     * false.
     */
    fun snapShot(file: File, callback: (isSuccess: Boolean) -> Unit) {
        try {
            livePlayer?.snapshot {
                if (it != null) {
                    ImageUtil.saveBitmap(context, it, file.path)
                    callback.invoke(true)
                } else {
                    callback.invoke(false)
                }
            }
        } catch (e: Exception) {
            Log.e(name, "snapShot: error: $e")
            callback.invoke(false)
        }
    }

    fun setRenderMode(renderMode: Int) {
        livePlayer?.setRenderMode(renderMode)
    }

    /**
     * Picks the URL suffix by quality: 1 gives high, 2 gives standard, and 0 or any other value
     * gives super (quality 7 also loads super). The mute state is then applied again for the new
     * stream.
     */
    fun setPlayerQuality(quality: Int) {
        _quality = quality
        setPlayerUrl(
            when (quality) {
                1 -> Command.getVideoHightQualityUrlSuffix(channel)
                2 -> Command.getVideoStandardQualityUrlSuffix(channel)
                0 -> Command.getVideoSuperQualityUrlSuffix(channel)
                else -> Command.getVideoSuperQualityUrlSuffix(channel)
            }
        )
        setPlayerMute(playerMute)
    }

    /**
     * Maps a 0..1 float to the player's integer scale, so 0.5 becomes 50 and 1.0 becomes 100.
     */
    fun setVolume(volume: Float) {
        mediaPlayer()?.setVolume((volume * 100).toInt())
    }

    private fun mediaPlayer(): TXLivePlayer? {
        return livePlayer
    }

    /**
     * All emits go through one thread. The name gets the prefix "com.mivaro.sdk.tx", so
     * onChannelError is emitted as "com.mivaro.sdk.txonChannelError".
     */
    internal fun sendNativeEvent(eventName: String, param: WritableMap = Arguments.createMap()) {
        sendEventExecutor.execute {
            if (eventName != "onVideoRawData") {
                Log.d(
                    TAG,
                    "TXAVVideoPlayer sendNativeEvent context = ${context != null}" + " eventName = ${eventName}" + " param = ${param}"
                )
            }
            // The copy is used only in the log lines; emit sends the original map.
            val copyParam = param.copy()
            // With no context the event is dropped and only logged.
            if (context == null) {
                Log.e(
                    TAG,
                    "TXAVVideoPlayer sendNativeEvent context=null" + " eventName = ${eventName}" + " param = ${copyParam}"
                )
            } else {
                try {
                    (context as ReactContext)
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit("com.mivaro.sdk.tx" + eventName, param)
                } catch (e: Exception) {
                    Log.e(
                        TAG,
                        "TXAVVideoPlayer sendNativeEvent eventName = ${eventName}" + " param = ${copyParam}" + " error: $e "
                    )
                }
            }

        }
    }

    /**
     * Stops receiving audio and video on the channel, then stops the whole XP2P service for it,
     * clearing the connected flag first.
     */
    internal fun stopP2pService() {
        Log.e("TXVideoPlayer", "TXAVVideoPlayer stopP2pService ")
        isP2PConnected.set(false)
        XP2P.stopAvRecvService(_channelId, byteArrayOf())
        stopService()
        Log.d(TAG, "stopP2pService")
    }

    fun getXp2pStreamLinkMode(): Int {
        val streamLinkMode = XP2P.getStreamLinkMode(_channelId)
        Log.e(TAG, "TXAVVideoPlayer getXp2pStreamLinkMode: channalId = $_channelId ,mode = $streamLinkMode")
        return streamLinkMode
    }

    /**
     * Maps XP2P events to actions. 1009 finishes a download, 1008 is ignored, 1004 marks the link
     * connected, reports state 4 and checks the device, and 1003 and 1005 clear the link and
     * report onChannelError. Any other event is also reported unless msg is JSON whose errorcode
     * is 2000 or 2001. For example, event 1010 with msg {"errorcode":2000} sends nothing, while
     * event 1010 with msg "abc" fails to parse and is reported with code 1010.
     */
    override fun xp2pEventNotify(id: String?, msg: String?, event: Int) {
        Log.d(TAG, "xp2pEventNotify: id=${id}, msg=${msg}, event=${event}")
        when (event) {
            1009 -> {
                downloadFinished()
            }
            1008 -> {

            }
            1004 -> {
                isP2PConnected.set(true);
                sendNativeEvent("onRemoteVideoStateChanged", Arguments.createMap().apply {
                    putInt("state", 4)
                })
                checkDeviceState()
            }
            1003, 1005 -> {
                isP2PConnected.set(false);
                val map = Arguments.createMap()
                map.putInt("code", event)
                map.putInt("subCode", event)
                map.putString("message", "xp2pEventNotify error, code:" + event + ", msg: " + msg)
                sendNativeEvent("onChannelError", map)
            }
            else -> {
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        val jsonObject = Gson().fromJson(msg, JsonObject::class.java)
                        if (jsonObject.has("errorcode")) {
                            val errorCode = jsonObject.get("errorcode").asInt
                            if (errorCode == 2000 || errorCode == 2001) {
                                return
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(name, "xp2pEventNotify parse error: $e")
                    }
                }
                val map = Arguments.createMap()
                map.putInt("code", event)
                map.putInt("subCode", event)
                map.putString("message", "xp2pEventNotify error, code:" + event + ", msg: " + msg)
                sendNativeEvent("onChannelError", map)
            }
        }
    }

    /**
     * Every received chunk is treated as download data and queued for writing.
     */
    override fun avDataRecvHandle(id: String?, data: ByteArray?, len: Int) {
        handleDownload(id, data, len)
    }

    override fun avDataCloseHandle(id: String?, data: String?, len: Int) {}

    override fun commandRequest(id: String?, msg: String?) {}

    /**
     * Always answers the device with the same fixed text.
     */
    override fun onDeviceMsgArrived(id: String?, data: ByteArray?, len: Int): String {
        return "app reply to device"
    }

    override fun fail(id: String?, error: Int) {}

    /**
     * Resets the retry state before checking the context, so that part runs even on a repeated
     * call; the rest runs only while a context is set.
     */
    fun onDestroy() {
        retryCount = 0
        retryJob?.cancel()
        retryJob = null
        isLivePlayMode.set(true)
        if (context == null) {
            Log.e(TAG, "TXAVVideoPlayer onDestroy already release resource" + " context = ${context}")
            return
        }
        destroyPlayer()
        volumeChangeObserver?.unregisterReceiver()
        volumeChangeObserver = null
        isDownloading.set(false)
        closeIo(out)
        downloadingFile = null
        lifeOwner = null
        Log.i(TAG, "TXAVVideoPlayer onDestroy")
    }

    /**
     * Stops intercom and releases the recorder before stopping the P2P service, then stops the
     * player, detaches its view and drops both references, so later player calls become no-ops.
     */
    private fun destroyPlayer() {
        stopIntercom()
        audioRecordUtil?.release()
        audioRecordUtil = null
        stopP2pService()
        livePlayer?.stopPlay(true);
        mediaPlayer()?.setPlayerView(null)
        livePlayer = null
        playerView = null
        Log.w(TAG, "TXAVVideoPlayer destroyPlayer")
    }

    /**
     * 获取设备播放地址
     */
    fun startPlay(p2pInfo: String) {
        Log.d(
            TAG,
            "TXAVVideoPlayer startPlay: context = ${context}" + " p2pInfo = ${p2pInfo}" + "  _channelId = ${_channelId}" + "  productId = ${productId}" + "  deviceName = ${deviceName}" + " isLivePlayMode:${isLivePlayMode.get()}"
        )
        this.p2pInfo = p2pInfo
        if (job?.isActive == true) {
            return
        }
        if (context != null) {
            Log.i(TAG, "TXAVVideoPlayer startService: isP2PConnected :${isP2PConnected.get()}")
            job = viewScope.launch {
                startPlayTask(p2pInfo)
            }
        } else {
            Log.e(TAG, "TXAVVideoPlayer startPlay: context = null")
        }
    }

    /**
     * Clears the connected flag before stopping the XP2P service for the channel.
     */
    fun stopService() {
        Log.e(TAG, "TXAVVideoPlayer stopService: channalId = ${_channelId}")
        isP2PConnected.set(false)
        XP2P.stopService(_channelId);
    }

    /**
     * Stops only a playing stream, and passes false so the last frame stays on screen.
     */
    fun pauseLive() {
        Log.i(TAG, "TXAVVideoPlayer pauseLive")
        if (livePlayer?.isPlaying == true) {
            livePlayer?.stopPlay(false);
        }


    }

    /**
     * Builds a status request for channel 0 from the stored quality and blocks the calling thread
     * until the device replies or TIME_OUT passes. It returns the first entry's status, where 0 is
     * logged as normal and other codes as errors, and it returns -1 for an empty reply or an empty
     * list.
     */
    internal fun getDeviceStatus(channalId: String): Int {
        var deviceRequest: String? = null
        when (_quality) {
            0 -> deviceRequest =
                "action=inner_define&channel=0&cmd=get_device_st&type=live&quality=super"

            1 -> deviceRequest =
                "action=inner_define&channel=0&cmd=get_device_st&type=live&quality=high"

            2 -> deviceRequest =
                "action=inner_define&channel=0&cmd=get_device_st&type=live&quality=standard"
        }
        val request = deviceRequest!!.toByteArray()
        val response = XP2P.postCommandRequestSync(channalId, request, request.size, TIME_OUT)
        Log.i(TAG, "getDeviceStatus: response = $response")

        if (!TextUtils.isEmpty(response)) {
            val deviceStatuses =
                Gson().fromJson<List<DeviceStatus>>(response, object : TypeToken<List<DeviceStatus>>() {}.type)
            if (deviceStatuses.isNotEmpty()) {
                when (deviceStatuses[0].status) {
                    0 -> {
                        Log.d(name, "getDeviceStatus: 设备状态正常")
                    }

                    404 -> {
                        Log.d(
                            name, "getDeviceStatus: 设备状态异常, error request message: $response"
                        )
                    }

                    405 -> {
                        Log.d(
                            name, "getDeviceStatus: 设备状态异常, connect number too many: $response"
                        )
                    }

                    406 -> {
                        Log.d(
                            name,
                            "getDeviceStatus: 设备状态异常, current command don't support: $response"
                        )
                    }

                    407 -> {
                        Log.d(
                            name, "getDeviceStatus: 设备状态异常, device process error: $response"
                        )
                    }

                    1 -> {
                        Log.d(name, "getDeviceStatus: 设备状态异常, 拒绝请求: $response")
                    }

                    else -> {
                        Log.d(name, "getDeviceStatus: 设备状态异常, 未知错误: $response")
                    }
                }
                return deviceStatuses[0].status
            }
            Log.d(name, "getDeviceStatus: 获取设备状态失败")
        }
        return -1
    }

    /**
     * Sends the seek command; the reply is only logged and emitted by execCmd.
     */
    fun playbackSeek(time: String) {
        val cmdResponse = Command.seekLocalVideo(channel, time)
        var response = execCmd(cmdResponse)
        Log.d(TAG, "playbackPause response = $response")
    }

    /**
     * Pauses the local player only when the device reply has status "0"; a missing reply becomes
     * "{}", which has no status, so nothing is paused.
     */
    fun playbackPause() {
        Log.d(TAG, "playbackPause")
        val cmdResponse = Command.pauseLocalVideoUrl(channel)
        var response = execCmd(cmdResponse)
        Log.d(TAG, "playbackPause response = $response")
        if (response.length > 0) {
            val playbackPause = JSON.parseObject(response)
            val status = playbackPause.getString("status")
            if (status == "0") {
                livePlayer?.pause()
            }
        }
    }

    /**
     * Resumes the local player only when the device answers with status "0", the same way
     * playbackPause decides.
     */
    fun playbackResume() {
        val cmdResponse = Command.resumeLocalVideoUrl(channel)
        var response = execCmd(cmdResponse)
        Log.d(TAG, "playbackPause response = $response")
        if (response.length > 0) {
            val playbackPause = JSON.parseObject(response)
            val status = playbackPause.getString("status")
            if (status == "0") {
                livePlayer?.resume()
            }
        }
    }

    /**
     * 本地回放
     */
    fun startPlayback(startTime: String, endTime: String) {
        Log.d(TAG, "TXAVVideoPlayer startPlayback startTime = $startTime" + "  endTime = ${endTime}")
        if (livePlayer?.isPlaying == true) {
            livePlayer?.stopPlay(true);
        }
        val playbackUrl = Command.getLocalVideoUrl(channel, startTime, endTime)
        Log.w(
            TAG,
            "TXAVVideoPlayer startPlayback startTime = $startTime" + "  endTime = ${endTime}" + " playbackUrl = $playbackUrl"
        )
        setPlayerUrl(playbackUrl)
        setPlayerMute(false)
    }

    /**
     * 回放开始
     */
    fun startXP2PService(p2pInfo: String) {
        isLivePlayMode.set(false)
        startPlay(p2pInfo)
    }

    /**
     * Sends a command synchronously on the caller's thread and emits onPlaybackStatusNotify for
     * every command, carrying the parsed reply or an empty map. A null reply is returned as "{}",
     * so callers never get null.
     */
    internal fun execCmd(cmdRequest: String): String {
        val string = cmdRequest.toByteArray()
        val response =
            XP2P.postCommandRequestSync(_channelId, string, string.size, TIME_OUT)
        Log.w(
            TAG,
            "TXAVVideoPlayer execCmd: command = $cmdRequest" + " response = ${response}"
        )

        sendNativeEvent("onPlaybackStatusNotify",
            if (response == null) {
                Arguments.createMap()
            } else {
                response.toWritableMap() ?: Arguments.createMap()
            }
        )
        return response ?: "{}"
    }

    /**
     * Only the most recent retry job is kept, and onDestroy cancels that one and resets the count.
     */
    private var retryCount = 0
    private var retryJob: Job? = null

    /***
     * 重试
     */
    fun retryP2p(data: ReadableMap, p2pInfo: String) {
        retryJob = viewScope.launch {
            retryP2pTask(p2pInfo)
        }

    }

    private fun checkDeviceState() {
        viewScope.launch(Dispatchers.IO) {
            checkDeviceStateTask()
        }
    }

    /**
     * Creates the recorder once for the current channel and reuses it until destroyPlayer releases
     * it.
     */
    private fun checkAudioRecordUtil() {
        Log.d(TAG, "TXAVVideoPlayer checkAudioRecordUtil: audioRecordUtil:" + audioRecordUtil)
        if (audioRecordUtil == null) {
            audioRecordUtil = AudioRecordUtil(context!!, _channelId, 16000, 16, 2, true, true)
        }
    }

    /**
     * 开启对讲
     */
    @UiThread
    fun startIntercom() {

        // When intercom is already on or still starting, calling this again turns it off and
        // reports state 1 with code 1030.
        if (speakAble || intercomJob?.isActive == true) {
            stopIntercom()
            val map = Arguments.createMap()
            map.putInt("state", 1)
            map.putInt("code", 1030)
            map.putString("message", "intercom is already started")
            sendNativeEvent("onIntercomStateChanged", map)
            return
        }

        // Built from the channel and stored quality before launching, so the request matches the
        // state at the moment of the tap.
        val CMD_RESPONSE = Command.getNvrIpcStatus(channel, 1, _quality)
        intercomJob = viewScope.launch {
        // Waits on an IO thread until the device replies or the timeout expires; the rest runs on
        // the main thread.
        val executeResult = withContext(Dispatchers.IO) { XP2P.postCommandRequestSync(
            _channelId,
            CMD_RESPONSE.toByteArray(),
            CMD_RESPONSE.toByteArray().size,
            2000000
        ) }
        // A null reply becomes an empty string and is reported below as code 1031.
        var retContent = executeResult ?: ""
        retContent = StringBuilder(retContent).toString()
        Log.d(TAG, "startIntercom retContent: $retContent")
        if (TextUtils.isEmpty(retContent)) {
            val map = Arguments.createMap()
            map.putInt("state", 1)
            map.putInt("code", 1031)
            map.putString("message", "execute command failed: $CMD_RESPONSE)")
            sendNativeEvent("onIntercomStateChanged", map)
            return@launch
        }
        try {

            val commands =
                Gson().fromJson<List<CommandResponse>>(retContent, object : TypeToken<List<CommandResponse>>() {}.type)
            // Only the first entry's status counts; an empty list or a missing status becomes -1
            // and takes the error branch, while a reply such as [{"status":0}] starts intercom.
            val status = if (commands.isNotEmpty()) {
                commands[0].status
            } else {
                null
            }
            when (status ?: -1) {
                0 -> {
                    // For status 0, the send service is started on the channel first, then the
                    // recorder, and only then are speakAble and state 0 reported.
                    val request = Command.getTwoWayRadio(channel)
                    XP2P.runSendService(_channelId, request, true)
                    checkAudioRecordUtil()
                    audioRecordUtil?.start()
                    speakAble = true
                    val map = Arguments.createMap()
                    map.putInt("state", 0)
                    sendNativeEvent("onIntercomStateChanged", map)
                }

                else -> {
                    val map = Arguments.createMap()
                    map.putInt("state", 1)
                    map.putInt("code", 1031)
                    map.putInt("subCode", status ?: -1)
                    map.putString("message", "intercom is already started")
                    sendNativeEvent("onIntercomStateChanged", map)
                }

            }
        } catch (e: Exception) {
            // Malformed JSON lands here and is reported as state 1, code 1031 and subCode -1, with
            // the exception text as the message.
            Log.e(name, "startIntercom: error: $e")
            val map = Arguments.createMap()
            map.putInt("state", 1)
            map.putInt("code", 1031)
            map.putInt("subCode", -1)
            map.putString("message", e.toString())
            sendNativeEvent("onIntercomStateChanged", map)
        }
        }

    }

    /**
     * The start of intercom that is still waiting for the device; stopIntercom cancels it.
     */
    private var intercomJob: Job? = null

    /**
     * 关闭对讲
     */
    fun stopIntercom() {
        intercomJob?.cancel()
        setPlayerMute(playerMute)
        Log.i(TAG, "TXAVVideoPlayer before stopIntercom speakAble = ${speakAble}")
        if (speakAble) {
            speakAble = false
            audioRecordUtil?.stop()
            XP2P.stopSendService(_channelId, null)
        }
    }

    /**
     * 下载文件
     */
    fun downloadTF(file: PlaybackFile): Job {
        return viewScope.launch(Dispatchers.IO) {
            downloadTFTask(file)
        }
    }

    /**
     * Prepares the target file for a download and returns 0 when ready, -1 when the folder cannot
     * be created (state -3 is emitted), or -2 when a file of the same size already exists (state
     * -1 is emitted and no stream is opened). For example, with file_size 1000, an existing length
     * of 1000 gives -2, while a length of 400 deletes the file and returns 0.
     */
    internal fun initDownload(file: PlaybackFile): Long {
        var offset = 0L
        val context = this.context!!
        val type = null
        val localVideoPath =
            context.getExternalFilesDir(type)?.absolutePath + File.separator + "FeederLocalVideo"
        val dir = File(localVideoPath)
        if (!dir.exists()) {
            val mkdirs = dir.mkdirs()
            if (!mkdirs) {
                Log.e(TAG, "创建本地回放存储路径失败")
                val map = Arguments.createMap()
                map.putInt("state", -3)
                sendNativeEvent("onDownloadNotify", map)
                return -1
            } else {
                Log.d(TAG, "创建本地回放存储路径成功")
            }
        }
        downloadingFile = File("$localVideoPath${File.separator}${file.file_name}" + ".mp4")
        if (downloadingFile!!.exists()) {
            if (file.file_size - downloadingFile!!.length() == 0L) {
                Log.e(TAG, "已经下载过该文件，不需要重复下载")
                val map = Arguments.createMap()
                map.putInt("state", -1)
                sendNativeEvent("onDownloadNotify", map)
                offset = -2
            } else {
                downloadingFile!!.delete()
            }
        }
        // The previous stream is always closed, so only one download file is open at a time.
        closeIo(out)
        out = null
        if (offset != -2L) downloadingFile?.let {
            // Append mode, but the file was just deleted or never existed, so writing starts at an
            // empty file.
            out = FileOutputStream(it, true)
        }
        Log.d(TAG, "initDownload offset =$offset")
        return offset
    }

    internal var recordDuration = 0

    /**
     * Queued behind all pending chunk writes, so the flush covers them. It emits state 10000,
     * copies the file to public storage and deletes the private copy only if that copy succeeded.
     */
    private fun downloadFinished() {
        downloadExecutor.execute {
            out?.flush()
            isDownloading.set(false)
            Log.i(TAG, "download done")
            val map = Arguments.createMap()
            map.putInt("state", 10000)
            sendNativeEvent("onDownloadNotify", map)
            downloadingFile?.let {
                val saveUri = VideoUtil.saveToPublicStorage(context!!, it, it.name)
                if (saveUri != null) {
                    val delete = downloadingFile?.delete()
                    Log.d(TAG, "downloadingFile delete = $delete")
                }
                Log.w(TAG, "addVideoToGallery done uri= $downloadingFile")
                downloadingFile = null
            }
        }
    }

    /**
     * Close errors are logged and swallowed, so cleanup paths never throw.
     */
    private fun closeIo(io: Closeable?) {
        Log.w(TAG, "closeIo: io =$io")
        if (io != null) {
            try {
                io.close()
            } catch (e: Exception) {
                Log.e(TAG, "closeIo: io =$io  Exception = $e")
            }
        }
    }

    /**
     * For each chunk, emits state 8888 with that chunk's own length as progress, which is not a
     * running total, then appends it. Any failure, including null data, emits state -5 and closes
     * the stream; with no open stream the write is skipped but progress is still reported.
     */
    private fun handleDownload(id: String?, data: ByteArray?, len: Int) {
        downloadExecutor.execute {
            try {
                Log.d(TAG, "avDataRecvHandle id:$id, data: ${data?.size}, len: $len")
                var map = Arguments.createMap()
                map.putInt("state", 8888)
                map.putDouble("progress", len.toDouble())
                sendNativeEvent("onDownloadNotify", map)
                out?.write(data!!)
            } catch (e: Exception) {
                var map = Arguments.createMap()
                map.putInt("state", -5)
                sendNativeEvent("onDownloadNotify", map)
                closeIo(out)
            }
        }
    }


    /**
     * Defaults are 864 by 480 until the raw-frame listener reports the real size.
     */
    private var videoHeight = 480
    private var videoWidth = 864;
    fun videoHeight() = videoHeight
    fun videoWidth() = videoWidth

    override fun onVolumeChanged(value: Int) {

    }

    /**
     * Events 2101..2108 and 3001..3004 are ignored. -2306..-2301 become onChannelError with code
     * -9022 and the event as subCode, 2033 becomes onJoinChannelSuccess, and message events are
     * passed on as onSeiInfoUpdate.
     */
    override fun onPlayEvent(event: Int, param: Bundle) {
        Log.d(TAG, "onPlayEvent: event=$event, param=${param}")
        when (event) {
            in 2101..2108 -> {

            }
            in -2306..-2301 -> {
                val map = Arguments.createMap()
                map.putInt("code", -9022)
                map.putInt("subCode", event)
                map.putString("message", "play event error, code: $event, message: ${param.getString(TXLiveConstants.EVT_MSG)}")
                sendNativeEvent("onChannelError", map)
            }
            in 3001..3004 -> {}

            2033 -> {
                val map = Arguments.createMap()
                sendNativeEvent("onJoinChannelSuccess", map);
            }
            TXLiveConstants.PLAY_EVT_GET_MESSAGE -> {
                try {
                    val transfers = param.getByteArray(TXLiveConstants.EVT_GET_MSG)
                    // The bytes are decoded as UTF-8 and encoded again, so length counts
                    // characters, not bytes: a message "é" gives length 1 and a buffer that is the
                    // Base64 of two bytes, with no line breaks.
                    val messageText = String(transfers!!, Charsets.UTF_8)
                    val map = Arguments.createMap()
                    map.putInt("length", messageText.length)
                    map.putString("buffer", Base64.encodeToString(messageText.toByteArray(), Base64.NO_WRAP))
                    sendNativeEvent("onSeiInfoUpdate", map)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
        }

    }

    override fun onNetStatus(param: Bundle?) {}

    /**
     * Used as the log tag in several messages instead of TAG.
     */
    internal val name: String
        get() = "TXAVVideoPlayer"
}
