/*
 * Asks the camera for its recording index between startTime and endTime, sending a command string
 * over XP2P on the current channel. The reply text, or a failure message, goes to the JS callback.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.video.Command
import com.facebook.react.bridge.Callback
import com.tencent.xnet.XP2P

fun getDevicePlaybackTask(startTime: String, endTime: String, callback: Callback) {
    /* 组包 */
    val cmd = Command.getDevicePlayback(TXAVVideoPlayer.channel, startTime, endTime)

    /* 调用postCommandRequestSync接口，同步传入cmd，获取设备返回值 */
    val response = XP2P.postCommandRequestSync(TXAVVideoPlayer._channelId, cmd.toByteArray(), cmd.toByteArray().size, 10 * 1000 * 1000L)

    // A null or empty reply counts as failure.
    if (response.isNullOrEmpty()) {
        // On failure the callback gets false and the command string that was sent; on success it
        // gets true and the raw reply.
        callback.invoke(false, "execute command failed: $cmd")
    } else {
        callback.invoke(true, response)
    }
}
