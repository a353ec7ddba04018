/*
 * Waits five seconds, then requests the device status for the current channel.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import kotlinx.coroutines.delay

suspend fun repeatCheckTask() {
    delay(5000)
    TXAVVideoPlayer.getDeviceStatus(TXAVVideoPlayer._channelId)
}
