/*
 * Gives callers a small control surface over one MusicManager. Each method forwards one call to
 * the manager, which does its own readiness checks. MusicManager creates an instance and hands it
 * to the joinRoom success callback from cancelInitJob.
 */
package com.ixvonia.sdk.petphone.audio.player

import androidx.annotation.Keep

@Keep
class AudioPlayEngine(val manager: MusicManager) {

    /**
     * 开始真正进行音乐播放
     * @param filePath 音频文件路径
     */
    fun startAudioPlay(filePath: String,cycle:Int,startPos:Int) {
        // The apply block only scopes the call; startPlay stops the current track and starts the
        // new one 500 ms later.
        manager.apply { startPlay(filePath,cycle,startPos) }
    }

    /**
     * 暂停音频播放
     */
    fun pauseAudioPlay() {
        manager.pausePlay()
    }

    /**
     * 恢复音频播放
     */
    fun resumeAudioPlay() {
        manager.resumePlay()
    }
    /**
     * 关闭音频播放
     */
    fun stopAudioPlay() {
        manager.stopPlay()
    }

    /**
     * 设置是否使用扬声器播放
     */
    fun setEnableSpeakerphone(enabled: Boolean) {
        manager.setSpeakerphoneEnabled(enabled)
    }

    /**
     * 获取当前播放的位置，单位毫秒
     */
    fun getAudioPlayCurrentPosition(): Int {
        return manager.getCurrentPosition()
    }

    /**
     * 获取到当前播放音频的总时长
     */
    fun getAudioPlayDuration(): Int {
        return manager.getDuration()
    }
}
