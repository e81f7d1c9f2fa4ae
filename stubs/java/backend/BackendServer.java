// Stand-in for the app's backend, which can't be had: a small server on localhost answering the app's
// endpoints from stubs/backend/data.json. Start: BackendServer [port] [data file].
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    public static final String APK_PATH = "/download/magnifier.apk";

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, String> tokens = new HashMap<String, String>(); // login token -> login name
    private final Map<String, String> userTokens = new HashMap<String, String>(); // login name -> its token
    private final Map<String, Integer> wrongTries = new HashMap<String, Integer>();
    private final Map<String, String> deviceIds = new HashMap<String, String>();

    public BackendServer(int port, String dataFile) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/backend/data.json");
        backend.start();
        System.out.println("Backend stand-in on http://localhost:" + backend.server.getAddress().getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String getDeviceId(String loginName) {
        return deviceIds.get(loginName);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (APK_PATH.equals(path)) {
            send(exchange, "application/vnd.android.package-archive", "placeholder apk".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = params(exchange);
        Map<String, Object> answer;
        switch (path) {
            case "/user/checkVersion":
                answer = checkVersion(params.get("version"), "http://" + exchange.getRequestHeaders().getFirst("Host") + APK_PATH);
                break;
            case "/user/login":
                answer = login(params.get("loginName"), params.get("password"));
                break;
            case "/cots/cots/tradeLogin":
                answer = tradeLogin(params.get("cainiuToken"), params.get("traderId"), params.get("tradePass"));
                break;
            case "/user/updateUmengDeviceId":
                String name = tokens.get(params.get("token"));
                if (name == null) {
                    answer = answer(401, "登录已失效，请重新登录", null, null);
                } else {
                    deviceIds.put(name, params.get("deviceId"));
                    answer = answer(200, "ok", null, null);
                }
                break;
            default:
                answer = answer(404, "not found: " + path, null, null);
        }
        send(exchange, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> checkVersion(String version, String url) {
        int status = compare(version, data.get("latestVersion").getAsString()) >= 0 ? 0
                : compare(version, data.get("minVersion").getAsString()) < 0 ? -1 : 1;
        Map<String, Object> versionData = new LinkedHashMap<String, Object>();
        versionData.put("versionStatus", status);
        versionData.put("url", url);
        versionData.put("desc", data.get("desc").getAsString());
        return answer(200, "ok", null, versionData);
    }

    private Map<String, Object> login(String loginName, String password) {
        JsonObject user = find("users", "loginName", loginName);
        if (user == null) {
            return answer(408, "该手机号未注册", "loginName", null);
        }
        if (!md5(user.get("password").getAsString()).equalsIgnoreCase(String.valueOf(password))) {
            int tries = wrongTries.containsKey(loginName) ? wrongTries.get(loginName) + 1 : 1;
            wrongTries.put(loginName, tries);
            return answer(406, "密码错误", "password", String.valueOf(tries));
        }
        wrongTries.remove(loginName);
        String token = UUID.randomUUID().toString();
        tokens.remove(userTokens.put(loginName, token));
        tokens.put(token, loginName);
        Map<String, Object> tokenInfo = new LinkedHashMap<String, Object>();
        tokenInfo.put("token", token);
        tokenInfo.put("userSecret", user.get("userSecret").getAsString());
        return answer(200, "登录成功", null, java.util.Collections.singletonMap("tokenInfo", tokenInfo));
    }

    private Map<String, Object> tradeLogin(String token, String traderId, String tradePass) {
        String loginName = tokens.get(token);
        if (loginName == null) {
            return answer(401, "登录已失效，请重新登录", null, null);
        }
        JsonObject trader = find("traders", "traderId", traderId);
        if (trader == null || !trader.get("loginName").getAsString().equals(loginName)
                || !trader.get("tradePass").getAsString().equals(tradePass)) {
            return answer(409, "交易账号或密码错误", "tradePass", null);
        }
        Map<String, Object> wrapper = new LinkedHashMap<String, Object>();
        wrapper.put("token", UUID.randomUUID().toString());
        wrapper.put("httpToken", UUID.randomUUID().toString());
        return answer(200, "ok", null, wrapper);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, Object> answer(int code, String msg, String errparam, Object data) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("errparam", errparam);
        answer.put("data", data);
        return answer;
    }

    private static int compare(String version, String other) {
        String[] a = String.valueOf(version).split("\\."), b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<String, String>();
        for (String source : new String[]{query, body}) {
            if (source == null || source.isEmpty()) {
                continue;
            }
            for (String pair : source.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
