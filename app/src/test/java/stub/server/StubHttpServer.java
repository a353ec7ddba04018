// Stand-in (kept with the tests: MockWebServer needs JUnit) for the project's HTTP servers (the REST API host, the download host and the host of the
// URL config file), serving on 127.0.0.1 through OkHttp's MockWebServer.
package stub.server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * GET of a path under the root folder serves that file (with Last-Modified, and a Range as 206);
 * a path under /echo answers with what it received: the method, path with query, Content-Type and
 * body. Anything else is 404. A host marked down has its connections dropped, as a failed host
 * would; with cutRanges on, a ranged reply breaks off halfway through its body.
 */
public final class StubHttpServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final File root;
    private final Set<String> downHosts = ConcurrentHashMap.newKeySet();
    private volatile boolean cutRanges;

    public StubHttpServer(File root) {
        this.root = root;
    }

    /** Starts on a free loopback port and returns the base URL, e.g. http://127.0.0.1:40000/ */
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public int getPort() {
        return server.getPort();
    }

    public void setDown(String host, boolean down) {
        if (down) downHosts.add(host); else downHosts.remove(host);
    }

    public void setCutRanges(boolean cut) {
        cutRanges = cut;
    }

    public int getRequestCount() {
        return server.getRequestCount();
    }

    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String host = request.getHeader("Host");
        if (host != null && downHosts.contains(host.replaceFirst(":\\d+$", ""))) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/echo")) {
            String type = request.getHeader("Content-Type");
            return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8")
                    .setBody(request.getMethod() + " " + request.getPath() + "\n" + (type == null ? "" : type) + "\n"
                            + request.getBody().readUtf8());
        }
        File file = new File(root, request.getRequestUrl().pathSegments().stream()
                .reduce("", (a, b) -> a + File.separator + b));
        if (!"GET".equals(request.getMethod()) || !file.isFile()) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
            MockResponse response = new MockResponse()
                    .setHeader("Last-Modified", httpDate.format(new Date(file.lastModified())))
                    .setHeader("Accept-Ranges", "bytes");
            String range = request.getHeader("Range");
            if (range == null || !range.startsWith("bytes=")) {
                return response.setBody(new Buffer().write(bytes));
            }
            String[] se = range.substring(6).split("-", -1);
            int start = Integer.parseInt(se[0]);
            int end = se[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(se[1]), bytes.length - 1);
            if (start > end) {
                return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + bytes.length);
            }
            response.setResponseCode(206)
                    .setHeader("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length)
                    .setBody(new Buffer().write(bytes, start, end - start + 1));
            return cutRanges ? response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY) : response;
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }
}
