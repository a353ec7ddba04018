// Stand-in for Tencent LiteAV's TXVodDownloadMediaInfo (one download task).
package com.tencent.rtmp.downloader;

public class TXVodDownloadMediaInfo {
    public static final int STATE_STOP = 2;
    private final String url;
    private int downloadState;

    public TXVodDownloadMediaInfo(String url) {
        this.url = url;
    }

    public String getUrl() { return url; }
    public int getDownloadState() { return downloadState; }
    void setDownloadState(int state) { downloadState = state; }
    /**
     * Sizes, progress and speed stay zero here; the SDK reports each task's real values.
     */
    public long getDownloadSize() { return 0; }
    public long getSize() { return 0; }
    public float getProgress() { return 0; }
    public float getSpeed() { return 0; }
    public int getPlayableDuration() { return 0; }
    public int getTaskId() { return 0; }
    public Object getDataSource() { return null; }
    public Object getDrmBuilder() { return null; }
    public String getPlayPath() { return null; }
}
