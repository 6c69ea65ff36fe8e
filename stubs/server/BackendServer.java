// Stand-in for the app's backend (not reachable here): a small HTTP server on 127.0.0.1 whose state
// lives in memory, seeded from seed.json; every request reads or changes that state. Answers are
// {status, msg, content}, status 1 meaning success, as the app's ApiService expects.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One endpoint: answers the request's content, or throws Failure for a refusal. */
    interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A refusal: answered as status 0 with the message. */
    static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    static class Request {
        final String path;
        final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        String param(String name) throws Failure {
            String value = params.get(name);
            if (value == null) {
                throw new Failure("missing parameter " + name);
            }
            return value;
        }

        /** The path segment after the route's prefix, e.g. "advertiseActivity" for /config/advertiseActivity. */
        String tail(String prefix) {
            return path.substring(prefix.length());
        }
    }

    private static BackendServer running;
    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    JsonObject state;

    private BackendServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        registerRoutes();
        http.start();
    }

    /** Starts the server on the port once per process; later calls return the running one. */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) {
            running = new BackendServer(port);
        }
        return running;
    }

    /** Puts the state back to the seed. */
    public synchronized void reset() {
        InputStream in = BackendServer.class.getResourceAsStream("/server/seed.json");
        state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The state for tests and the start command to look at or prepare, e.g. state().getAsJsonObject("config"). */
    public JsonObject state() {
        return state;
    }

    private void registerRoutes() {
        routes.put("/config/", r -> {
            JsonElement value = state.getAsJsonObject("config").get(r.tail("/config/"));
            if (value == null) {
                throw new Failure("no such config");
            }
            JsonObject content = new JsonObject();
            content.addProperty("value", value.isJsonPrimitive() ? value.getAsString() : value.toString());
            return content;
        });
        routes.put("/user/login", r -> {
            String token = "token-" + Integer.toHexString(r.param("deviceId").hashCode());
            state.getAsJsonObject("tokens").addProperty(token, r.param("deviceId"));
            JsonObject content = new JsonObject();
            content.addProperty("token", token);
            return content;
        });
        routes.put("/phone/operate", r -> {
            JsonObject phone = phone(r.param("id"));
            switch (r.param("action")) {
                case "reboot" -> phone.addProperty("status", "running");
                case "reset" -> {
                    phone.addProperty("status", "running");
                    phone.add("files", new com.google.gson.JsonArray());
                }
                case "shutdown" -> phone.addProperty("status", "stopped");
                default -> throw new Failure("unknown action");
            }
            phone.addProperty("lastOperation", r.param("action"));
            return null;
        });
    }

    /** The phone with that id, as stored in the state. */
    JsonObject phone(String id) throws Failure {
        for (JsonElement phone : state.getAsJsonArray("phones")) {
            if (phone.getAsJsonObject().get("id").getAsString().equals(id)) {
                return phone.getAsJsonObject();
            }
        }
        throw new Failure("no such phone");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JsonObject answer = new JsonObject();
        Route route = null;
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String prefix = entry.getKey();
            if (prefix.endsWith("/") ? path.startsWith(prefix) : path.equals(prefix)) {
                route = entry.getValue();
                break;
            }
        }
        try {
            if (route == null) {
                throw new Failure("no such endpoint " + path);
            }
            Object content;
            synchronized (this) {
                content = route.handle(new Request(path, params));
            }
            answer.addProperty("status", 1);
            answer.addProperty("msg", "ok");
            answer.add("content", gson.toJsonTree(content));
        } catch (Exception e) {
            answer.addProperty("status", 0);
            answer.addProperty("msg", e.getMessage());
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
