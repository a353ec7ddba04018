/*
 * Hosts an IjkVideoView inside a FrameLayout, feeds it a stream delivered over a Tencent XP2P
 * link, and reports player and link events to React Native JavaScript. initialize stores the
 * device and app credentials and copies the app ones into xp2pConfig, which startPlay then hands
 * to XP2P.startService together with the p2pInfo string. When XP2P reports event 1004,
 * getPlayUrlPrefix stores the HTTP-FLV prefix from delegateHttpFlv. setPlayerQuality then appends
 * a quality-specific suffix to that prefix and loads the result into the player. Intercom queries
 * the device status, then opens a send service and starts an AudioRecordUtil. The XP2P callback
 * slot, the callback owner and the keep-alive lock and flag are file-level state shared by all
 * instances.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.R
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.media.IjkVideoView
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.video.Command
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.video.CommandResponse
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.utils.ImageUtil
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.utils.VolumeChangeObserver
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.iot.video.link.entity.DeviceStatus
import com.tencent.iot.video.link.util.audio.AudioRecordUtil
import com.tencent.xnet.XP2P
import com.tencent.xnet.XP2PAppConfig
import com.tencent.xnet.XP2PCallback
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import tv.danmaku.ijk.media.player.IMediaPlayer

// lock and running flag for the keep-alive reconnect thread
private var keepAliveThreadRuning = false
private val keepPlayThreadLock = Object()

// the view currently registered in the global XP2P callback slot
private var callbackOwner: TXVideoPlayer? = null

class TXVideoPlayer(context: Context) : FrameLayout(context), XP2PCallback,
    VolumeChangeObserver.VolumeChangeListener {
    /**
     * When true, onVolumeChanged ignores system volume changes, so the zero gain set by
     * setPlayerMute stays in place.
     */
    private var playerMute: Boolean = false
    private var audioRecordUtil: AudioRecordUtil? = null
    /**
     * Channel the current recorder was built for; checkAudioRecordUtil compares it with channelId
     * to decide whether to rebuild.
     */
    private var audioRecordChannelId: String = ""
    private fun getName(): String {
        return "TXVideoPlayer"
    }

    /**
     * Channel number passed to the Command helpers that build the URL suffixes, the status query
     * and the two-way radio command.
     */
    private var channel = 0
    private var channelId: String = ""
    private var productId: String = ""

    private var deviceName: String = ""
    private var secretId: String = ""
    private var secretKey: String = ""
    private var appId: String = ""
    private var appSecret: String = ""

    private val viewScope = CoroutineScope(Dispatchers.Main + kotlinx.coroutines.SupervisorJob())
    /**
     * Filled in by init and initialize, then passed to XP2P.startService on each startPlay.
     */
    private var xp2pConfig: XP2PAppConfig
    private var videoView: IjkVideoView

    private var mPlayUrl = ""
    /**
     * Last info passed to startPlay, kept so the keep-alive thread can call startPlay again with
     * it.
     */
    private var p2pInfo:String = "";

    /**
     * Stream quality: 0, 1 and 2 select the super, high and standard suffixes in setPlayerQuality
     * and the matching query string in getDeviceStatus.
     */
    private var quality = 1;

    /**
     * True while an intercom session runs; set only after the status check in startIntercom
     * succeeds, and cleared by stopIntercom.
     */
    private var speakAble = false
    private var volumeChangeObserver: VolumeChangeObserver? = null

    /**
     * Initialize the view.
     */
    init {
        xp2pConfig =XP2PAppConfig()

        xp2pConfig.autoConfigFromDevice = true
        xp2pConfig.oversea = true
        xp2pConfig.type = 0

        // The layout must be inflated into this view before findViewById can find the player in
        // it.
        View.inflate(context, R.layout.tx_layout_view_player, this)
        videoView = findViewById(R.id.video_view)

        // The XP2P callback is a single global slot. The most recently constructed view receives
        // the events, and its onDestroy clears the slot to null.
        XP2P.setCallback(this)
        callbackOwner = this

        initPlayerView()
    }


    private fun checkAudioRecordUtil() {
        // A recorder built for another channel is released only when no intercom is running; while
        // speaking, the old one is kept so stopIntercom can still stop it. Example: recorder built
        // for A, then setData("B"), then startIntercom while idle gives a new recorder for B.
        if (audioRecordUtil != null && audioRecordChannelId != channelId && !speakAble) {
            audioRecordUtil?.release()
            audioRecordUtil = null
        }
        if (audioRecordUtil == null) {
            // This is created with the channelId current at that moment, recording 16 kHz
            // mono 16-bit PCM. It is recreated when the channel has changed while not speaking.
            audioRecordChannelId = channelId
            audioRecordUtil = AudioRecordUtil(
                context,
                channelId,
                16 * 1000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                true,
                true
            )
        }
    }

    /**
     * Sends a synchronous live-status query for the device id and returns the status of the first
     * entry in the JSON array reply. It returns -1 when the reply is empty or the array has no
     * entries.
     */
    private fun getDeviceStatus(id: String): Int {
        var deviceStatus = -1
        val command = when (quality) {
            0 -> "action=inner_define&channel=0&cmd=get_device_st&type=live&quality=super"
            1 -> "action=inner_define&channel=0&cmd=get_device_st&type=live&quality=high"
            2 -> "action=inner_define&channel=0&cmd=get_device_st&type=live&quality=standard"
            else -> null
        }
        val cmd = command!!.toByteArray()
        val contentRet = XP2P.postCommandRequestSync(id, cmd, cmd.size, 2000 * 1000);
        if (!TextUtils.isEmpty(contentRet)) {
            val list: MutableList<DeviceStatus> =
                JSON.parseArray(contentRet, DeviceStatus::class.java)
            if (!list.isEmpty()) {
                deviceStatus = list[0].status;
                // Only the status is returned; each branch below just logs the reply, and callers
                // treat 0 as the one success value.
                when (deviceStatus) {
                    0 -> {
                        Log.d(getName(), "getDeviceStatus: 设备状态正常")
                    }
                    404 -> Log.d(
                        getName(),
                        "getDeviceStatus: 设备状态异常, error request message: $contentRet"
                    )
                    405 -> Log.d(
                        getName(),
                        "getDeviceStatus: 设备状态异常, connect number too many: $contentRet"
                    )
                    406 -> Log.d(
                        getName(),
                        "getDeviceStatus: 设备状态异常, current command don't support: $contentRet"
                    )
                    407 -> Log.d(
                        getName(),
                        "getDeviceStatus: 设备状态异常, device process error: $contentRet"
                    )
                    1 -> Log.d(getName(), "getDeviceStatus: 设备状态异常, 拒绝请求: $contentRet")
                    else -> Log.d(
                        getName(),
                        "getDeviceStatus: 设备状态异常, 未知错误: $contentRet"
                    )
                }
            } else {
                Log.d(getName(), "getDeviceStatus: 获取设备状态失败")
            }
        }
        return deviceStatus
    }
    /**
     * Starts a background thread that sleeps on keepPlayThreadLock until another thread notifies
     * it. If keepAliveThreadRuning is false when it wakes, the thread exits. Otherwise it restarts
     * the XP2P service, retries every 500 ms until the device reports status 0, then fetches a
     * fresh stream prefix and reloads the player. Each call starts another such thread; an empty
     * or null id starts none.
     */
    private fun keepPlayerPlay(id: String?) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        Thread {
            // Private monitor used only for the timed 500 ms pause between retries.
            val waitLock = Object();
            while (true) {
                Log.d(getName(), "id=$id keepAliveThread wait disconnected msg");
                synchronized (keepPlayThreadLock) {
                    keepPlayThreadLock.wait();
                }
                Log.d(
                    getName(),
                    "id=$id keepAliveThread do not wait and keepAliveThreadRuning=$keepAliveThreadRuning"
                );
                if (!keepAliveThreadRuning) {
                    break;
                }
                Log.d(getName(), "====开始尝试重连...");
                XP2P.stopService(id);

                // startPlay returns 0 unconditionally, so the loop continues only while
                // getDeviceStatus returns something other than 0, stopping the service before each
                // pause.
                while (startPlay(p2pInfo) != 0 || getDeviceStatus(id as String) != 0) {
                    XP2P.stopService(id);
                    synchronized(waitLock) {
                        waitLock.wait(500)
                    }
                    Log.d(getName(), "====正在重连...");
                }
                Log.d(getName(), "====尝试拉流...");
                // resetPlayer reapplies the stored quality, which rebuilds the play URL from the
                // new prefix.
                XP2P.delegateHttpFlv(id)?.let {
                    urlPrefix = it
                    if (!TextUtils.isEmpty(urlPrefix)) {
                        resetPlayer();
                    }
                }

            }
        }.start();
    }
    private fun initPlayerView() {
        // Emitted once the player has prepared the stream loaded by setPlayerUrl.
        videoView.setOnPreparedListener {
            sendNativeEvent("onJoinChannelSuccess", Arguments.createMap())
        }
        videoView.setOnInfoListener(object : IMediaPlayer.OnInfoListener {
            override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                return true
            }

            override fun onInfoAudioPcmData(mp: IMediaPlayer?, data: ByteArray?, len: Int) {

            }

            // The SEI text is forwarded as its character count plus its UTF-8 bytes in base64 with
            // no line breaks.
            override fun onInfoSEI(mp: IMediaPlayer?, what: Int, extra: Int, data: String?): Boolean {
                val params: WritableMap = Arguments.createMap()
                params.putInt("length", data?.length?:0);
                params.putString("buffer", Base64.encodeToString(data?.toByteArray(), Base64.NO_WRAP));
                sendNativeEvent("onSeiInfoUpdate", params)
                return false
            }
        })

        // Errors are only logged; returning true marks them as handled.
        videoView.setOnErrorListener { mp, what, extra ->
            Log.d(getName(), "onError: what=$what, extra=$extra")
            true
        }
    }

    // The context must be a ReactContext, or this cast throws. The prefix is joined with no
    // separator, so "onJoinChannelSuccess" is emitted as "com.mivaro.sdk.txonJoinChannelSuccess".
    private fun sendNativeEvent(name: String, data: WritableMap) {
        (context as ReactContext).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("com.mivaro.sdk.tx" + name, data)
    }
    /**
     * Must run before startPlay, since the appId and appSecret it copies into xp2pConfig are read
     * by XP2P.startService. It also registers the volume observer, so onVolumeChanged tracks
     * system volume from here on.
     */
    fun initialize(
        channelId: String,
        productId: String,
        deviceName: String,
        secretId: String,
        secretKey: String,
        appId: String,
        appSecret: String
    ) {
        this.channelId = channelId
        this.productId = productId

        this.deviceName = deviceName
        this.secretId = secretId
        this.secretKey = secretKey
        this.appId = appId
        this.appSecret = appSecret

        volumeChangeObserver = VolumeChangeObserver(context).also {
            it.setVolumeChangeListener(this)
        }
        volumeChangeObserver?.registerReceiver()

        xp2pConfig.appKey = appId
        xp2pConfig.appSecret = appSecret
    }

    /**
     * Null until the video view has a player, which is why callers use the safe-call form
     * throughout.
     */
    fun mediaPlayer(): IMediaPlayer? {
        return videoView.mediaPlayer
    }

    // The player and recorder are released before the P2P service is stopped and the global
    // callback is cleared if this view holds it.
    fun onDestroy() {
        viewScope.cancel()
        videoView.release(true)
        audioRecordUtil?.release()
        XP2P.stopService(channelId)
        if (callbackOwner === this) {
            XP2P.setCallback(null)
            callbackOwner = null
        }
        volumeChangeObserver?.unregisterReceiver()
    }

    /**
     * Every device message gets the same fixed reply string; the payload is ignored.
     */
    override fun onDeviceMsgArrived(
        id: String?,
        data: ByteArray?,
        len: Int
    ): String {
        // handle msg that app receive from device
        return "app reply to device"
    }

    /**
     * Maps the system volume onto a 0–1 player gain. Example: volume 6 with a stream maximum of 15
     * gives 0.4 on both channels. Skipped while muted, so a volume key does not unmute the player.
     */
    override fun onVolumeChanged(volume: Int) {
        if (playerMute) return
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val gain = volume.toFloat() / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        mediaPlayer()?.setVolume(gain, gain)
    }

    /**
     * Only records the channel id; the P2P service, recorder and play URL stay as they are until
     * later calls read it.
     */
    fun setData(channelId: String) {
        this.channelId = channelId
    }

    fun setMute(mute: Boolean) {
    }

    /**
     * Unmuting restores the gain from the current system media volume, computed as in
     * onVolumeChanged, not from any value passed to setVolume.
     */
    fun setPlayerMute(playerMute: Boolean) {
        this.playerMute = playerMute
        if (playerMute) {
            mediaPlayer()?.setVolume(0f, 0f)
        } else {
            // 设置当前音量
            val audioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // 获取当前媒体音量
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val gain = currentVolume.toFloat() / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            mediaPlayer()?.setVolume(gain, gain)
        }
    }

    /**
     * Values other than 0, 1 and 2 are stored but leave the current URL unchanged. The mute state
     * is reapplied after the new path is set, so the current player gets the right gain.
     */
    fun setPlayerQuality(quality: Int) {
        this.quality = quality;
        when (quality) {
            0 -> {
                setPlayerUrl(Command.getVideoSuperQualityUrlSuffix(channel))
            }
            1 -> {
                setPlayerUrl(Command.getVideoHightQualityUrlSuffix(channel))
            }
            2 -> {
                setPlayerUrl(Command.getVideoStandardQualityUrlSuffix(channel))
            }
        }
        // 重置静音状态
        setPlayerMute(playerMute)
    }

    /**
     * The mode is passed straight through as the view's aspect-ratio setting.
     */
    fun setRenderMode(mode: Int) {
        videoView.setAspectRatio(mode)
    }

    /**
     * Sets the gain directly; a later system volume change while unmuted, or a setPlayerMute call,
     * overrides it.
     */
    fun setVolume(volume: Float) {
        mediaPlayer()?.setVolume(volume, volume)
    }

    /**
     * Returns false when the view has no frame to capture or saving throws; the exception is
     * logged, not rethrown.
     */
    fun snapShot(snapShotFile: File): Boolean {
        return try {
            val image = videoView.screenshot ?: return false
            ImageUtil.saveBitmap(context, image, snapShotFile.path)
            true
        } catch (e: Exception) {
            Log.e(getName(), "snapShot: error: $e")
            false
        }
    }


    /**
     * Calling this while speaking stops the intercom and reports code 1030 instead of restarting.
     * Otherwise the status query runs synchronously on the calling thread, and the reply is parsed
     * in a main-thread coroutine. That coroutine starts the send service and recorder only when
     * the first status is 0; any other status, an empty reply or a parse failure is reported as
     * code 1031.
     */
    fun startIntercom() {
        // Runs first so that a recorder matching the current channelId exists before any start.
        checkAudioRecordUtil()

        if (speakAble) {
            stopIntercom()
            val params: WritableMap = Arguments.createMap()
            params.putInt("state", 1)
            params.putInt("code", 1030)
            params.putString("message", "intercom is already started");
            sendNativeEvent("onIntercomStateChanged", params)
        } else {
            var deviceStatus = -1
            // 需要指定channel=0
            val command = Command.getNvrIpcStatus(channel, 0, quality)
            val cmd = command.toByteArray()
            val repStatus = XP2P.postCommandRequestSync(
                channelId,
                cmd,
                cmd.size,
                2000 * 1000
            ) ?:""

            viewScope.launch(Dispatchers.Main) {
                val retContent = StringBuilder(repStatus).toString()

                Log.d(getName(), "startIntercom retContent: $retContent")
                if (TextUtils.isEmpty(retContent)) {
                    val params: WritableMap = Arguments.createMap()
                    params.putInt("state", 1)
                    params.putInt("code", 1031)
                    params.putString("message", "execute command failed: $command)");
                    sendNativeEvent("onIntercomStateChanged", params)
                }else {
                    try {
                        val listType = object : TypeToken<List<CommandResponse>>() {}.type
                        val resultList = Gson().fromJson<List<CommandResponse>>(retContent, listType)
                        deviceStatus = if (resultList.isNotEmpty()) {
                            // A missing status in the first entry counts as -1, the same as an
                            // empty list.
                            resultList[0].status ?: -1
                        }else {
                            -1
                        }
                        if (deviceStatus == 0) {
                            // The send service is opened before recording starts, and speakAble is
                            // set last, so stopIntercom only acts once both have started.
                            XP2P.runSendService(channelId, Command.getTwoWayRadio(channel), true);
                            audioRecordUtil?.start()
                            speakAble = true

                            val params: WritableMap = Arguments.createMap()
                            params.putInt("state", 0)
                            sendNativeEvent("onIntercomStateChanged", params)
                        } else {
                            val params: WritableMap = Arguments.createMap()
                            params.putInt("state", 1)
                            params.putInt("code", 1031)
                            // subCode carries the raw device status returned by the query.
                            params.putInt("subCode", deviceStatus)
                            params.putString("message", "intercom is already started");
                            sendNativeEvent("onIntercomStateChanged", params)
                        }
                    }catch (e: Exception) {

                        Log.e(getName(), "startIntercom: error: $e")
                        val params: WritableMap = Arguments.createMap()
                        params.putInt("state", 1)
                        params.putInt("code", 1031)
                        params.putInt("subCode", -1)
                        params.putString("message", e.toString());
                        sendNativeEvent("onIntercomStateChanged", params)
                    }
                }
            }
        }
    }

    /**
     * HTTP-FLV prefix from delegateHttpFlv, filled in on event 1004 or by a keep-alive reconnect;
     * every play URL is built on it.
     */
    private var urlPrefix = ""

    /**
     * Stores p2pInfo for reconnects and starts the XP2P service with the current config. The
     * result is always 0, and readiness arrives later through xp2pEventNotify.
     */
    fun startPlay(p2pInfo: String): Int {
        this.p2pInfo = p2pInfo
        XP2P.startService(context, productId, deviceName, p2pInfo, xp2pConfig);
        return 0
    }


    fun startPreview() {}


    /**
     * The URL is the prefix plus the suffix, so a quality set before the prefix arrives must be
     * set again afterwards, as resetPlayer does.
     */
    private fun setPlayerUrl(urlSuffix: String) {
        mPlayUrl = urlPrefix + urlSuffix
        videoView.setVideoPath(mPlayUrl)
    }

    /**
     * True only when a player exists and startRecord returns 0.
     */
    fun startRecording(recordStartFile: File): Boolean {
        val ret = mediaPlayer()?.startRecord(recordStartFile.path)
        return ret != null && ret == 0
    }

    /**
     * Has no effect unless a session is running, so repeated calls stop the recorder and send
     * service only once.
     */
    fun stopIntercom() {
        if (speakAble) {
            speakAble = false
            audioRecordUtil?.stop()
            XP2P.stopSendService(channelId, null)
        }
    }

    fun stopPreview() {
        mediaPlayer()?.stop()
    }

    /**
     * Returns true whether or not a player was present to stop.
     */
    fun stopRecording(): Boolean {
        mediaPlayer()?.stopRecord()
        return true;
    }

    fun stopService() {
        XP2P.stopService(channelId)
    }

    override fun commandRequest(id: String?, command: String?) {
        // handle command request that app receive device
    }

    override fun avDataRecvHandle(id: String?, data: ByteArray?, len: Int) {
        // handle audio or video data that app receive from device
        Log.d(getName(), "avDataRecvHandle id:$id, data: ${data?.size}, len: $len");
    }

    override fun avDataCloseHandle(id: String?, property: String?, status: Int) {
        // handle audio or video stream close
    }

    override fun fail(id: String?, msg: Int) {
    }

    /**
     * Events 1003, 1005 and 1010 go to JavaScript as onChannelError, with the event number as the
     * code. On 1004 the stream prefix is stored before onRemoteVideoStateChanged with state 4 is
     * sent, so it is in place when JavaScript reacts. Other events are only logged.
     */
    override fun xp2pEventNotify(id: String?, msg: String?, event: Int) {
        Log.d(getName(), "xp2pEventNotify: id=$id, msg=$msg, event=$event")
        when (event) {
            1003, 1005 -> {
                val params: WritableMap = Arguments.createMap()
                params.putInt("code", event)
                sendNativeEvent("onChannelError", params)
            }

            1004 -> {
                val params: WritableMap = Arguments.createMap()
                params.putInt("state", 4)
                getPlayUrlPrefix();
                sendNativeEvent("onRemoteVideoStateChanged", params)
            }
            1010 -> {
                val params: WritableMap = Arguments.createMap()
                params.putInt("code", event)
                sendNativeEvent("onChannelError", params)
            }
            else -> {}
        }

    }

    /**
     * Always reports 0.
     */
    fun getRecordDuration(): Int {
        return 0
    }

    /**
     * Leaves urlPrefix unchanged when delegateHttpFlv returns null.
     */
    private fun getPlayUrlPrefix() {
        XP2P.delegateHttpFlv(channelId)?.let {
            Log.d(getName(), "ready startPlay: delegateHttpFlv: $it")
            urlPrefix = it
        }
        return
    }

    /**
     * Reapplying the stored quality rebuilds the URL from the current urlPrefix and loads it
     * again.
     */
    private fun resetPlayer() {
        setPlayerQuality(quality);
    }

}
