// Stand-in for Aliyun LinkVisual's LVLivePlayer (not served): reads the camera's live stream
// (length-prefixed frames over HTTP from LVMedia's stream server), keeps the last frame for
// snapshots, copies frames to a file while recording, and reports to its listener on the main thread.
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.LVMedia;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LVLivePlayer {
    public static final int ERROR_STREAM = 4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile ILVPlayerListener listener;
    private TextureView textureView;
    private String channelId;
    private LVStreamType streamType;
    private int reconnectCount;
    private boolean muted;
    private LVVideoScalingMode scalingMode = LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT;
    private volatile Thread reader;
    private volatile HttpURLConnection connection;
    private volatile byte[] lastFrame;
    private volatile int videoWidth;
    private volatile int videoHeight;
    private OutputStream recording;
    private long recordingStart;

    public LVLivePlayer(Context context) {
    }

    public void setTextureView(TextureView textureView) {
        // The view is only kept and nothing is drawn on it, whereas the SDK's player renders the
        // decoded video onto it.
        this.textureView = textureView;
    }

    public void setPlayerListener(ILVPlayerListener listener) {
        this.listener = listener;
    }

    public void setLiveDataSource(String channelId, LVStreamType streamType) {
        if (channelId == null || channelId.isEmpty()) {
            throw new IllegalArgumentException("channelId is empty");
        }
        this.channelId = channelId;
        this.streamType = streamType;
    }

    public void setReconnectCount(int count) {
        reconnectCount = count;
    }

    public void mute(boolean mute) {
        // This is only a flag that isMute reads back because nothing is played aloud here, while
        // the SDK's player mutes its audio output.
        muted = mute;
    }

    public boolean isMute() {
        return muted;
    }

    public void setVideoScalingMode(LVVideoScalingMode mode) {
        // The mode is stored and returned only, since nothing is drawn, while the SDK's player
        // fits or fills the video in the view according to it.
        scalingMode = mode;
    }

    public LVVideoScalingMode getVideoScalingMode() {
        return scalingMode;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public synchronized void start() {
        stop();
        final String path = "live/" + channelId + "?type=" + streamType.name();
        Thread thread = new Thread(() -> play(path), "LVLivePlayer");
        reader = thread;
        post(l -> l.onPlayerStateChange(LVPlayerState.STATE_BUFFERING));
        thread.start();
    }

    private void play(String path) {
        int attempts = 0;
        while (reader == Thread.currentThread()) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(LVMedia.getInstance().getStreamServer() + path).openConnection();
                connection = c;
                int status = c.getResponseCode();
                if (status != 200) {
                    post(l -> l.onError(new LVPlayerError(ERROR_STREAM, status, "stream refused: HTTP " + status)));
                    break;
                }
                videoWidth = c.getHeaderFieldInt("X-Video-Width", 0);
                videoHeight = c.getHeaderFieldInt("X-Video-Height", 0);
                final int w = videoWidth, h = videoHeight;
                DataInputStream in = new DataInputStream(c.getInputStream());
                boolean first = true;
                while (reader == Thread.currentThread()) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    lastFrame = frame;
                    writeRecording(frame);
                    if (first) {
                        first = false;
                        post(l -> {
                            l.onPlayerStateChange(LVPlayerState.STATE_READY);
                            l.onVideoSizeChanged(w, h);
                            l.onRenderedFirstFrame(0);
                        });
                    }
                }
            } catch (IOException e) {
                if (reader != Thread.currentThread()) {
                    break;
                }
                if (attempts++ >= reconnectCount) {
                    post(l -> l.onError(new LVPlayerError(ERROR_STREAM, 0, "stream lost: " + e)));
                    break;
                }
            }
        }
        post(l -> l.onPlayerStateChange(LVPlayerState.STATE_ENDED));
    }

    public synchronized void stop() {
        reader = null;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
            connection = null;
        }
    }

    public void release() {
        stop();
        stopRecordingContent();
        listener = null;
    }

    /**
     * Writes the last frame's bytes exactly as received, while the SDK's player saves a picture of
     * the rendered video.
     */
    public LVPlayerCode snapShotToFile(String path) {
        byte[] frame = lastFrame;
        if (frame == null) {
            return LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(frame);
            return LVPlayerCode.LV_PLAYER_SUCCESS;
        } catch (IOException e) {
            return LVPlayerCode.LV_PLAYER_ERROR_IO;
        }
    }

    /**
     * Recording appends raw frame bytes back to back, without their length prefixes, rather than
     * the video file the SDK's player writes.
     */
    public synchronized LVPlayerCode startRecordingContent(String path) {
        if (reader == null || recording != null) {
            return LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            recording = new FileOutputStream(file);
            recordingStart = System.currentTimeMillis();
            return LVPlayerCode.LV_PLAYER_SUCCESS;
        } catch (IOException e) {
            return LVPlayerCode.LV_PLAYER_ERROR_IO;
        }
    }

    public synchronized LVPlayerCode stopRecordingContent() {
        if (recording == null) {
            return LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
        }
        try {
            recording.close();
            return LVPlayerCode.LV_PLAYER_SUCCESS;
        } catch (IOException e) {
            return LVPlayerCode.LV_PLAYER_ERROR_IO;
        } finally {
            recording = null;
        }
    }

    public synchronized long getCurrentRecordingContentDurationInMs() {
        return recording == null ? 0 : System.currentTimeMillis() - recordingStart;
    }

    private synchronized void writeRecording(byte[] frame) throws IOException {
        if (recording != null) {
            recording.write(frame);
        }
    }

    private interface Event {
        void send(ILVPlayerListener listener);
    }

    private void post(Event event) {
        main.post(() -> {
            ILVPlayerListener l = listener;
            if (l != null) {
                event.send(l);
            }
        });
    }
}
