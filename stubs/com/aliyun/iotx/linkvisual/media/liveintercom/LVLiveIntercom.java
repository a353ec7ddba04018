// Stand-in for Aliyun LinkVisual's LVLiveIntercom (not served): opens a talk session with the
// camera (HTTP on LVMedia's stream server) and reports to its listener on the main thread. It
// captures no microphone.
package com.aliyun.iotx.linkvisual.media.liveintercom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iotx.linkvisual.media.LVMedia;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;

import java.net.HttpURLConnection;
import java.net.URL;

public class LVLiveIntercom {
    public static final int ERROR_CONNECT = 5;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final AudioParams audioParams;
    private volatile ILVLiveIntercomListener listener;
    private LVLiveIntercomMode mode = LVLiveIntercomMode.DoubleTalk;
    private volatile boolean talking;
    private boolean muted;
    private int gainLevel;

    public LVLiveIntercom(Context context, AudioParams audioParams) {
        this.audioParams = audioParams;
    }

    public void setLiveIntercomListener(ILVLiveIntercomListener listener) {
        this.listener = listener;
    }

    public void setLiveIntercomMode(LVLiveIntercomMode mode) {
        this.mode = mode;
    }

    public void start(String channelId) {
        final String path = "talk/" + channelId + "?mode=" + mode.name() + "&rate=" + audioParams.sampleRate;
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(LVMedia.getInstance().getStreamServer() + path).openConnection();
                c.setRequestMethod("POST");
                int status = c.getResponseCode();
                c.disconnect();
                if (status != 200) {
                    post(l -> l.onError(new LVLiveIntercomError(ERROR_CONNECT, status, "talk refused: HTTP " + status)));
                    return;
                }
                talking = true;
                post(l -> {
                    l.onTalkReady();
                    l.onRecorderStart();
                });
            } catch (Exception e) {
                post(l -> l.onError(new LVLiveIntercomError(ERROR_CONNECT, 0, e.toString())));
            }
        }, "LVLiveIntercom").start();
    }

    public void stop() {
        if (talking) {
            talking = false;
            post(ILVLiveIntercomListener::onRecorderEnd);
        }
    }

    public void release() {
        talking = false;
        listener = null;
    }

    public void mute(boolean mute) {
        // The flag is only stored because nothing is captured or sent here, while the SDK's
        // intercom silences the microphone audio it sends.
        muted = mute;
    }

    public void setGainLevel(int level) {
        // The level is only stored, while the SDK's intercom applies it as gain to the captured
        // audio.
        gainLevel = level;
    }

    private interface Event {
        void send(ILVLiveIntercomListener listener);
    }

    private void post(Event event) {
        main.post(() -> {
            ILVLiveIntercomListener l = listener;
            if (l != null) {
                event.send(l);
            }
        });
    }
}
