/*
 * Starts the XP2P service for the device, first re-sending the detect-ready event (1004) when P2P
 * is already marked connected.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import com.tencent.xnet.XP2P

internal fun TXAVVideoPlayer.startPlayTask(p2pInfo: String) {
    if (isP2PConnected.get()) {
        xp2pEventNotify(
            _channelId,
            "XP2PTypeDetectReady again",
            1004
        )
    }
    XP2P.startService(context!!, productId, deviceName, p2pInfo, xp2pConfig)
}
