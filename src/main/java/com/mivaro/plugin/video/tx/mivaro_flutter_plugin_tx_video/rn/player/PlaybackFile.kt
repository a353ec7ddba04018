/*
 * Plain mutable holder of a segment's start and end times, type, name, size and extra text.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player

class PlaybackFile {
    var start_time: Long = 0
    var end_time: Long = 0
    var file_type: Int = 0
    var file_name: String = ""
    var file_size: Long = 0
    var extra_info: String = ""

    /**
     * Derived from start_time, so 1700 gives "1700" and equal start times share an id.
     */
    val fileId: String
        get() = start_time.toString()

    override fun toString(): String {
        return "PlaybackFile(start_time=$start_time, end_time=$end_time, file_type=$file_type, file_name='$file_name', file_size=$file_size, extra_info='$extra_info')"
    }
}
