/*
 * Stand-in for the depot-control cloud server that the app calls through APPEnvironment.createURL
 * (Access/validateAccessFromADevice, Synchronize/synchronizeDevice, Synchronize/synchronizeDeviceImages).
 * It answers with the JSON of the app's beans (ApiResponse: code 0 with data, another code with a message),
 * checks logins against the seed file /depotserver/seed.json and stores received traffic and images
 * under its data folder. Runs on 127.0.0.1 in-process (start) or alone (main).
 */
package depotserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DepotControlServer {

    private static final String CONTEXT = "/depotControlCloud/";
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final File dataDir;
    private final JsonObject seed;

    private DepotControlServer(HttpServer server, File dataDir, JsonObject seed) {
        this.server = server;
        this.dataDir = dataDir;
        this.seed = seed;
    }

    public static DepotControlServer start(int port, File dataDir) throws IOException {
        JsonObject seed;
        try (InputStream in = DepotControlServer.class.getResourceAsStream("/depotserver/seed.json")) {
            if (in == null) {
                throw new IOException("seed /depotserver/seed.json not on the class path");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        new File(dataDir, "traffic").mkdirs();
        new File(dataDir, "images").mkdirs();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        DepotControlServer stub = new DepotControlServer(http, dataDir, seed);
        http.createContext(CONTEXT, stub::handle);
        http.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + CONTEXT;
    }

    public File getDataDir() {
        return dataDir;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "target/depot-server-data");
        DepotControlServer stub = start(port, dir);
        System.out.println("Depot-control server stand-in at " + stub.getBaseUrl());
        System.out.println("Data folder: " + dir.getAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        int status = 200;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String service = exchange.getRequestURI().getPath().substring(CONTEXT.length());
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                answer = reply(90, "only POST is served");
            } else if (service.equals("Access/validateAccessFromADevice")) {
                answer = validateAccess(parameters(body).getAsJsonObject("Access"));
            } else if (service.equals("Synchronize/synchronizeDevice")) {
                answer = synchronizeDevice(parameters(body).getAsJsonObject("Synchronize"));
            } else if (service.equals("Synchronize/synchronizeDeviceImages")) {
                answer = synchronizeImages(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                status = 404;
                answer = reply(91, "unknown service " + service);
            }
        } catch (RuntimeException e) {
            answer = reply(92, "bad request: " + e);
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The object under PriletoParameters of an ApiRequest. */
    private static JsonObject parameters(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("PriletoParameters");
    }

    private JsonObject validateAccess(JsonObject access) {
        if (access == null) {
            return reply(10, "no Access in the request");
        }
        JsonObject device = find(seed.getAsJsonArray("devices"), "device_serial", text(access, "device_serial"));
        if (device == null) {
            return reply(4, "device not registered: " + text(access, "device_serial"));
        }
        JsonArray users = seed.getAsJsonArray("users");
        JsonObject user;
        int type = access.has("access_type_id") ? access.get("access_type_id").getAsInt() : 0;
        if (type == 1) {
            user = find(users, "user_name", text(access, "user_name"));
            if (user == null || !user.get("password").getAsString().equals(text(access, "user_password"))) {
                return reply(1, "wrong user name or password");
            }
        } else if (type == 2) {
            user = find(users, "user_document_id", text(access, "user_document_id"));
            if (user == null) {
                return reply(2, "unknown PIN");
            }
        } else if (type == 3) {
            String hexId = text(access, "hex_id");
            user = hexId == null || hexId.isEmpty() ? null : find(users, "user_id", text(access, "user_id"));
            if (user == null) {
                return reply(3, "unknown user");
            }
        } else {
            return reply(5, "unknown access type " + type);
        }
        JsonObject shownUser = user.deepCopy();
        shownUser.remove("user_name");
        shownUser.remove("password");
        shownUser.add("business", seed.get("business"));
        JsonObject item = new JsonObject();
        item.add("user", shownUser);
        item.add("depot", seed.get("depot"));
        item.add("device", device);
        JsonObject answer = success();
        answer.getAsJsonArray("data").add(item);
        return answer;
    }

    private JsonObject synchronizeDevice(JsonObject synchronize) {
        if (synchronize == null) {
            return reply(20, "no Synchronize in the request");
        }
        try {
            File file = File.createTempFile("traffic_", ".json", new File(dataDir, "traffic"));
            Files.write(file.toPath(), GSON.toJson(synchronize).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return reply(21, "traffic not stored: " + e.getMessage());
        }
        return success();
    }

    /** Reads a multipart/form-data body: each file part becomes images/<part name>.jpg. */
    private JsonObject synchronizeImages(String contentType, byte[] body) {
        Matcher boundaryMatch = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!boundaryMatch.find()) {
            return reply(30, "not a multipart/form-data body");
        }
        byte[] dashBoundary = ("--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        File images = new File(dataDir, "images");
        File summary = new File(images, "depot_control_images.txt");
        Map<File, byte[]> files = new LinkedHashMap<>();
        int pos = indexOf(body, dashBoundary, 0);
        while (pos >= 0) {
            pos += dashBoundary.length;
            if (body.length >= pos + 2 && body[pos] == '-' && body[pos + 1] == '-') {
                return files.containsKey(summary) ? store(files) : reply(31, "no depot_control_images part");
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) {
                break;
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
            String name = attribute(headers, "name");
            if (name == null || !new File(name).getName().equals(name)) {
                return reply(32, "bad part name " + name);
            }
            if (attribute(headers, "filename") != null) {
                files.put(new File(images, name + ".jpg"), content);
            } else if (name.equals("depot_control_images")) {
                files.put(summary, content);
            }
            pos = end + 2;
        }
        return reply(34, "multipart body not terminated");
    }

    private static JsonObject store(Map<File, byte[]> files) {
        try {
            for (Map.Entry<File, byte[]> file : files.entrySet()) {
                Files.write(file.getKey().toPath(), file.getValue());
            }
        } catch (IOException e) {
            return reply(33, "image not stored: " + e.getMessage());
        }
        return success();
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("(?i)content-disposition:[^\r\n]*;\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (value != null && value.equals(text(object, key))) {
                return object;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject success() {
        return reply(0, "OK");
    }

    private static JsonObject reply(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", new JsonArray());
        return answer;
    }
}
