// Stand-in for the app's backend (not reachable here): a small HTTP server on 127.0.0.1 whose state
// lives in memory, seeded from seed.json; every request reads or changes that state. Answers are
// {status, msg, content}, status 1 meaning success, as the app's ApiService expects.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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

/**
 * Answers the app's HTTP calls on the loopback address from one in-memory JsonObject, which is
 * loaded from seed.json and reloaded by reset. In serve, /image/ and /download/ paths get
 * generated bytes. Any other path has its query and form-encoded body merged into one parameter
 * map; then the first route, in insertion order, whose key matches (by prefix when the key ends in
 * "/", otherwise exactly) runs while holding the server's lock. Its return value becomes the
 * content under status 1, and any thrown exception, Failure included, becomes status 0 with its
 * message. start builds at most one server per process.
 */
public class BackendServer {

    /** One endpoint: answers the request's content, or throws Failure for a refusal. */
    interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A refusal: answered as status 0 with the message. */
    public static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    static class Request {
        final String path;
        final Map<String, String> params;
        final String base;
        final byte[] body;

        Request(String path, Map<String, String> params, String base, byte[] body) {
            this.path = path;
            this.params = params;
            this.base = base;
            this.body = body;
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
            content.addProperty("userId", "user-" + Integer.toHexString(r.param("deviceId").hashCode()));
            return content;
        });
        routes.put("/group/list", r -> {
            String keyword = r.params.getOrDefault("keyword", "");
            JsonArray groups = new JsonArray();
            for (JsonElement g : state.getAsJsonArray("groups")) {
                JsonObject group = g.getAsJsonObject().deepCopy();
                JsonArray phones = new JsonArray();
                for (JsonElement p : state.getAsJsonArray("phones")) {
                    JsonObject phone = p.getAsJsonObject();
                    if (phone.get("groupId").equals(group.get("id")) && phone.get("phoneId").getAsString().contains(keyword)) {
                        phones.add(phone);
                    }
                }
                group.add("phoneList", phones);
                groups.add(group);
            }
            return groups;
        });
        routes.put("/phone/rename", r -> {
            String name = r.param("name").trim();
            if (name.isEmpty()) {
                throw new Failure("设备名不能为空");
            }
            phone(r.param("id")).addProperty("phoneId", name);
            return null;
        });
        routes.put("/phone/capture", r -> {
            JsonObject phone = phone(r.param("id"));
            int count = phone.has("captures") ? phone.get("captures").getAsInt() + 1 : 1;
            phone.addProperty("captures", count);
            JsonObject capture = new JsonObject();
            capture.addProperty("url", r.base + "/image/capture-" + r.param("id") + "-" + count + ".png");
            phone.add("screenCaptureInfo", capture);
            return capture;
        });
        routes.put("/promo", r -> {
            JsonObject promo = state.getAsJsonObject("promo").deepCopy();
            promo.addProperty("popCoverImageUrl", r.base + promo.get("popCoverImageUrl").getAsString());
            return promo;
        });
        routes.put("/app/version", r -> {
            JsonObject version = state.getAsJsonObject("version").deepCopy();
            version.addProperty("downloadUrl", r.base + version.get("downloadUrl").getAsString());
            return version;
        });
        routes.put("/disk/list", r -> {
            JsonArray files = state.getAsJsonObject("disk").getAsJsonArray("files");
            int size = Integer.parseInt(r.param("pageSize"));
            int from = (Integer.parseInt(r.param("page")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(files.size(), from + size); i++) {
                JsonObject file = files.get(i).getAsJsonObject().deepCopy();
                file.addProperty("fileProperty", file.get("fileProperty").toString());
                file.addProperty("downloadUrl", r.base + "/download/" + file.get("fileName").getAsString());
                page.add(file);
            }
            return page;
        });
        routes.put("/disk/info", r -> {
            JsonObject disk = state.getAsJsonObject("disk");
            long used = 0;
            for (JsonElement file : disk.getAsJsonArray("files")) {
                used += file.getAsJsonObject().getAsJsonObject("fileProperty").get("size").getAsLong();
            }
            long max = disk.get("maxCapacity").getAsLong();
            JsonObject info = new JsonObject();
            info.addProperty("currentCapacity", String.format("%.2fMB", used / 1048576.0));
            info.addProperty("maxCapacity", String.format("%.2fMB", max / 1048576.0));
            info.addProperty("usageRate", String.format("%.1f%%", used * 100.0 / max));
            return info;
        });
        routes.put("/upload/info", r -> {
            JsonObject info = new JsonObject();
            info.addProperty("uploadUrl", r.base + "/disk/upload");
            return info;
        });
        routes.put("/disk/upload", r -> {
            JsonObject disk = state.getAsJsonObject("disk");
            JsonArray files = disk.getAsJsonArray("files");
            long id = disk.get("nextId").getAsLong();
            disk.addProperty("nextId", id + 1);
            JsonObject property = new JsonObject();
            property.addProperty("appName", r.param("appName"));
            property.addProperty("packageName", r.param("packageName"));
            property.addProperty("size", r.body.length);
            property.addProperty("version", r.params.getOrDefault("version", ""));
            property.addProperty("icon", r.base + "/image/icon-" + r.param("packageName") + ".png");
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            file.addProperty("fileName", r.param("fileName"));
            file.add("fileProperty", property);
            files.add(file);
            return null;
        });
        routes.put("/disk/delete", r -> {
            java.util.List<String> ids = java.util.Arrays.asList(r.param("ids").split(","));
            JsonArray files = state.getAsJsonObject("disk").getAsJsonArray("files");
            int before = files.size();
            files.asList().removeIf(file -> ids.contains(file.getAsJsonObject().get("id").getAsString()));
            if (files.size() == before) {
                throw new Failure("文件不存在");
            }
            return null;
        });
        routes.put("/phone/install", r -> {
            JsonObject phone = phone(r.param("id"));
            if (!phone.has("installs")) {
                phone.add("installs", new JsonArray());
            }
            phone.getAsJsonArray("installs").add(r.param("downloadUrl"));
            return null;
        });
        routes.put("/file/list", r -> {
            JsonObject phone = phone(r.param("id"));
            String dir = r.param("path");
            if (!dir.equals("/") && !entry(phone, dir).get("dir").getAsBoolean()) {
                throw new Failure("不是文件夹");
            }
            JsonArray list = new JsonArray();
            for (JsonElement f : phone.getAsJsonArray("files")) {
                JsonObject file = f.getAsJsonObject().deepCopy();
                String p = file.get("path").getAsString();
                if (parent(p).equals(dir)) {
                    file.addProperty("name", p.substring(p.lastIndexOf('/') + 1));
                    file.addProperty("downloadUrl", r.base + "/download/phone/" + r.param("id") + p);
                    list.add(file);
                }
            }
            return list;
        });
        routes.put("/file/mkdir", r -> {
            JsonObject phone = phone(r.param("id"));
            String path = r.param("path");
            if (!entry(phone, parent(path)).get("dir").getAsBoolean()) {
                throw new Failure("不是文件夹");
            }
            JsonObject dir = JsonParser.parseString("{\"dir\": true, \"size\": 0}").getAsJsonObject();
            dir.addProperty("path", path);
            if (exists(phone, path)) {
                throw new Failure("文件或目录已存在");
            }
            phone.getAsJsonArray("files").add(dir);
            return null;
        });
        routes.put("/file/rename", r -> {
            JsonObject phone = phone(r.param("id"));
            String src = entry(phone, r.param("path")).get("path").getAsString();
            place(phone, src, parent(src) + "/" + r.param("name"), true);
            return null;
        });
        routes.put("/file/paste", r -> {
            JsonObject phone = phone(r.param("id"));
            String src = entry(phone, r.param("src")).get("path").getAsString();
            String destDir = r.param("destDir");
            if (!entry(phone, destDir).get("dir").getAsBoolean()) {
                throw new Failure("不是文件夹");
            }
            place(phone, src, destDir + src.substring(src.lastIndexOf('/')), Boolean.parseBoolean(r.param("move")));
            return null;
        });
        routes.put("/obs/upload", r -> {
            String key = "obs/" + r.param("userId") + "/" + (state.getAsJsonObject("obs").size() + 1) + "_" + r.param("fileName");
            JsonObject object = new JsonObject();
            object.addProperty("size", r.body.length);
            object.addProperty("synced", false);
            state.getAsJsonObject("obs").add(key, object);
            JsonObject content = new JsonObject();
            content.addProperty("objectKey", key);
            return content;
        });
        routes.put("/obs/sync", r -> {
            JsonObject object = state.getAsJsonObject("obs").getAsJsonObject(r.param("objectKey"));
            if (object == null) {
                throw new Failure("对象不存在");
            }
            object.addProperty("synced", true);
            return null;
        });
        routes.put("/authorize/find", r -> {
            JsonObject code = state.getAsJsonObject("authCodes").getAsJsonObject(r.param("code"));
            if (code == null) {
                throw new Failure("授权码无效或已被使用");
            }
            state.getAsJsonObject("authCodes").remove(r.param("code"));
            state.getAsJsonArray("phones").add(code.getAsJsonObject("phone"));
            return null;
        });
        routes.put("/authorize/list", r -> {
            String direction = r.params.getOrDefault("direction", "");
            int phone = Integer.parseInt(r.params.getOrDefault("cloudPhoneId", "0"));
            JsonArray list = new JsonArray();
            for (JsonElement a : state.getAsJsonArray("authorizations")) {
                JsonObject authorization = a.getAsJsonObject();
                if ((direction.isEmpty() || authorization.get("direction").getAsString().equals(direction))
                        && (phone == 0 || authorization.get("cloudPhoneId").getAsInt() == phone)) {
                    list.add(authorization);
                }
            }
            return list;
        });
        routes.put("/authorize/handle", r -> {
            for (JsonElement a : state.getAsJsonArray("authorizations")) {
                JsonObject authorization = a.getAsJsonObject();
                if (authorization.get("id").getAsString().equals(r.param("id"))) {
                    if (!"pending".equals(authorization.get("status").getAsString())) {
                        throw new Failure("该授权已处理");
                    }
                    authorization.addProperty("status", "2".equals(r.param("type")) ? "active" : "refused");
                    return null;
                }
            }
            throw new Failure("授权不存在");
        });
        routes.put("/phone/states", r -> {
            java.util.List<String> ids = java.util.Arrays.asList(r.param("ids").split(","));
            JsonArray states = new JsonArray();
            for (JsonElement p : state.getAsJsonArray("phones")) {
                if (ids.contains(p.getAsJsonObject().get("cloudPhoneId").getAsString())) {
                    JsonObject phone = new JsonObject();
                    phone.add("cloudPhoneId", p.getAsJsonObject().get("cloudPhoneId"));
                    phone.add("status", p.getAsJsonObject().get("status"));
                    states.add(phone);
                }
            }
            return states;
        });
        routes.put("/group/rename", r -> {
            String name = r.param("name").trim();
            if (name.isEmpty()) {
                throw new Failure("分组名称不能为空");
            }
            group(r.param("id")).addProperty("name", name);
            return null;
        });
        routes.put("/group/delete", r -> {
            JsonObject group = group(r.param("id"));
            JsonArray groups = state.getAsJsonArray("groups");
            if (group == groups.get(0)) {
                throw new Failure("默认分组不能删除");
            }
            for (JsonElement p : state.getAsJsonArray("phones")) {
                if (p.getAsJsonObject().get("groupId").equals(group.get("id"))) {
                    p.getAsJsonObject().add("groupId", groups.get(0).getAsJsonObject().get("id"));
                }
            }
            groups.remove(group);
            return null;
        });
        routes.put("/group/move", r -> {
            JsonElement groupId;
            if ("0".equals(r.param("groupId"))) {
                JsonObject group = new JsonObject();
                long id = 0;
                for (JsonElement g : state.getAsJsonArray("groups")) {
                    id = Math.max(id, g.getAsJsonObject().get("id").getAsLong());
                }
                group.addProperty("id", id + 1);
                group.addProperty("name", r.param("name"));
                state.getAsJsonArray("groups").add(group);
                groupId = group.get("id");
            } else {
                groupId = group(r.param("groupId")).get("id");
            }
            java.util.List<String> ids = java.util.Arrays.asList(r.param("ids").split(","));
            for (JsonElement p : state.getAsJsonArray("phones")) {
                if (ids.contains(p.getAsJsonObject().get("cloudPhoneId").getAsString())) {
                    p.getAsJsonObject().add("groupId", groupId);
                }
            }
            return null;
        });
        routes.put("/purchase/options", r -> {
            JsonObject options = state.getAsJsonObject("purchase").deepCopy();
            String cycleId = r.params.getOrDefault("cycleId", "0");
            if (!"0".equals(cycleId)) {
                options.getAsJsonArray("cycles").asList().removeIf(c -> !c.getAsJsonObject().get("id").getAsString().equals(cycleId));
            }
            return options;
        });
        routes.put("/order/create", r -> {
            double price = -1;
            for (JsonElement cycle : state.getAsJsonObject("purchase").getAsJsonArray("cycles")) {
                if (cycle.getAsJsonObject().get("id").getAsString().equals(r.param("cycleId"))) {
                    price = cycle.getAsJsonObject().get("price").getAsDouble();
                }
            }
            int count = Integer.parseInt(r.param("count"));
            if (price < 0 || count < 1) {
                throw new Failure("订单参数错误");
            }
            JsonObject orders = state.getAsJsonObject("orders");
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "NO" + (10000 + orders.size() + 1));
            order.addProperty("amount", Math.round(price * count * 100) / 100.0);
            order.addProperty("paid", false);
            order.addProperty("phoneIds", r.params.getOrDefault("phoneIds", ""));
            order.addProperty("channel", r.param("channel"));
            orders.add(order.get("orderNo").getAsString(), order);
            return order;
        });
        routes.put("/order/query", r -> {
            JsonObject order = state.getAsJsonObject("orders").getAsJsonObject(r.param("orderNo"));
            if (order == null) {
                throw new Failure("订单不存在");
            }
            return order;
        });
        routes.put("/phone/operate", r -> {
            JsonObject phone = phone(r.param("id"));
            switch (r.param("action")) {
                case "reboot" -> phone.addProperty("status", "running");
                case "reset" -> {
                    phone.addProperty("status", "running");
                    phone.add("files", new JsonArray());
                }
                case "shutdown" -> phone.addProperty("status", "stopped");
                default -> throw new Failure("unknown action");
            }
            phone.addProperty("lastOperation", r.param("action"));
            return null;
        });
    }

    private JsonObject group(String id) throws Failure {
        for (JsonElement group : state.getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("id").getAsString().equals(id)) {
                return group.getAsJsonObject();
            }
        }
        throw new Failure("分组不存在");
    }

    /** The phone with that id, as stored in the state. */
    public JsonObject phone(String id) throws Failure {
        for (JsonElement phone : state.getAsJsonArray("phones")) {
            if (phone.getAsJsonObject().get("id").getAsString().equals(id)) {
                return phone.getAsJsonObject();
            }
        }
        throw new Failure("no such phone");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/image/") || path.startsWith("/download/")) {
            byte[] body;
            try {
                body = path.startsWith("/image/") ? image(path) : download(path);
            } catch (Failure e) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] requestBody = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) {
            parse(new String(requestBody, StandardCharsets.UTF_8), params);
        }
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
                content = route.handle(new Request(path, params,
                        "http://" + exchange.getRequestHeaders().getFirst("Host"), requestBody));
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

    /** A PNG of one solid colour picked by the path, e.g. a phone's screenshot. */
    private static byte[] image(String path) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(72, 128, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0x7F7F7F);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The bytes of a file to download: a phone's file (/download/phone/<id><path>) at its size, else 256 KiB. */
    private synchronized byte[] download(String path) throws Failure {
        int size = 256 * 1024;
        if (path.startsWith("/download/phone/")) {
            String rest = path.substring("/download/phone/".length());
            int slash = rest.indexOf('/');
            size = entry(phone(rest.substring(0, slash)), rest.substring(slash)).get("size").getAsInt();
        }
        byte[] body = new byte[size];
        java.util.Arrays.fill(body, (byte) path.length());
        return body;
    }

    /** A file or folder on a phone, or a refusal. */
    private static JsonObject entry(JsonObject phone, String path) throws Failure {
        for (JsonElement file : phone.getAsJsonArray("files")) {
            if (file.getAsJsonObject().get("path").getAsString().equals(path)) {
                return file.getAsJsonObject();
            }
        }
        throw new Failure("文件不存在");
    }

    private static boolean exists(JsonObject phone, String path) {
        try {
            entry(phone, path);
            return true;
        } catch (Failure e) {
            return false;
        }
    }

    private static String parent(String path) {
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? "/" : path.substring(0, slash);
    }

    /** Moves or copies a phone's entry and everything under it to a new path. */
    private static void place(JsonObject phone, String src, String dest, boolean move) throws Failure {
        if (dest.equals(src) || dest.startsWith(src + "/")) {
            throw new Failure("不能移动到自身");
        }
        if (exists(phone, dest)) {
            throw new Failure("文件或目录已存在");
        }
        JsonArray moved = new JsonArray();
        for (JsonElement f : phone.getAsJsonArray("files")) {
            String p = f.getAsJsonObject().get("path").getAsString();
            if (p.equals(src) || p.startsWith(src + "/")) {
                JsonObject copy = f.getAsJsonObject().deepCopy();
                copy.addProperty("path", dest + p.substring(src.length()));
                moved.add(copy);
            }
        }
        if (move) {
            phone.getAsJsonArray("files").asList().removeIf(f -> {
                String p = f.getAsJsonObject().get("path").getAsString();
                return p.equals(src) || p.startsWith(src + "/");
            });
        }
        phone.getAsJsonArray("files").addAll(moved);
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
