package android.mivaro.module.data.entry.monitor

/**
 * 阿里云低功耗设备使用,播放视频时检测是否已与阿里云云视频绑定接口返回结果对象
 */
data class CheckAliFyDeviceData(
    /**
     * 是否绑定过阿里云
     */
    val bind: Boolean,
    /**
     * 阿里云返回的设备iotId
     */
    val iotId: String?
)
