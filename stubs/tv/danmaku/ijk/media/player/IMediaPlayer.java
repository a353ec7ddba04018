// Stand-in for ijkplayer's IMediaPlayer (the player interface of an FFmpeg-based native engine, not
// served), with the fork's OnInfoListener (onInfoAudioPcmData, onInfoSEI) and recording calls.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

/**
 * Declares only a few of ijkplayer's constants, listeners and player calls; the library's
 * interface has many more, such as pause, seekTo and getDuration.
 */
public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_IO = -1004;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);

        void onInfoAudioPcmData(IMediaPlayer mp, byte[] data, int len);

        boolean onInfoSEI(IMediaPlayer mp, int what, int extra, String data);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setSurface(Surface surface);

    void setDataSource(String path);

    void prepareAsync();

    void start();

    void stop();

    void release();

    boolean isPlaying();

    void setVolume(float left, float right);

    int startRecord(String path);

    void stopRecord();
}
