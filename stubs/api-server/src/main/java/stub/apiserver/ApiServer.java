package stub.apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * A small stand-in for the shop's API server, on 127.0.0.1. The app's base domain points at
 * http://127.0.0.1:PORT/index.php/ and every call is a POST (or GET) to group/verb. Answers are JSON
 * in the shape the app's beans read: err (0 = success), msg, then the fields of the route.
 *
 * Start: {@code ApiServer.start(0)} (in-process, returns the port) or
 * {@code java stub.apiserver.ApiServer [port] [--seed file] [--log file]}.
 */
public final class ApiServer {

    /** Error codes the app reads specially are those of its Response.CODE; these are the stand-in's own. */
    public static final int ERR_NOT_FOUND = 1000;
    public static final int ERR_BAD_PARAM = 6001;
    public static final int ERR_WRONG_CODE = 6002;
    public static final int ERR_WRONG_PASSWORD = 6003;
    public static final int ERR_INVALID_USER = 6011;
    public static final int ERR_INVALID_ACCOUNT = 6091;
    public static final int ERR_MAINTENANCE = 10000;
    /** The app asks whether to save anyway (Response.CODE.PHONE_NUMBER_DUPLICATE). */
    public static final int ERR_PHONE_DUPLICATE = 6054;

    /** A route: reads the request, answers the fields after err/msg, or throws ApiError. */
    public interface Route {
        JsonObject handle(Request req) throws ApiError;
    }

    /** A route that answers bytes (a file download) rather than JSON; its errors answer JSON. */
    public interface RawRoute {
        Raw handle(Request req) throws ApiError;
    }

    /** The bytes of a raw answer, their Content-Type and further response headers. */
    public static final class Raw {
        final byte[] bytes;
        final String contentType;
        final Map<String, String> headers;

