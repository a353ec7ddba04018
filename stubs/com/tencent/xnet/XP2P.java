// Stand-in for Tencent IoT Video's XP2P (the P2P tunnel to a camera). The camera is a device, so it
// is played here: startService "connects" to productId/deviceName (event 1004, or 1003 without
// p2pInfo), the camera answers the inner_define commands the app sends, records one clip per 10
// minutes, sends a clip's bytes for a download command (then event 1009), and its HTTP-FLV stream
// is served on 127.0.0.1.
package com.tencent.xnet;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XP2P {
    /** Every clip the camera records lasts this long (seconds); a clip's file holds 1 KiB per second. */
    private static final long CLIP = 600;
    private static XP2PCallback callback;
    private static final Map<String, Integer> services = new HashMap<>();
    private static final ExecutorService device = Executors.newSingleThreadExecutor();
    private static HttpServer stream;

    public static void setCallback(XP2PCallback cb) {
        callback = cb;
    }

    public static synchronized void startService(Context ctx, String productId, String deviceName, String p2pInfo, XP2PAppConfig config) {
        String id = productId + "/" + deviceName;
        boolean reachable = p2pInfo != null && !p2pInfo.isEmpty();
        if (reachable) services.put(id, 0);
        device.execute(() -> callback.xp2pEventNotify(id, reachable ? "XP2PTypeDetectReady" : "XP2PTypeDisconnect", reachable ? 1004 : 1003));
    }

    public static synchronized void stopService(String id) {
        services.remove(id);
    }

    public static synchronized String delegateHttpFlv(String id) {
        if (!services.containsKey(id)) return "";
        try {
            if (stream == null) {
                stream = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                stream.createContext("/", exchange -> {
                    byte[] flvHeader = {'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0};
                    exchange.getResponseHeaders().add("Content-Type", "video/x-flv");
                    exchange.sendResponseHeaders(200, flvHeader.length);
                    exchange.getResponseBody().write(flvHeader);
                    exchange.close();
                });
                stream.start();
            }
        } catch (java.io.IOException e) {
            return "";
        }
        return "http://127.0.0.1:" + stream.getAddress().getPort() + "/" + id + "/";
    }

    public static int getStreamLinkMode(String id) {
        return services.containsKey(id) ? 0 : -1;
    }

    private static Map<String, String> query(String cmd) {
        Map<String, String> args = new HashMap<>();
        for (String pair : cmd.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) args.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return args;
    }

    /** The camera's answer to one command, or null when the tunnel is down or the command unknown. */
    public static String postCommandRequestSync(String id, byte[] command, int len, long timeoutUs) {
        if (!services.containsKey(id)) return null;
        Map<String, String> args = query(new String(command, 0, len));
        String cmd = args.get("cmd");
        if (cmd == null) return null;
        switch (cmd) {
            case "get_device_st":
                return "[{\"type\":\"" + args.get("type") + "\",\"quality\":\"" + args.get("quality") + "\",\"status\":0}]";
            case "playback_pause":
            case "playback_resume":
            case "playback_seek":
                return "{\"status\":\"0\"}";
            case "get_record_index":
            case "get_file_list": {
                long start = Long.parseLong(args.get("start_time"));
                long end = Long.parseLong(args.get("end_time"));
                StringBuilder list = new StringBuilder();
                for (long t = start - start % CLIP; t < end; t += CLIP) {
                    if (list.length() > 0) list.append(',');
                    list.append("{\"file_name\":\"").append(t).append("\",\"start_time\":").append(t)
                        .append(",\"end_time\":").append(t + CLIP).append(",\"file_type\":0,\"file_size\":")
                        .append(CLIP * 1024).append('}');
                }
                return "{\"file_list\":[" + list + "]}";
            }
            default:
                return null;
        }
    }

    /** A download command ("action=download&file_name=..&offset=..") streams the clip, then event 1009. */
    public static void startAvRecvService(String id, String command, boolean crypto) {
        Map<String, String> args = query(command);
        if (!services.containsKey(id) || !"download".equals(args.get("action"))) return;
        long offset = Long.parseLong(args.getOrDefault("offset", "0"));
        device.execute(() -> {
            for (long sent = offset; sent < CLIP * 1024; sent += 64 * 1024) {
                int len = (int) Math.min(64 * 1024, CLIP * 1024 - sent);
                callback.avDataRecvHandle(id, new byte[len], len);
            }
            callback.xp2pEventNotify(id, "download end", 1009);
        });
    }

    public static int stopAvRecvService(String id, byte[] req) {
        return 0;
    }

    public static void runSendService(String id, String command, boolean crypto) {
    }

    public static int stopSendService(String id, byte[] req) {
        return 0;
    }
}
