package com.mivaro.sdk.share.media;

import android.graphics.Bitmap;

/**
 * The content of one share; thumb is its image (the image itself for an image share).
 */
public class BaseMediaObject {
    private ShareImage thumb;

    public ShareImage getThumb() {
        return thumb;
    }

    public void setThumb(ShareImage thumb) {
        this.thumb = thumb;
    }

    public Bitmap asBitMap() {
        return thumb == null ? null : thumb.asBitmap();
    }
}
