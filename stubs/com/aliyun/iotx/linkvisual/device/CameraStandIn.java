// Stand-in for the camera (a device): serves its live stream, pre-connect and talk on 127.0.0.1.
// The stream is length-prefixed frames, with the video size in X-Video-Width/Height headers.
package com.aliyun.iotx.linkvisual.device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraStandIn {
    private final String id;
    private final int width;
    private final int height;
    private final HttpServer server;
    /** Paths (with queries) asked of this camera, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** A camera known under id (its channel and iot id), streaming width x height frames. */
    public CameraStandIn(String id, int width, int height) throws IOException {
        this.id = id;
        this.width = width;
        this.height = height;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        requests.add(exchange.getRequestURI().toString());
        if (parts.length != 3 || !parts[2].equals(id)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (!parts[1].equals("live")) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("X-Video-Width", String.valueOf(width));
        exchange.getResponseHeaders().add("X-Video-Height", String.valueOf(height));
        exchange.sendResponseHeaders(200, 0);
        try (DataOutputStream out = new DataOutputStream(exchange.getResponseBody())) {
            for (int n = 0; ; n++) {
                byte[] frame = ("frame " + n + " " + width + "x" + height).getBytes(StandardCharsets.US_ASCII);
                out.writeInt(frame.length);
                out.write(frame);
                out.flush();
                Thread.sleep(40);
            }
        } catch (IOException | InterruptedException closed) {
            exchange.close();
        }
    }
}
