// Stand-in for the app's server (it can't be had here): a small HTTP server on this machine that
// answers the app's calls from data files beside it (data/: tasks.json, config.json, version.json,
// static/) and keeps its users, their points and task states for real in data/users.json.
// Start: see the README (main: standin.StandInServer <data folder> <port>)
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One lock, the instance itself taken in handle, guards the in-memory users and every write of
 * users.json. Static files are read and sent outside that lock.
 */
public class StandInServer {
    private final Path data;
    /**
     * Every registered user, read from users.json at construction or empty if that file is absent.
     * save writes the whole array back after each change, and find scans it one by one.
     */
    private final JsonArray users;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private HttpServer server;

    public StandInServer(Path data) throws IOException {
        this.data = data;
        Path file = data.resolve("users.json");
        users = Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonArray() : new JsonArray();
    }

    public static void main(String[] args) throws IOException {
        // The data folder defaults to stubs/server/data, taken from the working directory, and the
        // port defaults to 8765; the arguments "data 0" take a free port, which is then printed.
        int port = new StandInServer(Paths.get(args.length > 0 ? args[0] : "stubs/server/data"))
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("stand-in server on http://localhost:" + port);
    }

    /** Listens on localhost (port 0: a free one) and answers the port it took. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The single context "/" receives every path and handle dispatches on it; only a
        // RuntimeException is turned into a 500 carrying its text.
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/static/")) {
            // substring(8) strips "/static/". Any path that normalizes to somewhere outside
            // data/static, such as "/static/../users.json", fails the startsWith check below and
            // gets a 404.
            Path file = data.resolve("static").resolve(path.substring(8)).normalize();
            if (!file.startsWith(data.resolve("static")) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            // Only .png files get an image type; every other file is sent as UTF-8 HTML.
            String type = file.toString().endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
            send(exchange, 200, type, Files.readAllBytes(file));
            return;
        }
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject answer;
        // answer reads users and may change users.json, so requests are handled here one at a
        // time.
        synchronized (this) {
            answer = answer(path, q, host);
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Login and app_update need no session. config.json is read for every other path, and
     * jubao_config needs no session either. The remaining paths need a uid whose stored key equals
     * the key parameter.
     */
    private JsonObject answer(String path, Map<String, String> q, String host) throws IOException {
        if (path.equals("/api/login")) {
            String phone = q.getOrDefault("phone", "");
            if (phone.isEmpty()) {
                return result(2001, "请输入手机号", null);
            }
            JsonObject user = find("phone", phone);
            if (user == null) {
                user = new JsonObject();
                // The uid is 10001 plus the count before adding, so the third user gets 10003;
                // this code only ever adds users.
                user.addProperty("uid", String.valueOf(10001 + users.size()));
                user.addProperty("phone", phone);
                user.addProperty("nickname", "");
                user.addProperty("avatar", "/static/avatar.png");
                user.addProperty("integral", 0);
                user.addProperty("isvip", "0");
                user.addProperty("setpwd", "0");
                user.addProperty("grade_name", "");
                user.addProperty("selfbooks", 0);
                user.add("tasks", new JsonObject());
                users.add(user);
            }
            // Every login issues a new key and replaces the old one, so calls made with an earlier
            // key then get 2099.
            user.addProperty("key", UUID.randomUUID().toString());
            save();
            return result(2000, "登录成功", userInfo(user, host));
        }
        if (path.equals("/api/app_update")) {
            return result(2000, "", read("version.json", host));
        }
        JsonObject config = read("config.json", host).getAsJsonObject();
        if (path.equals("/api/jubao_config")) {
            return result(2000, "", config.get("jubao_show"));
        }
        JsonObject user = find("uid", q.getOrDefault("uid", ""));
        // If the key parameter is missing, q.get gives null, equals is false, and the call gets
        // 2099.
        if (user == null || !user.get("key").getAsString().equals(q.get("key"))) {
            return result(2099, "登录已失效，请重新登录", null);
        }
        switch (path) {
            case "/api/userinfo":
                return result(2000, "", userInfo(user, host));
            case "/api/task_list": {
                JsonArray list = new JsonArray();
                for (JsonElement element : read("tasks.json", host).getAsJsonArray()) {
                    JsonObject task = element.getAsJsonObject();
                    // The user's tasks object is keyed by task id; a claimed task shows its stored
                    // status ("999") in place of the one in tasks.json.
                    JsonElement status = user.getAsJsonObject("tasks").get(task.get("id").getAsString());
                    if (status != null) {
                        task.add("status", status);
                        task.addProperty("text", "已完成");
                    }
                    list.add(task);
                }
                return result(2000, "", list);
            }
            case "/api/integral_task": {
                String id = q.getOrDefault("type", "");
                for (JsonElement element : read("tasks.json", host).getAsJsonArray()) {
                    JsonObject task = element.getAsJsonObject();
                    if (!task.get("id").getAsString().equals(id)) {
                        continue;
                    }
                    // A task can be claimed when its status in tasks.json is "1"; id "127" can be
                    // claimed whatever its status.
                    boolean claimable = "1".equals(task.get("status").getAsString()) || "127".equals(id);
                    // Each task can be claimed only once: an id already present in the user's
                    // tasks gets 2002.
                    if (!claimable || user.getAsJsonObject("tasks").has(id)) {
                        return result(2002, "该任务暂不能领取", null);
                    }
                    // With integral 30 and score 10, the user's integral becomes 40. The "999"
                    // marker recorded next is what task_list then reports.
                    user.addProperty("integral", user.get("integral").getAsInt() + task.get("score").getAsInt());
                    user.getAsJsonObject("tasks").addProperty(id, "999");
                    save();
                    return result(2000, "领取成功", null);
                }
                // A missing type parameter compares as an empty id, so it also ends here unless
                // some task has an empty id.
                return result(2003, "没有这个任务", null);
            }
            case "/api/can_add_selfbook":
                // This is allowed while the user's selfbooks count is below selfbook_limit from
                // config.json; with a limit of 3 and 3 books, the answer is 2001.
                return user.get("selfbooks").getAsInt() < config.get("selfbook_limit").getAsInt()
                        ? result(2000, "", null) : result(2001, "自制点读书数量已达上限", null);
            default:
                return result(404, "没有这个接口", null);
        }
    }

