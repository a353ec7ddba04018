/*
 * Receives recording events, counts progress callbacks, and on completion passes the video path
 * and the derived duration to recordCallback.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.tencent.ugc.TXRecordCommon

class VideoRecordListener : TXRecordCommon.ITXVideoRecordListener {
    override fun onRecordEvent(event: Int, param: Bundle?) {
        Log.d(
            "janedoe",
            "TXAVVideoPlayer onRecordEvent: event = $event param = ${param?.toString()}"
        )
    }

    override fun onRecordProgress(milliSecond: Long) {
        // Counts callbacks and ignores milliSecond. Completion multiplies the count by 1000, so 5
        // callbacks report 5000.
        TXAVVideoPlayer.recordDuration ++
    }

    override fun onRecordComplete(result: TXRecordCommon.TXRecordResult) {
        Log.d(TXAVVideoPlayer.name, "onRecordComplete: ${Gson().toJson(result)}")
        // A non-zero retCode reports an empty path and duration 0. On success, a null videoPath
        // throws.
        if (result.retCode == 0) {
            // 停止录制成功
            TXAVVideoPlayer.recordCallback?.invoke(result.videoPath!!, TXAVVideoPlayer.recordDuration * 1000)
        } else {
            // 出错了
            TXAVVideoPlayer.recordCallback?.invoke("", 0)
        }
    }
}
