/*
 * One track in a merchant's music list; only status and currentTime are mutable, so playback
 * progress can be tracked in place.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class MusicListEntity(
    val id: Long,
    val url: String,
    val fileSecond: Float,
    val merchantId: Long,
    val merchantName: String,
    val createTimestamp: Long,
    val createBy: String,
    val updateTimestamp: Long,
    val updateBy: String,
    val name: String,
    val sortNum: Float,
    var status: Int? = DEFAULT,//默认状态,播放中 ,加载中,暂停状态


    var currentTime: Int =  0//当前播放进度
){

    /**
     * Codes for status, which starts at DEFAULT; as a nullable Int it also accepts null or other
     * values.
     */
    companion object{
        const val DEFAULT = 0
        const val PLAYING = 1
        const val LOADING = 2
        const val PAUSE = 3
    }

}
