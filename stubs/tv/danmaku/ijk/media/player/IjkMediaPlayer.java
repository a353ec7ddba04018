// Stand-in for ijkplayer's IjkMediaPlayer (an FFmpeg-based native engine, not served). It decodes
// nothing: prepareAsync opens the source (a file or an http(s) URL) on a thread and reports
// prepared, or an error when it can't be opened; start reports the first frame as rendered; a
// recording copies the source's bytes to the file.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnInfoListener onInfo;
    private OnErrorListener onError;
    private String path;
    private Surface surface;
    private boolean prepared, playing, released;
    private volatile Thread recorder;

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    /** Where the frames would be drawn; nothing is decoded, so nothing is drawn. */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    private static InputStream open(String path) throws IOException {
        if (path.startsWith("http://") || path.startsWith("https://")) return new URL(path).openStream();
        return new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
    }

    public void prepareAsync() {
        String source = path;
        new Thread(() -> {
            boolean opened;
            try (InputStream in = open(source)) {
                opened = in.read() >= 0;
            } catch (IOException e) {
                opened = false;
            }
            boolean ok = opened;
            main.post(() -> {
                if (released) return;
                prepared = ok;
                if (ok && onPrepared != null) onPrepared.onPrepared(this);
                if (!ok && onError != null) onError.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            });
        }).start();
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        main.post(() -> {
            if (playing && onInfo != null) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        });
    }

    public void stop() {
        playing = false;
        prepared = false;
        stopRecord();
    }

    public void release() {
        stop();
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setVolume(float left, float right) {
    }

    /** 0 when the recording starts, -1 when nothing plays or a recording runs. */
    public int startRecord(String file) {
        if (!playing || recorder != null) return -1;
        String source = path;
        recorder = new Thread(() -> {
            try (InputStream in = open(source); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while (recorder == Thread.currentThread() && (n = in.read(buf)) > 0) out.write(buf, 0, n);
            } catch (IOException ignored) {
            }
        });
        recorder.start();
        return 0;
    }

    public void stopRecord() {
        Thread t = recorder;
        recorder = null;
        if (t == null) return;
        try {
            t.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
