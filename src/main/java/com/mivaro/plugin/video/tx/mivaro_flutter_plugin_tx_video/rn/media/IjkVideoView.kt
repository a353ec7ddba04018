package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * A video view over ijkplayer: setVideoPath opens a new player on the path, starts it once it is
 * prepared, and hands the player's events on to the listeners set here.
 */
class IjkVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val renderView = TextureView(context).also { addView(it) }

    init {
        // The player draws on the render view's surface, from whenever it is there.
        renderView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                mediaPlayer?.setSurface(Surface(surface))
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                mediaPlayer?.setSurface(null)
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }
    private var onPreparedListener: IMediaPlayer.OnPreparedListener? = null
    private var onInfoListener: IMediaPlayer.OnInfoListener? = null
    private var onErrorListener: IMediaPlayer.OnErrorListener? = null

    var mediaPlayer: IMediaPlayer? = null
        private set

    /** The render mode the caller asked for; the plain render view always fills this view. */
    var aspectRatio = 0
        private set

    /** The last frame shown, or null while nothing plays. */
    val screenshot: Bitmap?
        get() = if (mediaPlayer?.isPlaying == true) renderView.bitmap else null

    fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener) {
        onPreparedListener = listener
    }

    fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener) {
        onInfoListener = listener
    }

    fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener) {
        onErrorListener = listener
    }

    fun setAspectRatio(aspectRatio: Int) {
        this.aspectRatio = aspectRatio
    }

    fun setVideoPath(path: String) {
        release(false)
        mediaPlayer = IjkMediaPlayer().apply {
            setOnPreparedListener { mp ->
                mp.start()
                onPreparedListener?.onPrepared(mp)
            }
            setOnInfoListener(onInfoListener)
            setOnErrorListener { mp, what, extra -> onErrorListener?.onError(mp, what, extra) ?: false }
            renderView.surfaceTexture?.let { setSurface(Surface(it)) }
            setDataSource(path)
            prepareAsync()
        }
    }

    /** Releases the player; with clearTargetState the listeners are dropped too. */
    fun release(clearTargetState: Boolean) {
        mediaPlayer?.release()
        mediaPlayer = null
        if (clearTargetState) {
            onPreparedListener = null
            onInfoListener = null
            onErrorListener = null
        }
    }
}
