// Stand-in for the tracker cloud (gateway "uclgwapp/" and BSS "bss/", "webmps/"): one HTTP server on 127.0.0.1, with an MQTT broker (Moquette) in place of AWS IoT for the device messages.
package com.ixvonia.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.FluentConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.ByteString;

/**
 * Plays the tracker cloud for the SDK's clients. Sign-in (OAuth grant) issues a token with the
 * device-message link settings; gateway calls need that token ("token" header or access_token),
 * else they get code 1010. What the add/update/delete calls send is kept and returned by the
 * list/get calls; device-property writes are kept and answered, as the device would, with device
 * messages (format: {"messageType", "mac", "data"}) published on "granwin/{identityId}/message" of each
 * signed-in link through the broker whose "127.0.0.1:port" the sign-in hands out as endpoint.
 * The set base URL is {@link #baseUrl()}.
 */
public final class TrackerCloudServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> collections = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> props = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> positions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> bound = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> deviceMessages = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> links = ConcurrentHashMap.newKeySet();
    private final Map<String, String> subscribers = new ConcurrentHashMap<>();
    private final Server broker = new Server();
    private final int brokerPort;

    /** The port it serves on by default: the app's usdk-config.json base_url points there. */
    public static final int PORT = 18180;

    public TrackerCloudServer() throws IOException {
        this(PORT);
    }

    /** Serves on that port of 127.0.0.1 (0: a free one). */
    public TrackerCloudServer(int port) throws IOException {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            brokerPort = free.getLocalPort();
        }
        // Any user name and password are let in: the link signs in with the identity and token issued here.
        broker.startServer(new FluentConfig().host("127.0.0.1").port(brokerPort).disablePersistence()
                .disableTelemetry().allowAnonymous().build(), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "tracker-cloud";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                subscribers.put(msg.getTopicFilter(), msg.getClientID());
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage msg) {
                subscribers.values().removeIf(msg.getClientID()::equals);
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage msg) {
                subscribers.values().removeIf(msg.getClientID()::equals);
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        }));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The broker's "host:port", as the sign-in hands it out for the device-message link. */
    public String mqttEndpoint() {
        return "127.0.0.1:" + brokerPort;
    }

    /** Waits until a link has subscribed the device messages of that identity; false after millis. */
    public boolean awaitLink(String identityId, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!subscribers.containsKey("granwin/" + identityId + "/message")) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
        return true;
    }

    public void stop() {
        server.stop(0);
        broker.stopServer();
    }

    /** Makes every issued token invalid, as an expiry on the cloud would. */
    public void expireTokens() {
        tokens.clear();
    }

    /**
     * Publishes a message of the device, as one it sent by itself (online state, a new position),
     * to every signed-in link; messageType and data as in TrackerAwsBean.
     */
    public void publishDeviceMessage(String imei, int messageType, Map<String, ?> data) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("messageType", messageType);
        msg.put("mac", imei);
        msg.put("data", data);
        deviceMessages.add(msg);
        byte[] payload = gson.toJson(msg).getBytes(StandardCharsets.UTF_8);
        for (String identityId : links) {
            broker.internalPublish(MqttMessageBuilders.publish().topicName("granwin/" + identityId + "/message")
                    .qos(MqttQoS.AT_MOST_ONCE).retained(false).payload(Unpooled.copiedBuffer(payload)).build(), "tracker-cloud");
        }
    }

    /** The device messages published so far, oldest first; the queue is emptied. */
    public List<Map<String, Object>> takeDeviceMessages() {
        synchronized (deviceMessages) {
            List<Map<String, Object>> out = new ArrayList<>(deviceMessages);
            deviceMessages.clear();
            return out;
        }
    }

    /** The paths asked for so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String query = ex.getRequestURI().getRawQuery();
        requests.add(path);
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object> body = new LinkedHashMap<>();
        if (raw.length > 0 && type != null && type.contains("json")) {
            JsonObject o = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            body = gson.fromJson(o, Map.class);
        }
        Object reply;
        List<Runnable> after = new ArrayList<>();
        if (path.startsWith("uclgwapp/")) {
            reply = gateway(path.substring("uclgwapp/".length()), ex, query, body, after);
        } else if (path.startsWith("bss/") || path.startsWith("webmps/")) {
            reply = bss(path, type, body, raw);
        } else if (path.startsWith("upload/") && "PUT".equals(ex.getRequestMethod())) {
            files.put(path, raw);
            reply = Collections.emptyMap();
        } else if (files.containsKey(path) && "GET".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, files.get(path).length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(files.get(path));
            }
            return;
        } else {
            send(ex, 404, "{}");
            return;
        }
        send(ex, 200, gson.toJson(reply));
        after.forEach(Runnable::run);
    }

    private Object gateway(String path, HttpExchange ex, String query, Map<String, Object> body, List<Runnable> after) {
        if (path.equals("oauth2/grant/mobile")) {
            String imei = String.valueOf(body.get("imei"));
            String token = UUID.randomUUID().toString();
            tokens.put(token, imei);
            Map<String, Object> pool = new LinkedHashMap<>();
            pool.put("identifier", imei);
            pool.put("identityId", "local:" + imei);
            links.add("local:" + imei);
            pool.put("identityPoolId", "local:pool");
            pool.put("token", token);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("granwin_token", token);
            info.put("expiration", 3600);
            info.put("account", imei);
            info.put("region", "us-east-1");
            info.put("endpoint", mqttEndpoint());
            info.put("refresh", token);
            info.put("pool", pool);
            return track(info);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null) token = param(query, "access_token");
        if (token == null || !tokens.containsKey(token)) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("tip", "token invalid");
            r.put("code", 1010);
            return r;
        }
        String mac = body.get("mac") != null ? String.valueOf(body.get("mac")) : tokens.get(token);
        switch (path) {
            case "device/v3/update": {
                Object data = body.get("data");
                if (data instanceof Map) {
                    props.computeIfAbsent(mac, k -> new ConcurrentHashMap<>()).putAll((Map<String, Object>) data);
                    // The device answers once the write is acknowledged.
                    after.add(() -> deviceAnswers(mac, (Map<String, Object>) data));
                }
                return list(Collections.emptyList());
            }
            case "device/property/query":
                return track(props.getOrDefault(mac, Collections.emptyMap()));
            case "pet/updatePosition":
                body.put("reportTime", System.currentTimeMillis());
                positions.put(mac, body);
                records("positions/" + mac).add(body);
                return track(body);
            case "pet/position":
                return track(positions.get(mac));
            case "user/device/device/position/get": {
                // The kept positions reported from startTime to endTime (ms), the latest pageSize of them.
                long start = Long.parseLong(String.valueOf(body.get("startTime")));
                long end = Long.parseLong(String.valueOf(body.get("endTime")));
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> p : records("positions/" + mac)) {
                    long at = (Long) p.get("reportTime");
                    if (at >= start && at <= end) found.add(p);
                }
                List<Object> page = found.subList(Math.max(0, found.size() - Integer.parseInt(String.valueOf(body.get("pageSize")))), found.size());
                Map<String, Object> history = new LinkedHashMap<>();
                history.put("data", page);
                history.put("count", page.size());
                return track(history);
            }
            case "user/device/phone/mobile/bind":
                bound.put(mac, body);
                return track(body);
            case "user/device/detail": {
                // A bound device is named after its pet (the kept pet info); no firmware version is kept here.
                Map<String, Object> detail = new LinkedHashMap<>();
                for (Map<String, Object> pet : records("pet/info")) {
                    if (mac.equals(pet.get("mac"))) detail.put("deviceNickName", pet.get("petName"));
                }
                return track(bound.containsKey(mac) ? detail : null);
            }
            case "pet/friendLog/audit": {
                // The request takes the audit result as its status; an accepted one (1) makes the two
                // devices friends both ways, and the auditing side's new friend is answered.
                Object friend = null;
                for (Map<String, Object> log : records("pet/friendLog")) {
                    if (!sameId(log.get("id"), body.get("id"))) continue;
                    log.put("status", body.get("auditResult"));
                    if (id(body.get("auditResult")).equals("1")) {
                        befriend(log.get("mac"), log.get("friendMac"));
                        friend = befriend(log.get("friendMac"), log.get("mac"));
                    }
                }
                return bssOk(friend);
            }
            case "pet/friend/friendTypeInfo": {
                // The selected device's pet, with its relation to the asking device (friendType -1: none).
                Map<String, Object> info = new LinkedHashMap<>();
                for (Map<String, Object> pet : records("pet/info")) {
                    if (String.valueOf(body.get("selectedMac")).equals(pet.get("mac"))) info.putAll(pet);
                }
                info.put("mac", body.get("selectedMac"));
                for (Map<String, Object> f : records("pet/friend")) {
                    if (String.valueOf(body.get("mac")).equals(f.get("mac")) && info.get("mac").equals(f.get("friendMac"))) {
                        info.put("friendId", f.get("id"));
                        info.put("friendType", f.get("friendType"));
                        info.put("callType", f.get("callType"));
                    }
                }
                return bssOk(info);
            }
            case "pet/friend/update":
            case "pet/friend/del":
                // Answered in the BSS envelope (BaseResponse), as the client reads these two.
                return bssOk(((Map<?, ?>) collection(path, body)).get("info"));
            case "pet/device/list": {
                // Each asked device (imeiList) with its props, as an array in "info".
                List<Map<String, Object>> devices = new ArrayList<>();
                Object asked = body.get("imeiList");
                for (Object imei : asked instanceof List ? (List<?>) asked : new ArrayList<>(bound.keySet())) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("imei", String.valueOf(imei));
                    d.put("onlineStatus", true);
                    d.put("propertyResponse", Collections.singletonMap("info", props.getOrDefault(String.valueOf(imei), Collections.emptyMap())));
                    devices.add(d);
                }
                return track(devices);
            }
            case "pet/agora/getToken": {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("appId", "local-app");
                t.put("channelName", "ch-" + mac);
                t.put("license", "");
                t.put("terminalToken", UUID.randomUUID().toString());
                t.put("terminalUserId", "1");
                t.put("userId", "2");
                t.put("token", UUID.randomUUID().toString());
                return track(t);
            }
            case "file/info/upload": {
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("preUrl", baseUrl() + "upload/" + ids.getAndIncrement() + "/" + param(query, "fileName"));
                u.put("fileUrl", u.get("preUrl"));
                return track(u);
            }
            default:
                return collection(path, body);
        }
    }

    /**
     * What the device sends back for a property write: the props it applied, a fix for "7" (locate
     * now) and for "14" with cmd 0 (high-accuracy start, "streamNo,times,cmd"), the feature key for "34".
     */
    private void deviceAnswers(String mac, Map<String, Object> data) {
        publishDeviceMessage(mac, 1, data);
        if (data.get("32") != null) {
            // A Wi-Fi scan ("0, sn"): the device reports what it found under "33".
            Map<String, Object> scan = new LinkedHashMap<>();
            scan.put("rspCode", "0");
            scan.put("sn", String.valueOf(data.get("32")).replaceFirst("^0,\\s*", ""));
            Map<String, Object> wifi = new LinkedHashMap<>();
            wifi.put("mac", "aa:bb:cc:dd:ee:ff");
            wifi.put("sig", -50);
            wifi.put("ssid", "Home-" + mac.substring(mac.length() - 4));
            scan.put("wifilist", Collections.singletonList(wifi));
            props.computeIfAbsent(mac, k -> new ConcurrentHashMap<>()).put("33", gson.toJson(scan));
            publishDeviceMessage(mac, 1, Collections.singletonMap("33", props.get(mac).get("33")));
        }
        String[] accuracy = String.valueOf(data.get("14")).split(",");
        if (data.containsKey("7") || (accuracy.length == 3 && accuracy[2].trim().equals("0"))) {
            Map<String, Object> fix = new LinkedHashMap<>(positions.getOrDefault(mac, Collections.emptyMap()));
            fix.remove("mac");
            fix.putIfAbsent("wsg84Latitude", fix.get("latitude"));
            fix.putIfAbsent("wsg84Longitude", fix.get("longitude"));
            fix.putIfAbsent("type", "gps");
            fix.put("time", System.currentTimeMillis());
            if (!data.containsKey("7")) {
                fix.put("locationType", "high");
                fix.put("locationStreamNo", accuracy[0].trim());
                fix.put("locationCount", "0");
            }
            publishDeviceMessage(mac, 3, fix);
        }
        if (data.get("34") != null) {
            Map<String, Object> feature = gson.fromJson(String.valueOf(data.get("34")), Map.class);
            List<Map<String, Object>> attrs = collections.computeIfAbsent("pet/deviceAttr", k -> Collections.synchronizedList(new ArrayList<>()));
            attrs.removeIf(a -> mac.equals(a.get("mac")) && String.valueOf(feature.get("type")).equals(a.get("code")));
            Map<String, Object> attr = new LinkedHashMap<>();
            attr.put("mac", mac);
            attr.put("code", String.valueOf(feature.get("type")));
            attr.put("value", String.valueOf(feature.get("value")));
            attrs.add(attr);
            publishDeviceMessage(mac, 4, Collections.singletonMap("key", attr.get("code")));
        }
    }

    /** A new friend (friendType 0; 1 is the blacklist) of mac, kept under pet/friend. */
    private Object befriend(Object mac, Object friendMac) {
        Map<String, Object> friend = new LinkedHashMap<>();
        friend.put("mac", mac);
        friend.put("friendMac", friendMac);
        friend.put("friendType", 0);
        return ((Map<?, ?>) collection("pet/friend/add", friend)).get("info");
    }

    private List<Map<String, Object>> records(String kind) {
        return collections.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The id key of the kinds whose models don't read "id": FenceInfo.fenceId, TrackerDeviceInfo.petId. */
    private static final Map<String, String> ID_KEYS = Map.of("pet/fence", "fenceId", "pet/info", "petId");

    /**
     * pet/{kind}/{op}: add, update and del change the kind's records; get and any other op read them.
     * A record is known by its id under the key the client's models use (ID_KEYS, else "id");
     * del answers the record it removed.
     */
    private Object collection(String path, Map<String, Object> body) {
        int slash = path.lastIndexOf('/');
        String kind = path.substring(0, slash);
        String op = path.substring(slash + 1);
        String idKey = ID_KEYS.getOrDefault(kind, "id");
        List<Map<String, Object>> items = records(kind);
        synchronized (items) {
            switch (op) {
                case "add": {
                    Map<String, Object> item = new LinkedHashMap<>(body);
                    item.putIfAbsent(idKey, String.valueOf(ids.getAndIncrement()));
                    items.add(item);
                    return track(item);
                }
                case "update":
                    for (Map<String, Object> item : items) {
                        if (sameId(item.get(idKey), body.get(idKey))) item.putAll(body);
                    }
                    return track(body);
                case "del":
                    for (Map<String, Object> item : items) {
                        if (sameId(item.get(idKey), body.get(idKey))) {
                            items.remove(item);
                            return track(item);
                        }
                    }
                    return track(null);
                default: {
                    // Records of the asked device only, when the call names one, and of the asked codes (codeList).
                    List<Map<String, Object>> found = new ArrayList<>();
                    Object codes = body.get("codeList");
                    for (Map<String, Object> item : items) {
                        if ((body.get("mac") == null || String.valueOf(body.get("mac")).equals(String.valueOf(item.get("mac"))))
                                && (!(codes instanceof List) || ((List<?>) codes).contains(item.get("code")))) found.add(item);
                    }
                    if (op.equals("get")) return track(found.isEmpty() ? null : found.get(found.size() - 1));
                    return list(found);
                }
            }
        }
    }

    private Object bss(String path, String type, Map<String, Object> body, byte[] raw) {
        switch (path) {
            case "bss/noauth/inside/InsideCommonLogin": {
                // The device's credentials come back enciphered for the SDK's key; this stand-in
                // holds no key, so the data is empty.
                // The access token is good for the calls that send it (access_token).
                String accessToken = UUID.randomUUID().toString();
                tokens.put(accessToken, "");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("data", "");
                d.put("accessToken", accessToken);
                d.put("uklOpenId", null);
                return bssOk(d);
            }
            case "webmps/common/s3/upload/public": {
                // The form's one file is kept and served at its key.
                String text = new String(raw, StandardCharsets.ISO_8859_1);
                int start = text.indexOf("\r\n\r\n") + 4;
                byte[] data = Arrays.copyOfRange(raw, start, text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start));
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(0, start));
                String fileName = name.find() ? name.group(1) : "";
                int id = ids.getAndIncrement();
                String key = "upload/" + id + "/" + fileName;
                files.put(key, data);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("file_id", id);
                d.put("mime", URLConnection.guessContentTypeFromName(fileName));
                d.put("md5", ByteString.of(data).md5().hex());
                d.put("original_name", fileName);
                d.put("size", data.length);
                d.put("extension", fileName.substring(fileName.lastIndexOf('.') + 1));
                d.put("objectURL", baseUrl() + key);
                d.put("key", key);
                d.put("sourceURL", baseUrl() + key);
                return bssOk(d);
            }
            case "bss/app/noauth/dictionary/QueryDictionaryValueListInfo":
                return bssOk(collections.getOrDefault("dictionary", Collections.emptyList()));
            case "bss/router/terminalActivation/getByImei":
            case "bss/app/terminal/QueryDeviceBindingInfo":
                return bssOk(bound.get(String.valueOf(body.get("imei"))));
            case "bss/app/terminal/checkDeviceUnbinding":
                // The pay agreements that hold the device: none, as nothing is ever bought here (billing answers unpaid).
                return bssOk(Collections.singletonMap("payAgreements", new ArrayList<>()));
            case "bss/app/terminal/HandleDeviceBinding":
                bound.put(String.valueOf(body.get("imei")), body);
                return bssOk(null);
            default:
                return bssOk(null);
        }
    }

    /** Dictionary entries that QueryDictionaryValueListInfo answers with. */
    public void putDictionary(List<Map<String, Object>> entries) {
        collections.put("dictionary", Collections.synchronizedList(new ArrayList<>(entries)));
    }

    /** An id as text, whether sent as text or as a number (which Gson reads as a double). */
    private static String id(Object id) {
        return id instanceof Number ? String.valueOf(((Number) id).longValue()) : String.valueOf(id);
    }

    private static boolean sameId(Object a, Object b) {
        return id(a).equals(id(b));
    }

    private static Map<String, Object> track(Object info) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("tip", "success");
        r.put("code", 0);
        r.put("info", info);
        return r;
    }

    private static Map<String, Object> list(List<?> items) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("tip", "success");
        r.put("code", 0);
        r.put("list", items);
        return r;
    }

    private static Map<String, Object> bssOk(Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("streamNo", UUID.randomUUID().toString());
        r.put("resultCode", "00000000");
        r.put("resultDesc", "success");
        r.put("data", data);
        return r;
    }

    private static String param(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return pair.substring(eq + 1);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
