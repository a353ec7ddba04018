/*
 * Fetches the day's recorded time blocks for the current channel and replaces
 * TXAVVideoPlayer.playbacks with the files whose file_type is 0.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.PlaybackFile
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.video.Command
import java.util.Date

fun refreshDateTimeTask(date: Date) {
    val command = Command.getDayTimeBlocks(TXAVVideoPlayer.channel, date)
    Log.d("janedoe", "refreshDateTime date = $date command = $command")

    val resp = TXAVVideoPlayer.execCmd(command)
    Log.i("janedoe", "refreshDateTime resp = $resp ")
    // An empty response returns early and leaves the previous playbacks list untouched.
    if (TextUtils.isEmpty(resp)) return
    val playbackDates: List<PlaybackFile>? = JSON.parseArray(
        "${JSON.parseObject(resp).get("file_list")}",
        PlaybackFile::class.java
    )

    // Clearing happens before the null check, so a file_list that parses to null leaves the list
    // empty.
    TXAVVideoPlayer.playbacks.clear()
    /* 只保留 file_type 为 0 的文件 */
    if (playbackDates != null) {
        for (playback in playbackDates) {
            if (playback.file_type == 0)
                TXAVVideoPlayer.playbacks.add(playback)
        }
    }
}
