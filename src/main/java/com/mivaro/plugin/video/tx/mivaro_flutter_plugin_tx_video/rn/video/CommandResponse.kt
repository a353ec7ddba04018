package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.video

/** One entry of the camera's answer to a get_device_st command. */
class CommandResponse {
    var type: String? = null
    var quality: String? = null
    var status: Int? = null
}
