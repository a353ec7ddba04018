// Stand-in for Aliyun LinkVisual's LVMedia (not served): says where the cameras are reached and
// pre-connects to one. The real SDK finds them through the cloud; here streamServer is a setting.
package com.aliyun.iotx.linkvisual.media;

import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;

import java.net.HttpURLConnection;
import java.net.URL;

public class LVMedia {
    private static final LVMedia INSTANCE = new LVMedia();

    private volatile String streamServer = "http://127.0.0.1:8554/";

    public static LVMedia getInstance() {
        return INSTANCE;
    }

    public String getStreamServer() {
        return streamServer;
    }

    public void setStreamServer(String streamServer) {
        this.streamServer = streamServer.endsWith("/") ? streamServer : streamServer + "/";
    }

    /** Opens the device's stream ahead of playback, off the caller's thread; failures are dropped. */
    public void preConnectByIotId(String iotId, LVStreamType streamType) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = open("preconnect/" + iotId + "?type=" + streamType.name());
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception ignored) {
            }
        }, "LVMedia-preconnect").start();
    }

    HttpURLConnection open(String path) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(streamServer + path).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        return connection;
    }
}
