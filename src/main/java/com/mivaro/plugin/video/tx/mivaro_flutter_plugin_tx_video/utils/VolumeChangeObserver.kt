/*
 * Turns the system's volume-change broadcast into callbacks carrying the current music-stream
 * volume. The caller sets a listener, then calls registerReceiver, and later unregisterReceiver.
 * The registered flag makes unregistering a no-op when nothing is registered.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/** Reports the music stream's volume whenever the system volume changes. */
class VolumeChangeObserver(private val context: Context) {
    interface VolumeChangeListener {
        fun onVolumeChanged(value: Int)
    }

    private var listener: VolumeChangeListener? = null
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Changes to other streams, such as ring, are ignored. A broadcast without the extra
            // reads as -1, which never matches.
            if (intent.getIntExtra(EXTRA_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
                // Reports the volume read from AudioManager at this moment, not a value taken from
                // the intent.
                listener?.onVolumeChanged(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
            }
        }
    }
    /**
     * Guards unregisterReceiver, since the platform throws IllegalArgumentException for a receiver
     * that isn't registered.
     */
    private var registered = false

    fun setVolumeChangeListener(listener: VolumeChangeListener?) {
        this.listener = listener
    }

    fun registerReceiver() {
        context.registerReceiver(receiver, IntentFilter(VOLUME_CHANGED_ACTION))
        registered = true
    }

    fun unregisterReceiver() {
        if (registered) {
            context.unregisterReceiver(receiver)
            registered = false
        }
    }

    /**
     * These strings must match the system broadcast's action and extra names exactly, or no events
     * arrive.
     */
    companion object {
        const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        const val EXTRA_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    }
}
