/*
 * Plays one audio source at a time, either a local file path or an http/https URL, through a
 * single MediaPlayer that is reachable through the shared SingletonHolder instance. play()
 * releases any previous player before building a new one. pause() and resume() toggle isPaused on
 * the current player, and release() clears both the player and the flag.
 */
package com.ralvelor.smartlife.pet.bridge.pet.util

import android.dreame.module.util.LogUtil
import android.media.AudioAttributes
import android.media.MediaPlayer
import java.io.File

class AudioPlaybackManager {

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Only pause() sets this to true, and play(), resume() and release() clear it, so it is false
     * whenever no player exists.
     */
    var isPaused = false
        private set

    companion object {
        private const val TAG = "AudioPlaybackManager"

        fun getInstance(): AudioPlaybackManager = SingletonHolder.instance

        /**
         * The prefix check ignores case, and any other string, including other URI schemes, is
         * treated as a file path that must exist on disk.
         */
        private fun isNetworkUrl(path: String): Boolean {
            return path.startsWith("http://", ignoreCase = true) ||
                    path.startsWith("https://", ignoreCase = true)
        }

        object SingletonHolder {
            val instance = AudioPlaybackManager()
        }
    }

    fun play(pathOrUrl: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        if (pathOrUrl.isBlank()) {
            onError("路径或URL不能为空")
            return
        }

        // 判断是URL还是文件路径
        val isUrl = isNetworkUrl(pathOrUrl)

        // 如果是文件路径，先检查文件是否存在
        if (!isUrl) {
            val file = File(pathOrUrl)
            if (!file.exists()) {
                onError("文件不存在: $pathOrUrl")
                return
            }
        }

        // 停止之前的播放
        release()

        try {
            val player = MediaPlayer()
            // 先保存实例，准备或播放失败时由 release() 回收
            mediaPlayer = player
            player.apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )

                setDataSource(pathOrUrl)
                // prepare() is synchronous, so play() returns only after the source is loaded,
                // including over the network for URLs.
                prepare()
                start()
            }

            isPaused = false

            LogUtil.d(TAG, "Play started: $pathOrUrl")
            onSuccess()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Play failed: ${e.message}")
            // Frees the partly built player stored above, so a failed play leaves no instance
            // behind.
            release()
            onError("播放失败: ${e.message}")
        }
    }

    fun pause(): Boolean {
        mediaPlayer?.let { player ->
            if (player.isPlaying && !isPaused) {
                player.pause()
                isPaused = true
                LogUtil.d(TAG, "Playback paused")
                return true
            }
        }
        return false
    }

    /**
     * Restarts the player only when pause() set isPaused, and returns false otherwise.
     */
    fun resume(): Boolean {
        mediaPlayer?.let { player ->
            if (isPaused) {
                player.start()
                isPaused = false
                LogUtil.d(TAG, "Playback resumed")
                return true
            }
        }
        return false
    }

    /**
     * Exceptions from MediaPlayer.release() are logged and swallowed, and the field and pause flag
     * are reset either way.
     */
    fun release() {
        try {
            mediaPlayer?.release()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Release failed: ${e.message}")
        }
        mediaPlayer = null
        isPaused = false
    }

    /**
     * True whenever a player is held, including while paused or after the track has finished,
     * because MediaPlayer itself is not queried.
     */
    val isPlaying: Boolean
        get() = mediaPlayer != null
}
