/*
 * Reports the timestamp, width and height of raw video data to the JS side as an onVideoRawData
 * event.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import com.facebook.react.bridge.Arguments

fun initPlayerRawDataTask(timestamp: Int, width: Int, height: Int) {
    /* 视频原始数据的时间戳与宽高 */
    TXAVVideoPlayer.sendNativeEvent("onVideoRawData", Arguments.createMap().apply {
        putInt("timestamp", timestamp.toInt())
        putInt("width", width)
        putInt("height", height)
    })
}
