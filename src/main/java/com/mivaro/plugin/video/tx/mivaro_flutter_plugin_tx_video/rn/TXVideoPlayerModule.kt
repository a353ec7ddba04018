/*
 * Bridges a React Native app to a video player and its SDK, exposing playback, live view,
 * intercom, recording and device calls as JS methods. Most control calls are posted to the main
 * looper and reach the `TXAVVideoPlayer` singleton in the order they arrive; mute, quality,
 * volume, snapshot, recording and device playback calls run directly on the calling bridge thread.
 * `getTxRtcInfo` caches the device JSON it receives by `deviceId`, and `initialize` reads that
 * cache when JS sends no credentials, so `getTxRtcInfo` must resolve for a channel first.
 * `startRecord` stores a thumbnail file that `stopRecord` uses and then clears.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.DMDecryptor
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.TXVideoSdk
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.PlaybackFile
import com.mivaro.sdk.alify.FileThumbnailUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import java.io.File

@ReactModule(name = TXVideoPlayerModule.MODULE_NAME)
class TXVideoPlayerModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    companion object {
        const val MODULE_NAME = "TXVideoPlayerModule"
        /**
         * JS reads this value as the `prefix` constant from `getConstants`.
         */
        const val PREFIX = "com.mivaro.sdk.tx"
    }
    /**
     * Every posted task runs on the main thread, one at a time, in the order it was posted.
     */
    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val SUFFIX_JPG = ".jpg"
    /**
     * Set once in `init`; snapshot and thumbnail files are written under `plugin_cache/cache` in
     * the app's files directory.
     */
    private var CACHE_PATH = ""
    private val videoPlayer by lazy {
        TXAVVideoPlayer
    }
    /**
     * Written by `startRecord` and read and cleared by `stopRecord`, so only one recording's
     * thumbnail is tracked at a time.
     */
    private var thumbFile:File? = null
    /**
     * Maps a `deviceId` to the raw JSON string returned by `getTxRtcInfo`; `initialize` looks up
     * entries by `channelId`.
     */
    private val txRtcInfoMap = mutableMapOf<String, String>()

    init {
        CACHE_PATH =
            "${context.filesDir}${File.separator}" + "${File.separator}" + "plugin_cache" + File.separator + "cache" + File.separator
    }

    override fun initialize() {
        super.initialize()
        Log.i(name, "TXVideoPlayerModule initialize $this")
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    fun getContext(): ReactApplicationContext {
        return context
    }

    override fun getConstants(): MutableMap<String, Any> {
        return mutableMapOf("prefix" to PREFIX)
    }

    @ReactMethod
    fun addListener(eventName: String?) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    fun initialize(data: ReadableMap) {
        // Defaults to 1 when absent; a negative value is raised to 0 below, so -3 becomes 0 while
        // 2 stays 2.
        var quality = if (data.hasKey("quality")) data.getInt("quality") else 1
        val channelId = data.getString("channelId") ?: ""
        val productId = data.getString("productId") ?: ""
        val deviceName = data.getString("deviceName") ?: ""
        // Prefers `secretId`/`secretKey` and falls back to `appId`/`appSecret`; a present key with
        // a null value still yields null.
        var secretId = if(data.hasKey("secretId")) data.getString("secretId") else if(data.hasKey("appId")) data.getString("appId") else null
        var secretKey = if(data.hasKey("secretKey")) data.getString("secretKey") else if(data.hasKey("appSecret")) data.getString("appSecret") else null
        Log.d(name, "TXAVVideoPlayer initialize:channelId = $channelId ")
        quality = if (quality < 0)   0 else quality
        // If either value is missing, both are replaced together from the cached RTC JSON; a
        // missing field becomes an empty string, and with no cache entry both become empty.
        if(secretId.isNullOrEmpty() || secretKey.isNullOrEmpty()){
            val temp  = txRtcInfoMap.get(channelId)
            if(temp !=null && temp.isNotEmpty()){
                var jsonObject = JSON.parseObject(temp)
                secretId = jsonObject.getString("secretId") ?: ""
                secretKey =jsonObject.getString("secretKey") ?: ""
            }else{
                secretId = ""
                secretKey = ""
            }

        }
        // The player receives both the credentials as passed and their `DMDecryptor` results.
        val decryptor = DMDecryptor(TXVideoSdk.getEncrypKey())
        val decryptedId = decryptor.getDecryptedKey(secretId)
        val decryptedKey = decryptor.getDecryptedKey(secretKey)
        mHandler.post {
            TXAVVideoPlayer.initialize(channelId, productId, deviceName, secretId, secretKey, decryptedId, decryptedKey, quality, context)
        }
    }

    @ReactMethod
    fun getP2PInfo(did:String,promise: Promise){
        // A null or empty result rejects with code "0"; any other string resolves as is.
        TXVideoSdk.getP2PInfo(did){
            if (TextUtils.isEmpty(it)){
                promise.reject("0","getP2PInfo failed")
            }else{
                promise.resolve(it)
            }
        }
    }
    @ReactMethod
    fun getTxRtcInfo(did: String, promise: Promise) {
        TXVideoSdk.getTxRtcInfo(did) {
            if (TextUtils.isEmpty(it)) {
                promise.reject("0", "getTxRtcInfo failed")
            } else {
                // The full JSON string is cached under its `deviceId`, so a later `initialize`
                // with that value as `channelId` can run without credentials.
                val jsonObj = JSON.parseObject(it ?: "")
                val key = jsonObj.getString("deviceId")
                txRtcInfoMap[key] = it ?: ""
                promise.resolve(it)
            }
        }
    }

    @ReactMethod
    fun pauseLive() {
        Log.i(name,"TXVideoPlayerModule pauseLive")
        mHandler.post {
            videoPlayer.pauseLive()
        }
    }

    @ReactMethod
    fun playbackPause() {
        Log.i(name,"TXVideoPlayerModule playbackPause")
        mHandler.post {
            videoPlayer.playbackPause()
        }
    }

    @ReactMethod
    fun playbackResume() {
        Log.i(name,"TXVideoPlayerModule playbackResume")
        mHandler.post {
            videoPlayer.playbackResume()
        }
    }

    @ReactMethod
    fun playbackSeek(time: String) {
        Log.i(name,"TXVideoPlayerModule playbackSeek time:$time")
        mHandler.post {
            videoPlayer.playbackSeek(time)
        }
    }

    @ReactMethod
    fun renderOnView(viewId: String) {
        Log.i(name,"TXVideoPlayerModule renderOnView viewId = $viewId")
        mHandler.post {
            TXAVVideoPlayer.renderOnView(viewId)
        }
    }

    @ReactMethod
    fun retryP2p(data: ReadableMap,p2pInfo: String) {
        Log.i(name,"TXVideoPlayerModule retryP2p p2pInfo = $p2pInfo data = $data")
        mHandler.post {
            videoPlayer.retryP2p(data,p2pInfo)
        }
    }

    /**
     * Not posted, so this reaches the player on the bridge thread, possibly before control calls
     * still queued on the main thread.
     */
    @ReactMethod
    fun setPlayerMute(mute: Boolean) {
        Log.w(name,"TXVideoPlayerModule setPlayerMute mute = $mute")
        videoPlayer.setPlayerMute(mute)
    }

    @ReactMethod
    fun setQuality(quality: Int) {
        videoPlayer.setPlayerQuality(quality)
    }

    @ReactMethod
    fun setVolume(volume: Float) {
        videoPlayer.setVolume(volume)
    }

    @ReactMethod
    fun snapShot(callback: Callback) {
        // Named by the current time in milliseconds, e.g. `<millis>.jpg`; the callback gets the
        // player's snapshot result and this path.
        val cover = File(CACHE_PATH, "${System.currentTimeMillis()}${SUFFIX_JPG}")
        videoPlayer.snapShot(cover){
            callback.invoke(it,cover.path)
        }
    }

    @ReactMethod
    fun startIntercom() {
        Log.d(name,"TXVideoPlayerModule startIntercom from RN")
        mHandler.post {
            videoPlayer.startIntercom()
        }
    }

    @ReactMethod
    fun startLive() {
        Log.i(name,"TXVideoPlayerModule startLive")
        mHandler.post {
            videoPlayer.startLive()
        }
    }

    @ReactMethod
    fun startPlay(p2pInfo: String) {
        mHandler.post {
            Log.d(name,"TXVideoPlayerModule startPlay p2pInfo = $p2pInfo")
            videoPlayer.startPlay(p2pInfo)
        }
    }

    @ReactMethod
    fun startPlayback(startTime: String, endTime: String) {
        Log.i(name,"TXVideoPlayerModule startPlayback startTime：$startTime endTime = $endTime")
        // Runs at least 500 ms later, after any tasks posted in the meantime, such as a
        // `stopPreview` or `startLive` sent right after this call.
        mHandler.postDelayed({
            videoPlayer.startPlayback(startTime, endTime)
        },500)
    }

    @ReactMethod
    fun startPreview() {
        Log.d(name,"TXVideoPlayerModule startPreview from RN")
        mHandler.post {
            videoPlayer.startPreview()
        }
    }

    @ReactMethod
    fun startRecord(callback: Callback) {
        // A frame is captured as the thumbnail when recording starts; the result of
        // `startRecording` goes straight to JS.
        thumbFile = File(CACHE_PATH,"${System.currentTimeMillis()}_thumb${SUFFIX_JPG}")
        videoPlayer.snapShot(thumbFile!!) {}
        callback.invoke(videoPlayer.startRecording())
    }

    @ReactMethod
    fun startXP2PService(p2pInfo: String) {
        mHandler.post {
            Log.d(name,"TXVideoPlayerModule startXP2PService p2pInfo = $p2pInfo")
            videoPlayer.startXP2PService(p2pInfo)
        }
    }

    @ReactMethod
    fun stopIntercom() {
        Log.d(name,"TXVideoPlayerModule stopIntercom from RN")
        mHandler.post {
            videoPlayer.stopIntercom()
        }
    }

    @ReactMethod
    fun stopPreview() {
        Log.d(name,"TXVideoPlayerModule stopPreview from RN")
        mHandler.post {
            videoPlayer.stopPreview()
        }
    }

    @ReactMethod
    fun stopRecord(callback: Callback) {
        // Reports `false` when the path is empty or the duration is not positive; `thumbFile` is
        // left as it is in that case.
        videoPlayer.stopRecording { path, duration ->
            if (TextUtils.isEmpty(path) || duration <= 0){
                callback.invoke(false)
                return@stopRecording
            }
            // If no start-time thumbnail exists, one is extracted from the recorded video at the
            // player's current dimensions, and an empty result counts as failure.
            if (thumbFile ==null ||!thumbFile!!.exists()){
                val width = videoPlayer.videoWidth()
                val height = videoPlayer.videoHeight()
                val thumb = FileThumbnailUtils.extractedThumbnail(File(path),width,height).first
                if( thumb.isNullOrEmpty()){
                    callback.invoke(false)
                    return@stopRecording
                }
                thumbFile = File(thumb)
            }
            val params = Arguments.createMap()
            // On success the callback receives `true` and a map with `videoPath`, `thumbPath` and
            // `duration`.
            val result = arrayOf<Any>(true, params)
            params.putString("videoPath",path)
            params.putString("thumbPath",thumbFile!!.path)
            params.putInt("duration",duration)
            callback.invoke(*result)
            // Cleared only after a successful stop, so the next recording cannot reuse this
            // thumbnail.
            thumbFile = null
        }
    }

    @ReactMethod
    fun stopService() {
        Log.i(name,"TXVideoPlayerModule stopService")
        mHandler.post {
            videoPlayer.stopService()
        }

    }

    @ReactMethod
    fun switchPlayMode(isPlayback: Boolean) {
        Log.i(name,"TXVideoPlayerModule switchPlayMode isPlayback = $isPlayback")
        mHandler.post {
            // Only a switch to live does anything; `true` is a no-op here. `startLive` posts
            // again, so it runs on a later main-thread message.
            if (isPlayback.not()){
                startLive()
            }
        }

    }

    @ReactMethod
    fun cloudBindDevice(did:String,uid:String,masterUid:String,promise: Promise) {
        // Resolves `true` on success; on failure it rejects with code "0".
        TXVideoSdk.cloudBindDevice(did,uid,masterUid){
            if (it){
                promise.resolve(true)
            }else{
                promise.reject("0","cloudBindDevice failed")
            }
        }
    }


    @ReactMethod
    fun destroy() {
        Log.i(name, "TXVideoPlayerModule destroy From RN")
        mHandler.post {
            releasePlayer()
        }
    }

    /**
     * Called on the main thread by `destroy` and directly on the teardown thread by
     * `onCatalystInstanceDestroy`.
     */
    private fun releasePlayer() {
        Log.i(name, "TXVideoPlayerModule releasePlayer")
        videoPlayer.onDestroy()
    }

    override fun onCatalystInstanceDestroy() {
        releasePlayer()
        super.onCatalystInstanceDestroy()
    }

    @ReactMethod
    fun downloadPlayback(startTime: String, endTime: String) {
        Log.i(name, "TXVideoPlayerModule downloadPlayback startTime = $startTime endTime = $endTime")
        mHandler.post {
            // Both times must be numeric strings; otherwise `toLong` throws
            // `NumberFormatException` inside the posted task. For "1000" and "2000", the file name
            // is "1000_2000".
            val playbackFile = PlaybackFile().apply {
                this.start_time = startTime.toLong()
                this.end_time= endTime.toLong()
                this.file_name = "${startTime}_$endTime"
            }
            videoPlayer.downloadTF(playbackFile)
        }
    }

    @ReactMethod
    fun getDevicePlayback(startTime: String, endTime: String, callback: Callback){
        Log.i(name, "TXVideoPlayerModule getDevicePlayback startTime：$startTime endTime = $endTime")
        // Not posted; the JS callback is passed unchanged to the player, which decides when to
        // invoke it.
        videoPlayer.getDevicePlayback(startTime,endTime,callback)
    }
}
