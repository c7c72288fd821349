// The project's stand-in for the app's backend: HTTP on 127.0.0.1 (JDK httpserver + fastjson), state in memory,
// seeded from the class-path resources /data/*.json. Serves /v3/api/<action> (one call at a time), /v3/wv/... pages and
// /v3/media/<name> (files side by side).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    interface Action {
        void run(Call c) throws Exception;
    }

    private HttpServer http;
    private Front front;
    private final int port;
    private final String host;
    final Map<String, Action> actions = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final JSONObject config, units, pub, pages, theme, userTemplate;
    final JSONArray users, news, questions;
    int nextId = 1000;

    private StubServer(int port) throws IOException {
        front = new Front(port, () -> http.getAddress().getPort());
        this.port = front.port();
        host = "http://127.0.0.1:" + this.port + "/v3/";
        config = load("config");
        units = load("units");
        pub = load("catalog");
        JSONObject products = pub.getJSONObject("product"), defaults = (JSONObject) pub.remove("product_defaults");
        for (String no : products.keySet()) {
            JSONObject p = JSON.parseObject(defaults.toJSONString(), Feature.OrderedField);
            p.put("title", products.getJSONObject(no).get("name"));
            p.putAll(products.getJSONObject(no));
            products.put(no, p);
        }
        pages = load("pages");
        theme = load("theme");
        JSONObject u = load("users");
        users = u.getJSONArray("users");
        userTemplate = u.getJSONObject("template");
        news = load("news").getJSONArray("news");
        questions = load("questions").getJSONArray("questions");
        Portal.register(this);
        Content.register(this);
        Media.register(this);
        Course.register(this);
        Trade.register(this);
        QuestionSet.register(this);
        Study.register(this);
        Account.register(this);
        Shop.register(this);
        Task.register(this);
        Exercise.register(this);
        Records.register(this);
        // A product's expiry as its page shows it, from its first case's period.
        for (Object p : pub.getJSONObject("product").values()) {
            long days = QuestionSet.days((JSONObject) p);
            ((JSONObject) p).put("expiry", days == 0 ? Course.FOREVER : days + "天");
        }
        listen();
    }

    private void listen() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/v3/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Stops answering, or answers again on the same port with the same state (a backend outage). */
    public void setUp(boolean up) throws IOException {
        if (!up) {
            stop();
            return;
        }
        front = new Front(port, () -> http.getAddress().getPort());
        listen();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return host + "api/";
    }

    /** The SMS code last sent, as its log line shows it (null when none is waiting). */
    public String smsCode(String type, String mobile) {
        String sent = codes.get(type + ":" + mobile);
        return sent == null ? null : sent.split(":")[0];
    }

    String host() {
        return host;
    }

    public void stop() {
        http.stop(0);
        try {
            front.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] a) {
        System.out.println(start(a.length > 0 ? Integer.parseInt(a[0]) : 0).baseUrl());
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    JSONObject load(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/data/" + name + ".json")) {
            if (in == null) throw new IOException("missing resource /data/" + name + ".json");
            String text = new String(readAll(in), StandardCharsets.UTF_8);
            return JSON.parseObject(text.replace("{media}", host + "media/").replace("{wv}", host + "wv/"), Feature.OrderedField);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(4);
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith("api/")) {
                Call c = new Call(this, path.substring(4), ex.getRequestHeaders().getFirst("clientcode"), body, query);
                Action a = actions.get(c.action);
                synchronized (this) {
                    try {
                        if (a != null) a.run(c);
                        else if (units.containsKey(c.action)) Portal.unit(c);
                        else c.fail("未知接口: " + c.action);
                    } catch (Exception e) {
                        e.printStackTrace();
                        c.fail("服务器错误: " + e);
                    }
                }
                log(c.action + " client=" + c.client + " -> " + c.summary());
                send(ex, 200, "application/json; charset=utf-8", c.answer().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("wv/")) {
                String html = Content.page(this, path.substring(3), query);
                log("GET " + path + " " + query + (html == null ? " -> 404" : ""));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? Content.html("404", "页面不存在") : html).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = path.startsWith("media/") ? Media.file(this, path.substring(6)) : null;
                log("GET " + path + (file == null ? " -> 404" : " (" + file.length + " bytes)"));
                String type = URLConnection.guessContentTypeFromName(path);
                Media.send(ex, type == null ? "application/octet-stream" : type, file);
            }
        } catch (IOException e) {
            log("connection closed: " + e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    JSONObject sessionUser(String client) {
        String id = sessions.get(client);
        return id == null ? null : findUser("id", id);
    }

    JSONObject findUser(String key, String value) {
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            Object v = key.equals("openid") || key.equals("password") ? u.get(key) : u.getJSONObject("profile").get(key);
            if (value != null && !value.isEmpty() && value.equals(String.valueOf(v))) return u;
        }
        return null;
    }

    JSONObject newUser() {
        JSONObject u = JSON.parseObject(userTemplate.toJSONString(), Feature.OrderedField);
        JSONObject p = u.getJSONObject("profile");
        String id = String.valueOf(nextId++);
        p.put("id", id);
        p.put("uniquecode", "U" + id);
        p.put("register", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        users.add(u);
        return u;
    }

    JSONObject userPack(JSONObject u) {
        QuestionSet.dropExpired(u);
        JSONObject p = new JSONObject(true);
        p.putAll(u);
        p.remove("password");
        p.remove("openid");
        return p;
    }

    /** The first shown tab of c.container.main, e.g. "openUnit://home". */
    String mainCmd() {
        JSONArray tabs = config.getJSONObject("container").getJSONArray("main");
        for (int i = 0; i < tabs.size(); i++) {
            for (Map.Entry<String, Object> e : tabs.getJSONObject(i).entrySet()) {
                if (((JSONObject) e.getValue()).getBooleanValue("display")) return "openUnit://" + e.getKey();
            }
        }
        return "openUnit://home";
    }
}
