/*
 * Starts a download of one playback file through the P2P receive service. It refuses when storage
 * is low or another download is running, and reports each refusal to the JS side as an
 * onDownloadNotify event with a negative state.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import android.util.Log
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.PlaybackFile
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.util.StorageUtils
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.video.Command
import com.facebook.react.bridge.Arguments
import com.tencent.xnet.XP2P

fun downloadTFTask(file: PlaybackFile) {
    // Throws if TXAVVideoPlayer.context has not been set before this call.
    val context = TXAVVideoPlayer.context!!
    if (StorageUtils.isStorageLow(context)) {
        Log.e("janedoe", "存储容量不足100M")
        TXAVVideoPlayer.sendNativeEvent("onDownloadNotify", Arguments.createMap().apply {
            putInt("state", -6)
        })
        return
    }
    Log.i("janedoe", "fileId = $file")
    // Only one download runs at a time. The flag is set only after the service starts, and a
    // second request gets state -2.
    if (!TXAVVideoPlayer.isDownloading.get()) {
        val fileSize = TXAVVideoPlayer.initDownload(file)
        if (fileSize < 0) {
            return
        }
        /* 发起下载命令 */
        val command = Command.getDownloadTFCommand(file, fileSize)
        val cmd = false
        XP2P.startAvRecvService(TXAVVideoPlayer._channelId, command, cmd)
        TXAVVideoPlayer.isDownloading.set(true)
    } else {
        Log.e("janedoe", "downloadTF PlaybackFile = ${file} only 1 download at a time")
        TXAVVideoPlayer.sendNativeEvent("onDownloadNotify", Arguments.createMap().apply {
            putInt("state", -2)
        })

    }
}
