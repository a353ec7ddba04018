// Stand-in for Tencent LiteAV's TXVodDownloadManager: keeps headers and listener; stopping a task
// reports onDownloadStop.
package com.tencent.rtmp.downloader;

import java.util.Map;

public class TXVodDownloadManager {
    private static final TXVodDownloadManager INSTANCE = new TXVodDownloadManager();
    private ITXVodDownloadListener listener;

    public static TXVodDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Headers are dropped here; the SDK sends them with its download requests.
     */
    public void setHeaders(Map<String, String> headers) {
    }

    public void setListener(ITXVodDownloadListener listener) {
        this.listener = listener;
    }

    public void stopDownload(TXVodDownloadMediaInfo info) {
        info.setDownloadState(TXVodDownloadMediaInfo.STATE_STOP);
        if (listener != null) listener.onDownloadStop(info);
    }
}
