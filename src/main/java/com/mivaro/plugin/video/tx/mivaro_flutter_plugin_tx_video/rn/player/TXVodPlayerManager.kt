/*
 * Owns one TXVodPlayer bound to one TXCloudVideoView and listens to it, turning selected play
 * events into WritableMaps for a JS-facing emitter. startPlay, pause, resume and seek do nothing
 * until setVideoView runs, and cleanup undoes it. Events are dropped until setupEventEmitter runs.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player

import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

class TXVodPlayerManager : ITXVodPlayListener {

    private var videoView: TXCloudVideoView? = null
    private var player: TXVodPlayer? = null

    private var eventEmitter: ((String, WritableMap?) -> Unit)? = null

    fun getPlayer(): TXVodPlayer? = player

    fun setVideoView(view: TXCloudVideoView) {
        // Detaching the old player's listener before stopping it keeps its last callbacks out of
        // onPlayEvent.
        player?.setVodListener(null)
        player?.stopPlay(true)
        this.videoView = view
        this.player = TXVodPlayer(view.context).apply {
            setVodListener(this@TXVodPlayerManager)
            setPlayerView(view)
        }
    }

    fun setupEventEmitter(emitter: (String, WritableMap?) -> Unit) {
        this.eventEmitter = emitter
    }

    /**
     * These return null and do nothing while no view is set or after cleanup.
     */
    fun startPlay(url: String) = player?.startVodPlay(url)

    fun pause() = player?.pause()

    fun resume() = player?.resume()

    fun seek(position: Float) = player?.seek(position)

    fun updateLayout() {
        // The posted block rereads videoView, so a cleanup in between makes it a no-op.
        videoView?.post {
            videoView?.requestLayout()
        }
    }

    fun cleanup() {
        player?.stopPlay(true)
        videoView?.onDestroy()
        videoView = null
        player = null
    }

    override fun onNetStatus(player: TXVodPlayer?, event: Bundle?) {
        // Bundle.getInt never yields null, so these return early only on a null bundle; nothing is
        // forwarded.
        event?.getInt("NET_SPEED") ?: return
        event?.getInt("VIDEO_WIDTH") ?: return
        event?.getInt("VIDEO_HEIGHT") ?: return

    }

    override fun onPlayEvent(player: TXVodPlayer?, evtId: Int, param: Bundle?) {
        if (evtId == 2005 && param != null) {
            val duration = param.getInt("EVT_PLAY_DURATION_MS")
            val progress = param.getInt("EVT_PLAY_PROGRESS_MS")
            val playableDuration = param.getInt("EVT_PLAYABLE_DURATION_MS")
            val pdtTime = param.getLong("EVT_PLAY_PDT_TIME_MS")

        }

        // Copies only Int, String, Float (widened to double), Double and Boolean entries; a Long
        // such as EVT_PLAY_PDT_TIME_MS is left out.
        val map: WritableMap = Arguments.createMap()
        param?.let { bundle ->
            bundle.keySet()?.forEach { key ->
                when (val value = bundle.get(key)) {
                    is Int -> map.putInt(key, value)
                    is String -> map.putString(key, value)
                    is Float -> map.putDouble(key, value.toDouble())
                    is Double -> map.putDouble(key, value)
                    is Boolean -> map.putBoolean(key, value)
                }
            }
        }
        // Sends only these ids, named by the id in decimal. For example, -2301 becomes "-2301",
        // which the module emits as com.mivaro.sdk.tx.vod.-2301. All other ids are dropped.
        when (evtId) {
            2004,
            2005,
            2006 -> {
                eventEmitter?.invoke((evtId).toString(), map)
            }
            2013,
            -2301,
            -2303 -> {
                eventEmitter?.invoke((evtId).toString(), map)
            }
        }
    }
}
