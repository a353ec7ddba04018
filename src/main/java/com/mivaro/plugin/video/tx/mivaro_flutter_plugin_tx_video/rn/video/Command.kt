/*
 * Builds the plain-text command strings and URL suffixes that the player sends to the camera. Live
 * and playback suffixes start with ipc.flv. Control commands use action=inner_define with a cmd
 * name. The download command uses action=download. Values are inserted as given, without URL
 * encoding, so callers must pass strings that are already valid in a query.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.video

import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.PlaybackFile
import java.util.Calendar
import java.util.Date

/**
 * The camera's command strings sent over XP2P: stream URL suffixes (after the HTTP-FLV prefix) and
 * inner_define device commands.
 */
object Command {
    private fun liveUrlSuffix(channel: Int, quality: String) =
        "ipc.flv?action=live&channel=$channel&quality=$quality"

    /**
     * Maps 1 to high and 2 to standard, while any other value, including 0, gives super.
     */
    private fun quality(quality: Int) = when (quality) {
        1 -> "high"
        2 -> "standard"
        else -> "super"
    }

    /**
     * For example, channel 0 gives "ipc.flv?action=live&channel=0&quality=high".
     */
    fun getVideoHightQualityUrlSuffix(channel: Int) = liveUrlSuffix(channel, "high")

    fun getVideoStandardQualityUrlSuffix(channel: Int) = liveUrlSuffix(channel, "standard")

    fun getVideoSuperQualityUrlSuffix(channel: Int) = liveUrlSuffix(channel, "super")

    /**
     * startTime and endTime are inserted verbatim; their format is whatever the caller passes.
     */
    fun getLocalVideoUrl(channel: Int, startTime: String, endTime: String) =
        "ipc.flv?action=playback&channel=$channel&start_time=$startTime&end_time=$endTime"

    fun pauseLocalVideoUrl(channel: Int) = "action=inner_define&channel=$channel&cmd=playback_pause"

    fun resumeLocalVideoUrl(channel: Int) = "action=inner_define&channel=$channel&cmd=playback_resume"

    fun seekLocalVideo(channel: Int, time: String) =
        "action=inner_define&channel=$channel&cmd=playback_seek&time=$time"

    /** type 1 asks about the voice (intercom) link, any other about live video. */
    fun getNvrIpcStatus(channel: Int, type: Int, quality: Int) =
        "action=inner_define&channel=$channel&cmd=get_device_st&type=${if (type == 1) "voice" else "live"}&quality=${quality(quality)}"

    /**
     * The result holds only the channel parameter, with no action or cmd.
     */
    fun getTwoWayRadio(channel: Int) = "channel=$channel"

    fun getDevicePlayback(channel: Int, startTime: String, endTime: String) =
        "action=inner_define&channel=$channel&cmd=get_record_index&start_time=$startTime&end_time=$endTime"

    /** The files recorded on the given day, in seconds from its local midnight to the next. */
    fun getDayTimeBlocks(channel: Int, date: Date): String {
        // Calendar.getInstance uses the default time zone and locale, so midnight here is local
        // midnight.
        val day = Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // The result is in epoch seconds. A date at 15:30 on a day whose local midnight is second
        // S gives start_time S and end_time S + 86400.
        val start = day.timeInMillis / 1000
        return "action=inner_define&channel=$channel&cmd=get_file_list&start_time=$start&end_time=${start + 24 * 3600}&file_type=0"
    }

    /**
     * Unlike the other commands, the channel is fixed at 0, and offset is inserted as given.
     */
    fun getDownloadTFCommand(file: PlaybackFile, offset: Long) =
        "action=download&channel=0&file_name=${file.file_name}&offset=$offset"
}
