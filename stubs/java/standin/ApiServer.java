/*
 * Every request under the base path goes through the synchronized handle method, which reads the
 * whole body, logs it, and picks a branch by the method and path joined with a space; anything
 * unmatched gets a 404 JSON error. Registration stores the sent JSON object as is and answers with
 * its one-based position as the uid, which login later rebuilds from the list index. Login reads a
 * form-encoded body, matches email and password exactly, and returns a fresh random token with
 * empty settings. File requests keep only the last name of the requested path, so subfolders are
 * never reached.
 */
package standin;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's API server, which can't be had here. Under /development/ on 127.0.0.1 it
 * checks phones, registers the five sign-up bodies, logs in, serves the posts of a JSON file and
 * the files of a folder. Accounts are kept in memory, each as the JSON object that was sent.
 *
 * Run: java standin.ApiServer PORT [POSTS_JSON] [FILES_DIR]
 */
public class ApiServer {

    private static final String BASE = "/development/";
    private static final String FILES = "sites/default/files/";

    private final HttpServer server;
    private final Path postsFile;
    private final Path filesDir;
    private final List<JsonObject> accounts = new ArrayList<>();

    /**
     * A null posts file serves no posts, a null folder no files.
     */
    public ApiServer(int port, Path postsFile, Path filesDir) throws IOException {
        this.postsFile = postsFile;
        this.filesDir = filesDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : null,
                args.length > 2 ? Paths.get(args[2]) : null).start();
        System.out.println("API stand-in on http://127.0.0.1:" + args[0] + BASE);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JsonObject> accounts() {
        return new ArrayList<>(accounts);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + BASE + path + " " + body);

        String route = exchange.getRequestMethod() + " " + path;
        Path file = path.startsWith(FILES) && filesDir != null
                ? filesDir.resolve(Paths.get(path.substring(FILES.length())).getFileName()) : null;
        if (route.equals("POST user/phone")) {
            String phone = field(JsonParser.parseString(body).getAsJsonObject(), "phone");
            String answer = !phone.matches("\\d{10}") ? "INVALID" : find("phone", phone) != null ? "USED" : "SUCCESS";
            sendJson(exchange, 200, "{\"response\":\"" + answer + "\"}");
        } else if (route.equals("POST user/register")) {
            register(exchange, JsonParser.parseString(body).getAsJsonObject());
        } else if (route.equals("POST user/login")) {
            login(exchange, form(body));
        } else if (route.equals("GET posts")) {
            sendJson(exchange, 200, postsFile == null ? "[]" : Files.readString(postsFile));
        } else if (route.startsWith("GET ") && file != null && Files.isRegularFile(file)) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
        } else {
            sendError(exchange, 404, "Not found", route);
        }
    }

    private void register(HttpExchange exchange, JsonObject account) throws IOException {
        String phone = field(account, "phone");
        String email = field(account, "email");
        if (find("phone", phone) != null || find("email", email) != null) {
            sendError(exchange, 409, "The phone or email is already registered", phone + " / " + email);
            return;
        }
        accounts.add(account);
        sendJson(exchange, 200, "{\"uid\":\"" + accounts.size() + "\"}");
    }

    private void login(HttpExchange exchange, Map<String, String> credentials) throws IOException {
        JsonObject account = find("email", credentials.get("email"));
        if (account == null || !field(account, "password").equals(credentials.get("password"))) {
            sendError(exchange, 401, "Wrong email or password", "No account has this email and password");
            return;
        }
        JsonObject session = new JsonObject();
        session.addProperty("access_token", UUID.randomUUID().toString());
        session.addProperty("uid", String.valueOf(accounts.indexOf(account) + 1));
        session.addProperty("name", field(account, "field_full_name"));
        session.add("settings", new JsonObject());
        sendJson(exchange, 200, session.toString());
    }

    private JsonObject find(String key, String value) {
        for (JsonObject account : accounts) {
            if (field(account, key).equals(value)) {
                return account;
            }
        }
        return null;
    }

    private static String field(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> values = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void sendError(HttpExchange exchange, int status, String message, String detail) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("detail", detail);
        send(exchange, status, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
