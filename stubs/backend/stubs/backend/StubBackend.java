/*
 * Replacement of the two apps' PHP backend (stubs/, see README). The apps' URLs stay as written;
 * the JVM's http.proxyHost/http.proxyPort setting sends every http:// request here, and this
 * server answers by Host header and path from the data files in stubs/data/<app>/, read anew on
 * each request. Users that add_user records are kept in memory while the server runs.
 *
 * Start by hand: java -cp target/test-classes stubs.backend.StubBackend [port] [data folder]
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubBackend {

    private static final Map<String, String> APP_BY_HOST = Map.of(
            "app.streamserver.example", "soldario",
            "app.sample-stream.example", "soldario",
            "app.reader-backend.example", "garvezo",
            "app.animestream.example", "garvezo");

    private static final String[] USER_FIELDS = {"user_id", "phone_model", "android_version", "instaled_version", "phone_tablet"};

    private static HttpServer running;

    /** Recorded users: app -> user_id -> fields. */
    private static final Map<String, Map<String, Map<String, String>>> USERS = new ConcurrentHashMap<>();

    private final Path data;

    private StubBackend(Path data) {
        this.data = data;
    }

    /**
     * Starts the server on the port of the JVM's http.proxyPort setting, unless one already
     * answers there.
     */
    public static synchronized void ensureRunning() throws IOException {
        if (running != null) {
            return;
        }
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "18765"));
        try {
            running = start(port, Paths.get(System.getProperty("stub.data", "stubs/data")));
        } catch (BindException alreadyUp) {
            System.out.println("stub backend: port " + port + " is taken, using the server that runs there");
        }
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubBackend backend = new StubBackend(data);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        start(port, data);
        System.out.println("stub backend on 127.0.0.1:" + port + ", data from " + data.toAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String app = host == null ? null : APP_BY_HOST.get(host.replaceAll(":\\d+$", ""));
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = app == null ? null : answer(app, path, query);
            String type = path.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8";
            exchange.getResponseHeaders().set("Content-Type", type);
            if (body == null) {
                body = "Not Found".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, body.length);
            } else {
                exchange.sendResponseHeaders(200, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private byte[] answer(String app, String path, Map<String, String> query) throws IOException {
        Path dir = data.resolve(app);
        String name = path.substring(path.lastIndexOf('/') + 1);
        String text;
        if (path.startsWith("/android/method/") && name.endsWith("_app_work.json")) {
            text = read(dir.resolve("app_work.json"));
        } else if (path.startsWith("/android/reader/app_info/")) {
            text = appInfo(app, dir, name, query);
        } else if (path.matches("/android/reader/(sub|dub)/[a-z]+\\.php")) {
            text = showData(dir, path.split("/")[3], name, query);
        } else if (path.startsWith("/images/") && read(dir.resolve("sub_shows.jsonl")).concat(read(dir.resolve("dub_shows.jsonl"))).contains(path + "\"")) {
            return Files.readAllBytes(data.resolve("cover.png"));
        } else {
            text = null;
        }
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    private String appInfo(String app, Path dir, String name, Map<String, String> query) throws IOException {
        if (name.equals("video_control.php")) {
            return read(dir.resolve("video_control.json"));
        }
        if (name.endsWith("_app_info.php")) {
            return read(dir.resolve("app_info.json")).trim() + "#" + read(dir.resolve("video_control.json")).trim();
        }
        Map<String, Map<String, String>> users = USERS.computeIfAbsent(app, a -> new ConcurrentHashMap<>());
        if (name.endsWith("_add_user.php")) {
            for (String field : USER_FIELDS) {
                if (query.getOrDefault(field, "").isEmpty()) {
                    return "0";
                }
            }
            Map<String, String> user = new HashMap<>(query);
            user.put("active", "true");
            user.put("rew_video_clicked", "0");
            users.put(query.get("user_id"), user);
            return "1";
        }
        if (name.endsWith("_user_active.php")) {
            Map<String, String> user = users.get(query.getOrDefault("user_id", ""));
            if (user == null) {
                return "0";
            }
            user.put("instaled_version", query.getOrDefault("instaled_version", user.get("instaled_version")));
            user.put("rew_video_clicked", query.getOrDefault("rew_video_clicked", "0"));
            user.put("active", "true");
            return "1";
        }
        return null;
    }

    private String showData(Path dir, String base, String name, Map<String, String> query) throws IOException {
        switch (name) {
            case "show.php": {
                String type = query.getOrDefault("type", "");
                if (type.equals("normal")) {
                    return jsonList(dir.resolve(base + "_shows.jsonl"), null);
                }
                if (type.equals("updated")) {
                    return jsonList(dir.resolve(base + "_shows.jsonl"), field("isUpdated", "1"));
                }
                if (type.equals("ongoing")) {
                    return jsonList(dir.resolve(base + "_shows.jsonl"), field("status", "\"Ongoing\""));
                }
                return "[]";
            }
            case "episodes.php":
                return jsonList(dir.resolve(base + "_episodes.jsonl"), field("animeID", quoted(query.getOrDefault("animeID", ""))));
            case "plot.php": {
                String prefix = query.getOrDefault("animeID", "") + "\t";
                for (String line : Files.readAllLines(dir.resolve(base + "_plots.tsv"), StandardCharsets.UTF_8)) {
                    if (line.startsWith(prefix)) {
                        return line.substring(prefix.length());
                    }
                }
                return "";
            }
            default:
                return null;
        }
    }

    /** The lines of a JSON-lines file, each one object, joined into a JSON array; kept are those the filter finds. */
    private static String jsonList(Path file, Pattern filter) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                .filter(line -> !line.trim().isEmpty())
                .filter(line -> filter == null || filter.matcher(line).find())
                .collect(Collectors.toList());
        return "[" + String.join(",\n", lines) + "]";
    }

    private static Pattern field(String key, String jsonValue) {
        return Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*" + Pattern.quote(jsonValue) + "(?=\\s*[,}])");
    }

    private static String quoted(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String read(Path file) throws IOException {
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
