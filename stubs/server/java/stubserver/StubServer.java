/*
 * Stand-in for the app's content servers (feeds, AVS, the cricket push stream), for tests and the
 * start driver only. It listens on loopback and is set as the JVM's http proxy, so the app's URLs
 * stay as they are: a request for http://<host>/<path> is answered with the file
 * server/<host>/<path> from the test class path (port and query dropped). A file <path>.sse is
 * streamed as server-sent events, one block per 300 ms. Hosts with a handler of their own (the AVS
 * stand-in) are answered by it. A test may replace or remove (404) one URL's body with set().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** Answers one request for a host that is not served from files. */
    public interface Handler {
        /** @return the response body, or null for 404 */
        String answer(String method, URI uri, String body);
    }

    private static final String MISSING = "\u0000missing";
    private static final ThreadLocal<HttpExchange> sExchange = new ThreadLocal<HttpExchange>();
    private static StubServer sInstance;

    private final HttpServer mServer;
    private final Map<String, String> mOverrides = new ConcurrentHashMap<String, String>();
    private final Map<String, Handler> mHandlers = new ConcurrentHashMap<String, Handler>();

    private StubServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
    }

    /** Starts the server once per JVM and points the JVM's http proxy at it. */
    public static synchronized StubServer start() throws IOException {
        if (sInstance == null) {
            sInstance = new StubServer();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sInstance.mServer.getAddress().getPort()));
        // https goes to the same loopback port too, where it fails, so that nothing leaves the machine
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(sInstance.mServer.getAddress().getPort()));
        sInstance.mOverrides.clear();
        return sInstance;
    }

    /** Replaces the body served for one URL (without query); null makes it answer 404. */
    public void set(String url, String body) {
        mOverrides.put(key(URI.create(url)), body == null ? MISSING : body);
    }

    public void handle(String host, Handler handler) {
        mHandlers.put(host, handler);
    }

    /** Adds a header (such as Set-Cookie) to the reply a Handler is answering; call it from answer(). */
    public static void header(String name, String value) {
        sExchange.get().getResponseHeaders().add(name, value);
    }

    private static String key(URI uri) {
        return uri.getHost() + uri.getRawPath();
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        if (uri.getHost() == null) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            uri = URI.create("http://" + host + uri);
        }
        String requestBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String key = key(uri);
        String body;
        if (mOverrides.containsKey(key)) {
            body = mOverrides.get(key);
            body = MISSING.equals(body) ? null : body;
        } else if (mHandlers.containsKey(uri.getHost())) {
            sExchange.set(exchange);
            body = mHandlers.get(uri.getHost()).answer(exchange.getRequestMethod(), uri, requestBody);
        } else {
            byte[] sse = resource(key + ".sse");
            if (sse != null) {
                stream(exchange, new String(sse, StandardCharsets.UTF_8));
                return;
            }
            byte[] file = resource(key);
            body = file == null ? null : new String(file, StandardCharsets.UTF_8);
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType(uri.getPath()));
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void stream(HttpExchange exchange, String events) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        try {
            for (String block : events.split("\n\n")) {
                if (block.trim().isEmpty()) {
                    continue;
                }
                Thread.sleep(300);
                out.write((block.trim() + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            Thread.sleep(20000);
        } catch (InterruptedException | IOException e) {
            // the client went away
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".json")) {
            return "application/json";
        }
        if (path.endsWith(".png")) {
            return "image/png";
        }
        return "text/plain; charset=utf-8";
    }

    private static byte[] resource(String path) throws IOException {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream("server/" + path);
        return in == null ? null : readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
