/*
 * Builds the play URL from an XP2P HTTP-FLV prefix plus a quality suffix, waits half a second,
 * then starts live playback.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import android.util.Log

import com.tencent.xnet.XP2P

import kotlinx.coroutines.delay

internal suspend fun TXAVVideoPlayer.setPlayerUrlTask(qualitySuffix: String) {
    // The prefix is fetched once and reused, so a quality switch changes only the suffix.
    if (urlPrefix.isEmpty()) {
        urlPrefix = XP2P.delegateHttpFlv(_channelId)
    }
    mPlayUrl = "$urlPrefix$qualitySuffix"

    Log.d("TXDebug", "TXAVVideoPlayer setPlayerUrl: urlPrefix = $urlPrefix -- mPlayUrl = $mPlayUrl, livePlayer:$livePlayer")
    delay(500)
    // 1: live FLV play type
    livePlayer?.startLivePlay(mPlayUrl, 1)
}
