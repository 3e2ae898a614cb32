// Stand-in for the weather app's backend server, which lives outside this code base.
// It serves the app's requests from its own data file (cities.json) and settings
// (backend.properties); every reply is computed from the request and that data.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] CITY_FIELDS =
            {"sid", "city", "state", "country", "subLocality", "latitude", "longitude", "temp", "skycon"};
    private static final String[] WEATHER_FIELDS = {"sid", "city", "temp", "skycon", "maxTemp", "minTemp"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<JsonObject> cities = new ArrayList<>();
    private final long homeCityId;
    private final int latestVersionCode;
    private final String downloadUrl;
    private final int adSwitch;
    private final String adType;
    private final List<Map<String, String>> adReports = new ArrayList<>();
    private volatile Map<String, String> pushSettings;

    /** Thrown by a handler to answer with an error status, code and message. */
    private static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private BackendServer(Properties settings) throws IOException {
        homeCityId = Long.parseLong(settings.getProperty("home_city_id", "101010100").trim());
        latestVersionCode = Integer.parseInt(settings.getProperty("latest_version_code", "1").trim());
        downloadUrl = settings.getProperty("download_url", "http://localhost:8765/download/weather.apk").trim();
        adSwitch = Integer.parseInt(settings.getProperty("ad_switch", "0").trim());
        adType = settings.getProperty("ad_type", "gdt").trim();
        Path data = Path.of(settings.getProperty("data", "stubs/backend/cities.json").trim());
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            for (JsonElement city : JsonParser.parseReader(reader).getAsJsonArray()) {
                cities.add(city.getAsJsonObject());
            }
        }
        int port = Integer.parseInt(settings.getProperty("port", "8765").trim());
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static Properties loadSettings(String path) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(path), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        return settings;
    }

    public static BackendServer start(Properties settings) throws IOException {
        BackendServer backend = new BackendServer(settings);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public List<Map<String, String>> getAdReports() {
        synchronized (adReports) {
            return new ArrayList<>(adReports);
        }
    }

    public Map<String, String> getPushSettings() {
        return pushSettings;
    }

    public static void main(String[] args) throws IOException {
        String path = args.length > 0 ? args[0] : "stubs/backend/backend.properties";
        BackendServer backend = start(loadSettings(path));
        System.out.println("Backend stand-in on http://localhost:" + backend.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String msg = "ok";
        Object data = null;
        try {
            String method = exchange.getRequestMethod();
            if (!method.equals("GET") && !method.equals("POST")) {
                throw new ApiError(405, "method not allowed: " + method);
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if (method.equals("POST")) {
                parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            data = route(exchange.getRequestURI().getPath(), params);
        } catch (ApiError e) {
            status = e.status;
            msg = e.getMessage();
        } catch (RuntimeException e) {
            status = 500;
            msg = "internal error: " + e;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", status == 200 ? 0 : status);
        reply.put("msg", msg);
        reply.put("data", data);
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String path, Map<String, String> params) {
        switch (path.replaceAll("^/+|/+$", "")) {
            case "city/hot": {
                JsonArray hot = new JsonArray();
                for (JsonObject city : cities) {
                    if (city.has("hot") && city.get("hot").getAsBoolean()) {
                        hot.add(pick(city, CITY_FIELDS));
                    }
                }
                return hot;
            }
            case "city/search": {
                String keyword = required(params, "keyword").toLowerCase(Locale.ROOT);
                JsonArray found = new JsonArray();
                if (keyword.isEmpty()) {
                    return found;
                }
                for (JsonObject city : cities) {
                    for (String field : new String[] {"city", "state", "country", "subLocality"}) {
                        if (text(city, field).toLowerCase(Locale.ROOT).contains(keyword)) {
                            found.add(pick(city, CITY_FIELDS));
                            break;
                        }
                    }
                }
                return found;
            }
            case "weather": {
                long id = number(params, "cityid");
                long sid = id == 0 ? homeCityId : id;
                for (JsonObject city : cities) {
                    if (city.get("sid").getAsLong() == sid) {
                        return pick(city, WEATHER_FIELDS);
                    }
                }
                throw new ApiError(404, "unknown cityid: " + id);
            }
            case "app/update": {
                long versionCode = number(params, "versioncode");
                if (latestVersionCode <= versionCode) {
                    return null;
                }
                Map<String, Object> update = new LinkedHashMap<>();
                update.put("versionCode", latestVersionCode);
                update.put("downurl", downloadUrl);
                return update;
            }
            case "ad/switch":
                return Map.of("show", adSwitch);
            case "ad/type":
                return Map.of("pid", adType);
            case "ad/report":
                synchronized (adReports) {
                    adReports.add(Collections.unmodifiableMap(new LinkedHashMap<>(params)));
                    return adReports.size();
                }
            case "push/settings": {
                String list = required(params, "cities");
                try {
                    if (!JsonParser.parseString(list).isJsonArray()) {
                        throw new ApiError(400, "cities is not a JSON array");
                    }
                } catch (JsonParseException e) {
                    throw new ApiError(400, "cities is not a JSON array");
                }
                pushSettings = Collections.unmodifiableMap(new LinkedHashMap<>(params));
                return null;
            }
            default:
                throw new ApiError(404, "not found");
        }
    }

    /** Adds the URL-encoded pairs of a query string or form body to params. */
    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "badly encoded parameter: " + pair);
            }
        }
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null) {
            throw new ApiError(400, "missing parameter: " + name);
        }
        return value;
    }

    private static long number(Map<String, String> params, String name) {
        String value = required(params, name);
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "parameter " + name + " is not a number: " + value);
        }
    }

    private static String text(JsonObject city, String field) {
        JsonElement value = city.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject pick(JsonObject city, String[] fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            picked.add(field, city.get(field));
        }
        return picked;
    }
}
