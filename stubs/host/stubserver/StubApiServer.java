// Stand-in for the app's API server: serves conf, app-config, connection and report on 127.0.0.1
// from the JSON files in stubs/data, and opens the loopback proxy endpoints its server list names
// (each answers one byte after its own delay; one listed port is closed, so that entry is dead).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request is counted under its path key, then answered from an override set by put or else
 * from the matching JSON file after placeholder substitution; setDown makes every path answer 503
 * until it is cleared.
 */
public final class StubApiServer {
    private static final long[] DELAYS = {300, 60, 150};
    private static final Pattern BASE64 = Pattern.compile("\\{\\{BASE64:([^}]+)}}");

    private final Path dataDir;
    private final int port;
    private final Map<String, String> overrides = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    private final ServerSocket[] endpoints = new ServerSocket[DELAYS.length];
    private volatile boolean down;
    private HttpServer http;
    private int deadPort;

    public StubApiServer(Path dataDir) {
        this(dataDir, 0);
    }

    public StubApiServer(Path dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    public StubApiServer start() throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, port), 0);
        http.createContext("/", this::handle);
        http.start();
        for (int i = 0; i < endpoints.length; i++) {
            ServerSocket s = new ServerSocket(0, 50, lo);
            endpoints[i] = s;
            long delay = DELAYS[i];
            daemon(() -> accept(s, delay));
        }
        // The socket is bound only to learn a free port and is closed at once, so nothing listens
        // on that port.
        try (ServerSocket dead = new ServerSocket(0, 1, lo)) {
            deadPort = dead.getLocalPort();
        }
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void put(String path, String body) {
        if (body == null) overrides.remove(key(path));
        else overrides.put(key(path), body);
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public int requests(String path) {
        AtomicInteger n = counts.get(key(path));
        return n == null ? 0 : n.get();
    }

    public void stop() {
        if (http != null) http.stop(0);
        for (ServerSocket s : endpoints) {
            try {
                if (s != null) s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        System.out.println(new StubApiServer(data, port).start().url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes();
        }
        String path = key(ex.getRequestURI().getPath());
        counts.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        String body = null;
        int code = 200;
        if (down) {
            code = 503;
        } else if (path.equals("conf") || path.equals("app-config") || path.equals("connection")) {
            body = body(path);
        } else if (path.equals("report")) {
            body = "{}";
        } else {
            code = 404;
        }
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String body(String path) throws IOException {
        String text = overrides.get(path);
        return substitute(text != null ? text : read(path + ".json"));
    }

    private String read(String name) throws IOException {
        return Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8);
    }

    /**
     * A {{BASE64:name}} placeholder reads that file, substitutes its placeholders in turn, and is
     * replaced by the Base64 of the result.
     */
    private String substitute(String text) throws IOException {
        text = text.replace("{{API}}", url())
                .replace("{{PORT1}}", String.valueOf(endpoints[0].getLocalPort()))
                .replace("{{PORT2}}", String.valueOf(endpoints[1].getLocalPort()))
                .replace("{{PORT3}}", String.valueOf(endpoints[2].getLocalPort()))
                .replace("{{DEAD}}", String.valueOf(deadPort));
        Matcher m = BASE64.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            byte[] inner = substitute(read(m.group(1))).getBytes(StandardCharsets.UTF_8);
            m.appendReplacement(sb, Base64.getEncoder().encodeToString(inner));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static void accept(ServerSocket server, long delay) {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                daemon(() -> answer(s, delay));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void answer(Socket s, long delay) {
        try (Socket c = s) {
            Thread.sleep(delay);
            c.getOutputStream().write(1);
            c.getOutputStream().flush();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-endpoint");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Leading and trailing slashes are dropped, so "/conf/" and "conf" share one key.
     */
    private static String key(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }
}
