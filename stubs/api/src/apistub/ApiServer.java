package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's API server, which can't be had here. It answers every endpoint that
 * ApiRequest calls, under /index.php/Api/, from the data in stubs/api/data.json, kept in memory:
 * users and their passwords, tokens handed out at login, articles, activities and photos paged by
 * page/listRows in the language of "l" ("cn" or "en"), registrations and feedback per user. It
 * serves the placeholder images of stubs/api/images/ itself under /images/.
 * Every answer is {"status":1,"data":...} or {"status":0,"msg":"..."}.
 * Start: mvn -q test-compile exec:java   (port 8080, or -Dexec.args=PORT)
 */
public class ApiServer {
    public static final String API = "/index.php/Api/";
    private static final File DIR = new File("stubs/api");

    /** The whole data file; registrations, feedback and passwords change in it as requests come. */
    public final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at http://127.0.0.1:" + server.getPort() + API);
    }

    /** An answer with status 0 and the message of this key in the request's language. */
    static class ApiError extends Exception {
        ApiError(String key) {
            super(key);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            File file = new File(new File(DIR, "images"), new File(path).getName());
            if (file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String l = "cn".equals(params.get("l")) ? "cn" : "en";
        JsonObject answer = new JsonObject();
        try {
            answer.add("data", route(path.startsWith(API) ? path.substring(API.length()) : path, params, l));
            answer.addProperty("status", 1);
        } catch (ApiError e) {
            answer.addProperty("status", 0);
            answer.addProperty("msg", data.getAsJsonObject("messages").getAsJsonObject(e.getMessage()).get(l).getAsString());
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).replace("{host}", host).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement route(String endpoint, Map<String, String> p, String l) throws ApiError {
        switch (endpoint) {
            case "Account/login": {
                JsonObject user = findBy(data.getAsJsonArray("users"), "username", p.get("username"));
                if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                    throw new ApiError("login_failed");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, p.get("username"));
                JsonObject result = new JsonObject();
                result.addProperty("username", p.get("username"));
                result.addProperty("token", token);
                result.addProperty("bbguard_1", "1");
                return result;
            }
            case "Account/setPassword": {
                JsonObject user = findBy(data.getAsJsonArray("users"), "username", user(p));
                if (!user.get("password").getAsString().equals(p.get("old_pwd"))) {
                    throw new ApiError("old_password_wrong");
                }
                user.addProperty("password", required(p, "new_pwd"));
                return JsonNull.INSTANCE;
            }
            case "Article/getList":
                return page(data.getAsJsonArray("articles"), p, l, "id", "title", "thumb");
            case "Article/video":
                return data.get("video");
            case "Article/detail": {
                JsonObject article = find(data.getAsJsonArray("articles"), p);
                JsonObject result = pick(article, l, "title", "time", "image", "content");
                result.addProperty("content_html", result.get("content").getAsString());
                result.addProperty("content", result.get("content").getAsString().replaceAll("<[^>]+>", ""));
                return result;
            }
            case "Article/photos":
                return page(own("photos", user(p)), p, l, "id", "photo", "thumb");
            case "Activity/getList":
                return page(data.getAsJsonArray("activities"), p, l, "id", "title", "thumb", "event_time");
            case "Activity/detail": {
                JsonObject activity = find(data.getAsJsonArray("activities"), p);
                JsonObject result = pick(activity, l, "title", "time", "image", "event_time", "event_location", "deadline", "form_show");
                result.addProperty("content_html", text(activity, "content", l));
                String token = p.get("token");
                JsonObject registration = tokens.containsKey(token) ? registration(tokens.get(token), p.get("id")) : null;
                result.addProperty("is_registration", registration != null);
                result.add("activity", registration == null ? JsonNull.INSTANCE : form(registration));
                return result;
            }
            case "Activity/registration": {
                String user = user(p);
                p.put("id", p.get("activity_id"));
                if (!find(data.getAsJsonArray("activities"), p).get("form_show").getAsBoolean()) {
                    throw new ApiError("closed");
                }
                if (registration(user, p.get("activity_id")) != null) {
                    throw new ApiError("already_registered");
                }
                JsonArray registrations = data.getAsJsonArray("registrations");
                JsonObject registration = new JsonObject();
                registration.addProperty("id", registrations.size() + 1);
                registration.addProperty("user", user);
                registration.addProperty("activity_id", p.get("activity_id"));
                fill(registration, p);
                registrations.add(registration);
                return form(registration);
            }
            case "Activity/modify_registration": {
                JsonObject registration = registration(user(p), p.get("activity_id"));
                if (registration == null) {
                    throw new ApiError("not_registered");
                }
                fill(registration, p);
                return form(registration);
            }
            case "Feedback/send": {
                JsonArray feedback = data.getAsJsonArray("feedback");
                JsonObject item = new JsonObject();
                item.addProperty("id", feedback.size() + 1);
                item.addProperty("user", user(p));
                item.addProperty("content", required(p, "content"));
                item.addProperty("reply", "");
                item.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                feedback.add(item);
                return item;
            }
            case "Feedback/getList":
                return own("feedback", user(p));
            default:
                throw new ApiError("not_found");
        }
    }

    /** The user name that the request's token was given to. */
    private String user(Map<String, String> p) throws ApiError {
        String user = tokens.get(p.get("token"));
        if (user == null) {
            throw new ApiError("login_required");
        }
        return user;
    }

    /** The items of a list in the data that belong to this user. */
    private JsonArray own(String list, String user) {
        JsonArray own = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (user.equals(item.getAsJsonObject().get("user").getAsString())) {
                own.add(item);
            }
        }
        return own;
    }

    private static String required(Map<String, String> p, String name) throws ApiError {
        String value = p.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError("empty");
        }
        return value;
    }

    private JsonObject registration(String user, String activityId) {
        for (JsonElement element : data.getAsJsonArray("registrations")) {
            JsonObject registration = element.getAsJsonObject();
            if (registration.get("user").getAsString().equals(user) && registration.get("activity_id").getAsString().equals(activityId)) {
                return registration;
            }
        }
        return null;
    }

    private static final String[] FORM = {"child_name", "birth", "parent_name", "contact_number", "e_mail", "nationality"};

    private static void fill(JsonObject registration, Map<String, String> p) throws ApiError {
        for (String field : FORM) {
            registration.addProperty(field, required(p, field));
        }
        registration.addProperty("message", p.containsKey("message") ? p.get("message") : "");
    }

    /** A registration as the app reads it, without the stand-in's own keys. */
    private static JsonObject form(JsonObject registration) {
        JsonObject result = registration.deepCopy();
        result.remove("user");
        result.remove("activity_id");
        return result;
    }

    private static JsonObject findBy(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray items, Map<String, String> p) throws ApiError {
        JsonObject item = findBy(items, "id", p.get("id"));
        if (item == null) {
            throw new ApiError("not_found");
        }
        return item;
    }

    /** Page "page" (from 1) of "listRows" items, each with the given fields in language l. */
    private static JsonArray page(JsonArray items, Map<String, String> p, String l, String... fields) throws ApiError {
        int page, rows;
        try {
            page = Integer.parseInt(p.get("page"));
            rows = Integer.parseInt(p.get("listRows"));
        } catch (NumberFormatException e) {
            throw new ApiError("not_found");
        }
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, (page - 1) * rows); i < Math.min(items.size(), page * rows); i++) {
            result.add(pick(items.get(i).getAsJsonObject(), l, fields));
        }
        return result;
    }

    private static JsonObject pick(JsonObject item, String l, String... fields) {
        JsonObject result = new JsonObject();
        for (String field : fields) {
            JsonElement value = item.get(field);
            result.add(field, value.isJsonObject() ? value.getAsJsonObject().get(l) : value);
        }
        return result;
    }

    private static String text(JsonObject item, String field, String l) {
        return pick(item, l, field).get(field).getAsString();
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
