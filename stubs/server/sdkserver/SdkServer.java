/*
 * Stand-in for the SDK's HTTP server (a game's server, not rebuilt here), for the tests and the
 * example only. It listens on 127.0.0.1, reads the Base64 JSON `data` parameter, checks its `sn`
 * with the app secret, answers code 3002 to a user token it does not know, issues new tokens on
 * user/refresh_token, and answers every other path with the data its caller set.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer implements HttpHandler {
    private final HttpServer server;
    private final String appSecret;
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<String, String>();
    private final List<String> paths = new CopyOnWriteArrayList<String>();
    private final Map<String, JSONObject> lastParams = new ConcurrentHashMap<String, JSONObject>();
    private final AtomicInteger issued = new AtomicInteger();

    public SdkServer(String appSecret) throws IOException {
        this.appSecret = appSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The base address, to set as ApiUrls.baseUrl and passportUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The data that a path answers from now on (a JSON text or a plain word). */
    public void answer(String path, String data) {
        answers.put(path, data);
    }

    public void addUser(String userId, String token, String refreshToken) {
        tokens.put(userId, token);
        refreshTokens.put(userId, refreshToken);
    }

    public String token(String userId) {
        return tokens.get(userId);
    }

    /** The paths asked for, in order. */
    public List<String> paths() {
        return paths;
    }

    /** The decoded params of the last request to a path, or null. */
    public JSONObject params(String path) {
        return lastParams.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String reply;
        try {
            String data = formValue(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "data");
            JSONObject params = new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
            lastParams.put(path, params);
            paths.add(path);
            reply = reply(path, params);
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            reply = "{\"code\":1000,\"msg\":\"bad request\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String reply(String path, JSONObject params) throws JSONException {
        if (!signed(params)) {
            return body(1001, "签名错误", null);
        }
        String user = params.optString("u");
        if (params.has("t") && !params.optString("t").equals(tokens.get(user))) {
            return body(3002, "token expired", null);
        }
        if (path.equals("user/refresh_token")) {
            if (!params.optString("rt").equals(refreshTokens.get(user))) {
                return body(3003, "refresh token invalid", null);
            }
            String token = "token-" + issued.incrementAndGet();
            tokens.put(user, token);
            return body(0, "ok", new JSONObject().put("token", token).toString());
        }
        String data = answers.get(path);
        return data == null ? body(1004, "no answer for " + path, null) : body(0, "ok", data);
    }

    /** md5 of the sorted "key=value&" text of all params but sn, followed by the app secret. */
    private boolean signed(JSONObject params) {
        List<String> keys = new ArrayList<String>();
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("sn")) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(key).append('=').append(params.optString(key)).append('&');
        }
        return md5(text + appSecret).equals(params.optString("sn"));
    }

    private static String body(int code, String msg, String data) throws JSONException {
        JSONObject body = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            body.put("data", data);
        }
        return body.toString();
    }

    private static String formValue(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
