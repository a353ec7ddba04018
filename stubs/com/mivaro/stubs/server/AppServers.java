// Stand-in for the app's account server (with its device list), mall server and object storage (the real ones can't be
// reached): one HTTP server on 127.0.0.1, started by the tests, that keeps what it is sent.
package com.mivaro.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Account: POST /account/password/setting {password, confirmPassword} sets the password (10009 when
 * the two differ, 30918 when it is the one already set); POST /account/password/modify
 * {password, newPassword, confirmPassword} changes it (10009 when the current one is wrong);
 * POST /account/alify/region {uid} gives {region} of the uid's AliFy account (aliRegions; 10007 unknown).
 * Mall (form posts): /main/login/app-login with uid gives a token ({code, msg, data}); /main/my/info
 * with that token gives the profile ({code, message, data}). Devices: GET /device/list?uid= lists that account's devices ({@link #devices}).
 * Object storage: PUT stores the body under its path, GET returns it.
 * Replies are {code, msg|message, data}, code 0 on success.
 */
public final class AppServers implements AutoCloseable {
    /** One request as received. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Received(String method, String path, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            }
            return null;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** uid to the region of its AliFy account. */
    public final Map<String, String> aliRegions = new ConcurrentHashMap<>();
    /** The devices of each account (uid): each a JSON object with did, name, status, battery, ... */
    public final Map<String, List<Map<String, Object>>> devices = new ConcurrentHashMap<>();
    private volatile String password;
    private final Map<String, String> mallTokens = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final Gson gson = new Gson();

    public AppServers() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String password() {
        return password;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        received.add(new Received(method, path, new HashMap<>(exchange.getRequestHeaders()), body));
        String text = new String(body, StandardCharsets.UTF_8);
        switch (method + " " + path) {
            case "POST /account/password/setting": {
                JsonObject req = gson.fromJson(text, JsonObject.class);
                String pwd = req.get("password").getAsString();
                if (!pwd.equals(req.get("confirmPassword").getAsString())) {
                    reply(exchange, 200, account(10009, "password invalid", null));
                } else if (pwd.equals(password)) {
                    reply(exchange, 200, account(30918, "same as the original password", null));
                } else {
                    password = pwd;
                    reply(exchange, 200, account(0, "ok", true));
                }
                return;
            }
            case "POST /account/password/modify": {
                JsonObject req = gson.fromJson(text, JsonObject.class);
                String newPwd = req.get("newPassword").getAsString();
                if (password == null || !password.equals(req.get("password").getAsString())
                        || !newPwd.equals(req.get("confirmPassword").getAsString())) {
                    reply(exchange, 200, account(10009, "password invalid", null));
                } else {
                    password = newPwd;
                    reply(exchange, 200, account(0, "ok", true));
                }
                return;
            }
            case "POST /account/alify/region": {
                String region = aliRegions.get(gson.fromJson(text, JsonObject.class).get("uid").getAsString());
                reply(exchange, 200, region == null ? account(10007, "uid unknown", null)
                        : account(0, "ok", Map.of("region", region)));
                return;
            }
            case "POST /main/login/app-login": {
                String uid = form(text).get("uid");
                if (uid == null) {
                    reply(exchange, 200, account(1, "uid missing", null));
                    return;
                }
                String token = UUID.randomUUID().toString();
                mallTokens.put(token, uid);
                Map<String, Object> data = new HashMap<>();
                data.put("token", token);
                reply(exchange, 200, account(0, "ok", data));
                return;
            }
            case "POST /main/my/info": {
                String uid = mallTokens.get(String.valueOf(form(text).get("token")));
                if (uid == null) {
                    reply(exchange, 200, mall(401, "not signed in", null));
                    return;
                }
                Map<String, Object> data = new HashMap<>();
                data.put("nickname", uid);
                data.put("avatar", "");
                reply(exchange, 200, mall(0, "ok", data));
                return;
            }
            case "GET /device/list": {
                String query = exchange.getRequestURI().getRawQuery();
                String uid = form(query == null ? "" : query).get("uid");
                if (uid == null) {
                    reply(exchange, 200, account(1, "uid missing", null));
                } else {
                    reply(exchange, 200, account(0, "ok", devices.getOrDefault(uid, List.of())));
                }
                return;
            }
            default:
        }
        if (method.equals("PUT")) {
            objects.put(path, body);
            reply(exchange, 200, new byte[0]);
        } else if (method.equals("GET") && objects.containsKey(path)) {
            reply(exchange, 200, objects.get(path));
        } else {
            reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] account(int code, String msg, Object data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private byte[] mall(int code, String message, Object data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
