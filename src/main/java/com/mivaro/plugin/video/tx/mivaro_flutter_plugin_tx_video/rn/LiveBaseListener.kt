/*
 * Handles the licence-load callback: it logs the result and, for any non-zero result, turns on
 * flexible licence validity in the global player settings.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import android.util.Log
import com.tencent.rtmp.TXLiveBaseListener
import com.tencent.rtmp.TXPlayerGlobalSetting

class LiveBaseListener: TXLiveBaseListener() {
    override fun onLicenceLoaded(result: Int, reason: String) {
        Log.i(TXAVVideoPlayer.name, "onLicenceLoaded: result:" + result + ", reason:" + reason)
        if (result != 0) {
            // licence 加载失败
            TXPlayerGlobalSetting.setLicenseFlexibleValid(true)
        }
    }
}
