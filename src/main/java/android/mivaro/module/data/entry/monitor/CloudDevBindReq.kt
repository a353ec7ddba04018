package android.mivaro.module.data.entry.monitor

/**
 * 将设备绑定至阿里云低功耗设备使用,绑定后的设备可播放视频点播和直播请求对象
 */
data class CloudDevBindReq(
    val did: String,
    val uids: List<String>,
    val type: String = "aliiot"
)