        public Raw(byte[] bytes, String contentType, Map<String, String> headers) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.headers = headers;
        }
    }

    public static final class ApiError extends Exception {
        public final int err;

        /** Further fields of the error answer (may be null). */
        public final JsonObject extra;

        public ApiError(int err, String msg) {
            this(err, msg, null);
        }

        public ApiError(int err, String msg, JsonObject extra) {
            super(msg);
            this.err = err;
            this.extra = extra;
        }
    }

    public static final class Request {
        public final String route;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        /** The bytes of each file part of a multipart body, by part name. */
        public final Map<String, byte[]> files;

        Request(String route, Map<String, String> params, Map<String, String> headers, Map<String, byte[]> files) {
            this.route = route;
            this.params = params;
            this.headers = headers;
            this.files = files;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String required(String name) throws ApiError {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError(ERR_BAD_PARAM, "Missing parameter: " + name);
            }
            return v;
        }

        public long requiredLong(String name) throws ApiError {
            String v = required(name);
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(ERR_BAD_PARAM, "Not a number: " + name);
            }
        }
    }

    private static ApiServer current;

    private final HttpServer http;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, RawRoute> rawRoutes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final PrintWriter logFile;

    private ApiServer(int port, InputStream seed, Path logPath) throws IOException {
        logFile = logPath == null ? null : new PrintWriter(new FileWriter(logPath.toFile(), true), true);
        store = new Store(seed, this::log);
        AccountRoutes.register(this);
        UserRoutes.register(this);
        MainRoutes.register(this);
        AccountSecurityRoutes.register(this);
        GoodsRoutes.register(this);
        SettingRoutes.register(this);
        FinanceRoutes.register(this);
        MoreRoutes.register(this);
        CustomerRoutes.register(this);
        ReservationRoutes.register(this);
        AnalysisRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on the port (0 = any free one) with the default data file; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        try (InputStream seed = openSeed(null)) {
            current = new ApiServer(port, seed, logPathFromProperty());
        }
        current.log("listening on http://127.0.0.1:" + current.port() + "/index.php/");
        return current.port();
    }

    public static synchronized ApiServer current() {
        return current;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            if (current.logFile != null) {
                current.logFile.close();
            }
            current = null;
        }
    }

    /** The base domain the app must store to talk to this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/index.php/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** The last SMS code the current server sent to this phone ("+86-138..." or "138..."). */
    public static String lastSmsCode(String phone) {
        ApiServer s = current();
        return s == null ? null : s.store.lastSmsCode(phone);
    }

    void route(String name, Route route) {
        routes.put(name, route);
    }

    void rawRoute(String name, RawRoute route) {
        rawRoutes.put(name, route);
    }

    synchronized void log(String line) {
        String text = "[api-server " + LocalTime.now().withNano(0) + "] " + line;
        System.out.println(text);
        if (logFile != null) {
            logFile.println(text);
        }
    }

    /** Where the files uploaded to this server are served from. */
    public String filesUrl() {
        return "http://127.0.0.1:" + port() + "/files/";
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            serveFile(ex, path.substring("/files/".length()));
            return;
        }
        String route = path.replaceFirst("^/+", "").replaceFirst("^index\\.php/+", "").replaceAll("/+$", "");
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type, body, params, files);
        }
        Map<String, String> headers = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));

        JsonObject answer = new JsonObject();
        Route handler = routes.get(route);
        try {
            if (rawRoutes.containsKey(route)) {
                Raw raw = rawRoutes.get(route).handle(new Request(route, params, headers, files));
                log(ex.getRequestMethod() + " " + route + " -> " + raw.bytes.length + " bytes");
                raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
                ex.getResponseHeaders().set("Content-Type", raw.contentType);
                ex.sendResponseHeaders(200, raw.bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(raw.bytes);
                }
                return;
            }
            // A stored "maintenance" row (title, content) puts the server under maintenance: every
            // route answers err 10000 with it as "info".
            for (JsonObject down : store.select("maintenance", r -> true)) {
                JsonObject extra = new JsonObject();
                extra.add("info", down.deepCopy());
                throw new ApiError(ERR_MAINTENANCE, "System maintenance", extra);
            }
            if (handler == null) {
                throw new ApiError(ERR_NOT_FOUND, "Unknown route: " + route);
            }
            JsonObject fields = handler.handle(new Request(route, params, headers, files));
            answer.addProperty("err", 0);
            answer.addProperty("msg", "");
            if (fields != null) {
                for (Map.Entry<String, com.google.gson.JsonElement> e : fields.entrySet()) {
                    answer.add(e.getKey(), e.getValue());
                }
            }
        } catch (ApiError e) {
            answer = new JsonObject();
            answer.addProperty("err", e.err);
            answer.addProperty("msg", e.getMessage());
            if (e.extra != null) {
                for (Map.Entry<String, com.google.gson.JsonElement> f : e.extra.entrySet()) {
                    answer.add(f.getKey(), f.getValue());
                }
            }
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.addProperty("err", 500);
            answer.addProperty("msg", "Server error: " + e);
            e.printStackTrace();
        }
        log(ex.getRequestMethod() + " " + route + " -> err " + answer.get("err").getAsInt());
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** An uploaded file kept by the store, or 404. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        Store.StoredFile f = store.file(URLDecoder.decode(name, StandardCharsets.UTF_8));
        log(ex.getRequestMethod() + " /files/" + name + (f == null ? " -> 404" : " -> 200"));
        if (f == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.contentType);
        ex.sendResponseHeaders(200, f.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(f.bytes);
        }
    }

    /**
     * Multipart uploads: a text part becomes a parameter; a file part gives "NAME_filename",
     * "NAME_size" (its byte count) and "NAME_type" (its Content-Type), its bytes go to files.
     */
    private static void parseMultipart(String type, byte[] body, Map<String, String> into, Map<String, byte[]> files) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                into.put(name.group(1) + "_filename", file.group(1));
                into.put(name.group(1) + "_size", String.valueOf(content.length()));
                java.util.regex.Matcher ct = java.util.regex.Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(head);
                into.put(name.group(1) + "_type", ct.find() ? ct.group(1).trim() : "application/octet-stream");
                files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                into.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static Path logPathFromProperty() {
        String p = System.getProperty("apiserver.log");
        return p == null || p.isEmpty() ? null : Paths.get(p);
    }

    /**
     * The data file: the given path, else -Dapiserver.seed, else stubs/api-server/seed.json under
     * the working directory (the project root for mvn and the README's command).
     */
    private static InputStream openSeed(String path) throws IOException {
        if (path == null) {
            path = System.getProperty("apiserver.seed");
        }
        if (path == null) {
            Path p = Paths.get("stubs", "api-server", "seed.json");
            if (!Files.exists(p)) {
                p = Paths.get("seed.json");
            }
            path = p.toString();
        }
        return new FileInputStream(path);
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        String seed = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--seed":
                    seed = args[++i];
                    break;
                case "--log":
                    System.setProperty("apiserver.log", args[++i]);
                    break;
                default:
                    port = Integer.parseInt(args[i]);
            }
        }
        if (seed != null) {
            System.setProperty("apiserver.seed", seed);
        }
        start(port);
        Thread.currentThread().join();
    }
}
