package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File

object FileThumbnailUtils {
    /**
     * The video's first frame scaled to width x height, saved as <video>.jpg beside it, with the
     * video's duration in ms; (null, 0) when no frame can be read.
     */
    fun extractedThumbnail(video: File, width: Int, height: Int): Pair<String?, Long> {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(video.path)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            val frame = retriever.getFrameAtTime(0) ?: return Pair(null, duration)
            val thumb = File(video.parentFile, video.nameWithoutExtension + ".jpg")
            if (ImageUtil.saveBitmap(null, Bitmap.createScaledBitmap(frame, width, height, true), thumb.path)) {
                Pair(thumb.path, duration)
            } else {
                Pair(null, duration)
            }
        } catch (e: Exception) {
            Pair(null, 0L)
        } finally {
            retriever.release()
        }
    }
}
