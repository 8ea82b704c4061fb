// Stand-in for the cloud scheme library server that the cloud screens call under /schemes/api/ (the real one
// cannot be had here). It serves getInitialData, getFirstLevelCategory, getSecondLevelCategory,
// getDataInCategory, getAllData, search, addScheme, pass and addDownloadCount in the envelope
// {"code":200,"msg":..,"data":..}, from categories and schemes kept in memory: seeded from a JSON file
// (stubs/server/cloud-seed.json), changed by addScheme, pass and addDownloadCount; filters, sorts, search and
// paging are computed from them. Icons are solid PNGs it draws itself: /icons/RRGGBB.png; icon paths in the
// data that start with "/" are served as URLs on this server.
//
// Run: java standin.cloud.CloudServer [port] [seed file], then start the app with
// -Dquickly.cloud.url=http://127.0.0.1:<port>. Tests call start(0, seed) and stop().
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class CloudServer {
    public static final String DEFAULT_SEED = "stubs/server/cloud-seed.json";
    /** Schemes a second-level category shows in its preview row. */
    public static final int PREVIEW_SIZE = 8;

    public final List<JsonObject> categories = new ArrayList<>();
    public final List<JsonObject> schemes = new ArrayList<>();
    public final HttpServer server;
    public final ExecutorService executor;
    /** Requests served, newest last, as "METHOD path?query". */
    public final List<String> requests = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CloudServer server = start(port, args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("Cloud stand-in server on " + server.url() + " (" + server.schemes.size()
                + " schemes); run the app with -Dquickly.cloud.url=" + server.url() + "; Ctrl-C stops it");
    }

    public static CloudServer start(int port, String seedFile) throws IOException {
        return new CloudServer(port, new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
    }

    public CloudServer(int port, String seed) throws IOException {
        JsonObject root = JsonParser.parseString(seed).getAsJsonObject();
        for (JsonElement category : root.getAsJsonArray("categories")) {
            categories.add(category.getAsJsonObject());
        }
        for (JsonElement scheme : root.getAsJsonArray("schemes")) {
            schemes.add(scheme.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "cloud-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                try (InputStream in = exchange.getRequestBody()) {
                    params.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
            }
            String query = exchange.getRequestURI().getRawQuery();
            synchronized (this) {
                requests.add(exchange.getRequestMethod() + " " + path + (query != null ? "?" + query : ""));
            }
            if (path.startsWith("/icons/") && path.endsWith(".png")) {
                sendIcon(exchange, path.substring(7, path.length() - 4));
                return;
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            JsonObject reply;
            try {
                synchronized (this) {
                    reply = answer(path, params);
                }
            } catch (NumberFormatException e) {
                reply = envelope(400, "bad number: " + e.getMessage(), null);
            }
            int status = reply != null ? 200 : 404;
            if (reply == null) {
                reply = envelope(404, "not found", null);
            }
            send(exchange, status, "application/json; charset=utf-8",
                    withIconUrls(reply, base).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The reply to one API call, null for an unknown path; the caller holds the lock. */
    public JsonObject answer(String path, Map<String, String> params) {
        switch (path) {
            case "/schemes/api/getInitialData": {
                // New: checked schemes added after the id the app saw last; without one nothing counts as new.
                long last = Long.parseLong(params.getOrDefault("last_scheme_id", "-1"));
                JsonObject data = new JsonObject();
                data.addProperty("new", last < 0 ? 0 : count(s -> visible(s) && s.get("id").getAsLong() > last));
                return envelope(200, "ok", data);
            }
            case "/schemes/api/getFirstLevelCategory":
                return envelope(200, "ok", page(filter(categories, c -> c.get("up_level_category").getAsLong() == -1), params));
            case "/schemes/api/getSecondLevelCategory": {
                long cid = Long.parseLong(params.get("cid"));
                JsonArray data = new JsonArray();
                for (JsonElement category : page(filter(categories, c -> c.get("up_level_category").getAsLong() == cid), params)) {
                    long id = category.getAsJsonObject().get("id").getAsLong();
                    List<JsonObject> inCategory = sorted(filter(schemes, s -> visible(s) && inCategory(s, id)), "download");
                    JsonObject entry = new JsonObject();
                    entry.add("category", category);
                    entry.add("schemes", toArray(inCategory.subList(0, Math.min(PREVIEW_SIZE, inCategory.size()))));
                    data.add(entry);
                }
                return envelope(200, "ok", data);
            }
            case "/schemes/api/getDataInCategory": {
                long cid = Long.parseLong(params.get("cid"));
                JsonObject data = new JsonObject();
                data.add("schemes", page(sorted(filter(schemes, s -> visible(s) && inCategory(s, cid)), "download"), params));
                return envelope(200, "ok", data);
            }
            case "/schemes/api/getAllData": {
                // c=1 (default) lists the checked schemes, c=0 the pending ones; sort is download (default) or time.
                boolean checked = !"0".equals(params.get("c"));
                JsonObject data = new JsonObject();
                data.add("schemes", page(sorted(filter(schemes, s -> !s.get("deleted").getAsBoolean()
                        && s.get("checked").getAsBoolean() == checked), params.getOrDefault("sort", "download")), params));
                long newest = 0;
                for (JsonObject scheme : filter(schemes, CloudServer::visible)) {
                    newest = Math.max(newest, scheme.get("id").getAsLong());
                }
                data.addProperty("newest_id", newest);
                return envelope(200, "ok", data);
            }
            case "/schemes/api/search": {
                String q = params.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                return envelope(200, "ok", page(sorted(filter(schemes, s -> visible(s) && matches(s, q)), "download"), params));
            }
            case "/schemes/api/addScheme":
                return addScheme(params);
            case "/schemes/api/pass": {
                JsonObject scheme = find(params.get("schemeId"));
                if (scheme == null) {
                    return envelope(404, "no such scheme", new JsonPrimitive(false));
                }
                scheme.addProperty("checked", true);
                scheme.addProperty("deleted", false);
                scheme.addProperty("update_date", System.currentTimeMillis() / 1000.0);
                return envelope(200, "ok", new JsonPrimitive(true));
            }
            case "/schemes/api/addDownloadCount": {
                JsonObject scheme = find(params.get("schemeId"));
                if (scheme == null) {
                    return envelope(404, "no such scheme", new JsonPrimitive(false));
                }
                scheme.addProperty("download_count", scheme.get("download_count").getAsLong() + 1);
                return envelope(200, "ok", new JsonPrimitive(true));
            }
            default:
                return null;
        }
    }

    /**
     * A new scheme is stored pending (checked false) and answered with success alone; a scheme whose content
     * is already stored is answered with success and that scheme.
     */
    public JsonObject addScheme(Map<String, String> params) {
        String content = params.getOrDefault("schemeContent", "");
        String name = params.getOrDefault("schemeName", "");
        if (content.isEmpty() || name.isEmpty()) {
            return envelope(400, "schemeContent and schemeName are required", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        for (JsonObject scheme : schemes) {
            if (!scheme.get("deleted").getAsBoolean() && scheme.get("content").getAsString().equals(content)) {
                data.add("scheme", scheme);
                return envelope(200, "ok", data);
            }
        }
        long id = 0;
        for (JsonObject scheme : schemes) {
            id = Math.max(id, scheme.get("id").getAsLong());
        }
        double now = System.currentTimeMillis() / 1000.0;
        JsonObject scheme = new JsonObject();
        scheme.addProperty("id", id + 1);
        scheme.addProperty("name", name);
        scheme.addProperty("content", content);
        scheme.addProperty("description", params.getOrDefault("description", ""));
        // An uploaded scheme gets a plain grey icon.
        scheme.addProperty("icon", "/icons/90A4AE.png");
        scheme.addProperty("checked", false);
        scheme.addProperty("deleted", false);
        scheme.addProperty("source", Integer.parseInt(params.getOrDefault("source", "1")));
        scheme.addProperty("pub_date", now);
        scheme.addProperty("update_date", now);
        scheme.addProperty("download_count", 0);
        scheme.add("category", new JsonArray());
        if (params.containsKey("package")) {
            JsonObject packageInfo = new JsonObject();
            packageInfo.addProperty("id", id + 1);
            packageInfo.addProperty("package", params.get("package"));
            packageInfo.addProperty("icon", "");
            packageInfo.addProperty("name", params.getOrDefault("packageName", ""));
            scheme.add("package_info", packageInfo);
        }
        schemes.add(scheme);
        return envelope(200, "ok", data);
    }

    public static boolean visible(JsonObject scheme) {
        return scheme.get("checked").getAsBoolean() && !scheme.get("deleted").getAsBoolean();
    }

    public static boolean inCategory(JsonObject scheme, long categoryId) {
        for (JsonElement id : scheme.getAsJsonArray("category")) {
            if (id.getAsLong() == categoryId) {
                return true;
            }
        }
        return false;
    }

    /** The query is found in the name, content, description, or the app's package or name. */
    public static boolean matches(JsonObject scheme, String query) {
        StringBuilder text = new StringBuilder();
        text.append(scheme.get("name").getAsString()).append('\n').append(scheme.get("content").getAsString())
                .append('\n').append(scheme.get("description").getAsString());
        JsonObject packageInfo = scheme.getAsJsonObject("package_info");
        if (packageInfo != null) {
            text.append('\n').append(packageInfo.get("package").getAsString()).append('\n')
                    .append(packageInfo.get("name").getAsString());
        }
        return text.toString().toLowerCase(Locale.ROOT).contains(query);
    }

    public JsonObject find(String id) {
        long schemeId = Long.parseLong(id);
        for (JsonObject scheme : schemes) {
            if (scheme.get("id").getAsLong() == schemeId) {
                return scheme;
            }
        }
        return null;
    }

    public int count(Predicate<JsonObject> test) {
        return filter(schemes, test).size();
    }

    public static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (test.test(item)) {
                out.add(item);
            }
        }
        return out;
    }

    /** "time": newest first; else most downloaded first. Ties go by id, newest first. */
    public static List<JsonObject> sorted(List<JsonObject> items, String sort) {
        Comparator<JsonObject> byId = Comparator.comparingLong(s -> -s.get("id").getAsLong());
        Comparator<JsonObject> order = "time".equals(sort)
                ? Comparator.<JsonObject>comparingDouble(s -> -s.get("pub_date").getAsDouble()).thenComparing(byId)
                : Comparator.<JsonObject>comparingLong(s -> -s.get("download_count").getAsLong()).thenComparing(byId);
        items.sort(order);
        return items;
    }

    /** Items [s, e) of the list (s defaults to 0, e to s + 20). */
    public static JsonArray page(List<JsonObject> items, Map<String, String> params) {
        int start = Math.max(0, Integer.parseInt(params.getOrDefault("s", "0")));
        int end = Math.min(items.size(), Integer.parseInt(params.getOrDefault("e", String.valueOf(start + 20))));
        return toArray(start < end ? items.subList(start, end) : new ArrayList<>());
    }

    public static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    public static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    /**
     * A copy of the reply for the wire: icon paths on this server become URLs, and the schemes' category
     * ids (kept for the filters) are left out.
     */
    public static JsonElement withIconUrls(JsonElement element, String base) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(withIconUrls(item, base));
            }
            return copy;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if ("icon".equals(entry.getKey()) && value.isJsonPrimitive() && value.getAsString().startsWith("/")) {
                copy.addProperty("icon", base + value.getAsString());
            } else if ("category".equals(entry.getKey()) && value.isJsonArray()) {
                continue;
            } else {
                copy.add(entry.getKey(), withIconUrls(value, base));
            }
        }
        return copy;
    }

    /** A 96 px circle of the colour RRGGBB on a clear square, as PNG; 404 for a name that is no colour. */
    public void sendIcon(HttpExchange exchange, String name) throws IOException {
        if (!name.matches("[0-9A-Fa-f]{6}")) {
            send(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(new Color(Integer.parseInt(name, 16)));
        graphics.fillOval(4, 4, 88, 88);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(exchange, 200, "image/png", out.toByteArray());
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form or query parameters; a repeated name keeps its last value. */
    public static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
