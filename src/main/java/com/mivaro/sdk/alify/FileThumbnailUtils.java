package com.mivaro.sdk.alify;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;

/** Thumbnails of recorded videos, for the camera players' stopRecord. */
public final class FileThumbnailUtils {
    private FileThumbnailUtils() {
    }

    /**
     * Saves the video's first frame, scaled to width x height when both are positive, as a JPEG
     * beside it (same name, ".jpg"). Returns (thumbnail path or null, duration in ms or 0).
     */
    public static Pair<String, Long> extractedThumbnail(File video, int width, int height) {
        String thumbPath = null;
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getPath());
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationText != null) {
                duration = Long.parseLong(durationText);
            }
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                if (width > 0 && height > 0) {
                    frame = Bitmap.createScaledBitmap(frame, width, height, true);
                }
                String name = video.getName();
                int dot = name.lastIndexOf('.');
                File thumb = new File(video.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
                try (FileOutputStream out = new FileOutputStream(thumb)) {
                    if (frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        thumbPath = thumb.getPath();
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return new Pair<>(thumbPath, duration);
    }
}
