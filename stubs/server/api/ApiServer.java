package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's HTTP API servers (the hosts of com.privetix.skeleton.urls.HostConfig:
 * api/reg/www/video/web .service.example) and the analytics collector (mlog.example). The hosts
 * file next to this folder maps those names to 127.0.0.1, where this server listens.
 * Answers in the envelope the callers parse, {code, msg, data} with code 0 for success; keeps in
 * memory what the app sends and serves it back. Data that no job creates comes from the seed file.
 */
public class ApiServer {

    /** One endpoint: the request's parameters (query and form) in, the JSON body out. */
    interface Endpoint {
        JsonElement answer(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    private final JsonObject seed;
    private final String imHost;
    private final int imPort;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    /** IM tokens (itk) issued by get_im_token. */
    private final Set<String> imTokens = ConcurrentHashMap.newKeySet();
    /** IM accounts by the openid they logged in with; the latest login of each by ld_uid. */
    private final Map<String, JsonObject> imAccounts = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> imLogins = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    /** Analytics events as uploaded, decoded. */
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());

    /**
     * @param seedFile JSON seed: data no job of the app creates (e.g. "app_update")
     * @param imHost the IM server's address, given to the app in the IM login's ld_list
     * @param imPort the IM server's port, likewise
     */
    public ApiServer(Path seedFile, String imHost, int imPort) throws IOException {
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            this.seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        this.imHost = imHost;
        this.imPort = imPort;
        // api.service.example
        endpoints.put("/api/base/app_update", this::appUpdate);
        endpoints.put("/api/account_system/get_im_token", this::imToken);
        // reg.service.example
        endpoints.put("/privetix_login", this::imLogin);
        // mlog.example
        endpoints.put("/a.gif", this::analytics);
    }

    /** Listens on 127.0.0.1:port (80 for the app's hosts). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The analytics events received so far, in order. */
    public List<JsonObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The latest IM login issued for ld_uid ({ld_uid, unique, login_ts, login_sign, uid, ...}), or null. */
    public JsonObject imLogin(String ldUid) {
        return imLogins.get(ldUid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
            if (endpoint == null) {
                send(exchange, 404, null);
                return;
            }
            JsonElement body = endpoint.answer(exchange, params(exchange));
            send(exchange, 200, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, null);
        }
    }

    // GET api/base/app_update?module=common&func=newPrivetixApp&...: the newest version from the seed
    private JsonElement appUpdate(HttpExchange exchange, Map<String, String> params) {
        JsonObject apps = seed.getAsJsonObject("app_update");
        String func = params.get("func");
        if (!"common".equals(params.get("module")) || apps == null || func == null || !apps.has(func)) {
            return envelope(1, "no such app", null);
        }
        return envelope(0, "", apps.get(func));
    }

    // POST api/account_system/get_im_token (headers accessToken, device): a new IM token, data.itk
    private JsonElement imToken(HttpExchange exchange, Map<String, String> params) {
        String accessToken = exchange.getRequestHeaders().getFirst("accessToken");
        if (accessToken == null || accessToken.isEmpty()) {
            return envelope(40001, "token invalid", null);
        }
        String itk = UUID.randomUUID().toString().replace("-", "");
        imTokens.add(itk);
        JsonObject data = new JsonObject();
        data.addProperty("itk", itk);
        return envelope(0, "", data);
    }

    // privetix_login (access_token = an issued itk, openid, ...): the account info CocoAccountInfo
    // reads from the body itself (no envelope), result 0 for success
    private JsonElement imLogin(HttpExchange exchange, Map<String, String> params) {
        JsonObject info = new JsonObject();
        String openid = params.get("openid");
        if (!imTokens.contains(String.valueOf(params.get("access_token"))) || openid == null) {
            info.addProperty("result", 40001);
            info.addProperty("reason", "access_token invalid");
            return info;
        }
        JsonObject account = imAccounts.computeIfAbsent(openid, k -> {
            JsonObject a = new JsonObject();
            a.addProperty("uid", nextUid.getAndIncrement());
            return a;
        });
        int uid = account.get("uid").getAsInt();
        for (String key : new String[]{"sdk_union", "nickname", "headimgurl", "unique", "client_id", "client_type", "channel"}) {
            if (params.containsKey(key)) {
                account.addProperty(key, params.get(key));
            }
        }
        if (params.containsKey("sex")) {
            account.addProperty("sex", Integer.parseInt(params.get("sex")));
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        for (Map.Entry<String, JsonElement> e : account.entrySet()) {
            info.add(e.getKey(), e.getValue());
        }
        info.addProperty("result", 0);
        info.addProperty("sdk_openid", openid);
        info.addProperty("ld_uid", String.valueOf(uid));
        info.addProperty("login_ts", now);
        info.addProperty("ts", now);
        info.addProperty("login_sign", UUID.randomUUID().toString().replace("-", ""));
        JsonObject ld = new JsonObject();
        ld.addProperty("ip", imHost);
        ld.addProperty("port", imPort);
        JsonArray ldList = new JsonArray();
        ldList.add(ld);
        info.add("ld_list", ldList);
        imLogins.put(String.valueOf(uid), info);
        return info;
    }

    // GET mlog.example/a.gif?<URL-safe Base64 of the event JSON>: stores the event
    private JsonElement analytics(HttpExchange exchange, Map<String, String> params) {
        String query = exchange.getRequestURI().getRawQuery();
        JsonObject event = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(query),
                StandardCharsets.UTF_8)).getAsJsonObject();
        events.add(event);
        return null;
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", data);
        return out;
    }

    /** Query and url-encoded form parameters; a value the app did not encode is taken as it is. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] out = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        if (body != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
