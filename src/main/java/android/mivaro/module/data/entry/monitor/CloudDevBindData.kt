package android.mivaro.module.data.entry.monitor

/**
 * 将设备绑定至阿里云低功耗设备使用,绑定后的设备可播放视频点播和直播请求响应体数据
 */
data class CloudDevBindData(
    val bindCode: Int?,
    val iotId: String?,
    val success: Boolean
)