    private JsonObject userInfo(JsonObject user, String host) {
        // The deep copy keeps the removal of tasks and the absolute avatar out of the stored user
        // and out of users.json.
        JsonObject info = user.deepCopy();
        info.remove("tasks");
        info.addProperty("avatar", host + user.get("avatar").getAsString());
        info.addProperty("share_img", host + "/static/share_img.png");
        return info;
    }

    private JsonObject find(String field, String value) {
        for (JsonElement element : users) {
            // A user lacking the field makes get return null and throws, which handle's caller
            // sends as a 500.
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A data file, with "{host}" standing for this server's address. */
    private JsonElement read(String name, String host) throws IOException {
        // The file is read again on every call, so edits to it take effect without a restart;
        // every literal "{host}" in it is replaced before parsing.
        return JsonParser.parseString(Files.readString(data.resolve(name)).replace("{host}", host));
    }

    private void save() throws IOException {
        // Rewrites the whole file, pretty-printed, on every change.
        Files.writeString(data.resolve("users.json"), gson.toJson(users));
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        // When data is null the key is left out, so the client sees only code and msg.
        if (data != null) {
            result.add("data", data);
        }
        return result;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            // Pairs with no '=' or an empty name (eq 0) are dropped, and a repeated name keeps its
            // last value. "uid=10001&key=a+b" gives uid "10001" and key "a b", because URLDecoder
            // turns '+' into a space.
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body, as with the empty 404; writing the
        // empty array afterwards adds nothing.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
