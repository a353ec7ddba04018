package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.vod

/** The one cloud VOD player that the "TXVodPlayer" view and the "TXVodPlayerModule" module share. */
object TXVodPlayerManagerHolder {
    val manager: TXVodPlayerManager by lazy { TXVodPlayerManager() }
}
