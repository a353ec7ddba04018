/*
 * Restarts live play of url: it stops P2P, waits 100 ms, sets live mode, then starts playing.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import kotlinx.coroutines.delay

suspend fun retryP2pTask(url: String) {
    TXAVVideoPlayer.stopP2pService()
    delay(100L)
    TXAVVideoPlayer.isLivePlayMode.set(true)
    TXAVVideoPlayer.startPlay(url)
}
