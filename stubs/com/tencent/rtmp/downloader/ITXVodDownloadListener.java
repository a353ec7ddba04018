// Stand-in for Tencent LiteAV's ITXVodDownloadListener.
package com.tencent.rtmp.downloader;

public interface ITXVodDownloadListener {
    void onDownloadStart(TXVodDownloadMediaInfo info);

    void onDownloadProgress(TXVodDownloadMediaInfo info);

    void onDownloadStop(TXVodDownloadMediaInfo info);

    void onDownloadFinish(TXVodDownloadMediaInfo info);

    void onDownloadError(TXVodDownloadMediaInfo info, int errCode, String errMsg);

    int hlsKeyVerify(TXVodDownloadMediaInfo info, String encryptedKeyUrl, byte[] keyBytes);
}
