// A stand-in for the shop app's backend server, which cannot be had. It serves every endpoint the
// app calls (ShopApi, UpdateService's update query, the image uploads) from in-memory state seeded
// from stubs/server/seed.json, plus placeholder images, uploaded images and the update file.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Answers HTTP on the loopback address with an eight-thread pool and sends every request through
 * one handler that routes by the path, with repeated slashes collapsed. Paths under "static/" get
 * a 64x64 solid PNG coloured from the path's hash, cached for up to 1000 paths; "uploads/" returns
 * bytes held by the shared Shop, and the seed's version file is served from the server folder. Any
 * other path merges query and body parameters, parsed as form or JSON, and checks an MD5 signature
 * over the key-sorted pairs plus the app key, except for contact and form-encoded update queries.
 * It then calls Shop under the Shop's lock, which lastCode also takes, and failures come back as a
 * JSON error object with HTTP status 200.
 */
public class ShopServer {
    static { System.setProperty("java.awt.headless", "true"); }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Path DIR = Paths.get("stubs/server");
    private static final int MAX_BODY = 20 << 20;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final Shop shop;

    public ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        shop = new Shop(this, DIR.resolve("seed.json"), Paths.get("src/main/assets/province.json"));
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    public void start() { http.start(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    /** The last SMS code sent to this phone, whatever its purpose, or null. */
    public String lastCode(String mobile) {
        synchronized (shop) { return shop.lastCode.get(mobile); }
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("Shop stand-in server listening at " + s.baseUrl());
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/")) path = path.substring(1);
            if (path.startsWith("static/")) {
                send(ex, 200, "image/png", placeholder(path));
            } else if (path.startsWith("uploads/")) {
                byte[] b;
                synchronized (shop) { b = shop.uploads.get("/" + path); }
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/" + Shop.imageExt(b).replace("jpg", "jpeg"), b);
            } else if (path.equals("apk/" + shop.seed.version.file) && Files.isRegularFile(DIR.resolve(shop.seed.version.file))) {
                send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(DIR.resolve(shop.seed.version.file)));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(api(ex, path)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(error(0, "服务器错误")).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> api(HttpExchange ex, String path) {
        try {
            byte[] raw = readBody(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            boolean form = !(type.contains("json") || (!type.contains("form") && body.trim().startsWith("{")));
            Map<String, String> p = new HashMap<>();
            if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), p);
            if (form) parseForm(body, p);
            else parseJson(body, p);
            if (!path.equals("api/open/contact") && !(form && path.equals("api/open/get_update"))) checkSign(p);
            synchronized (shop) { return shop.handle(path, new Shop.P(p)); }
        } catch (Shop.ApiEx e) {
            return error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("[bad request] " + path + ": " + e);
            return error(0, "参数错误");
        }
    }

    static Map<String, Object> error(int status, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("code", msg);
        r.put("error", msg);
        return r;
    }

    private static byte[] readBody(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                if (out.size() > MAX_BODY) throw Shop.fail("请求过大");
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw Shop.fail("参数错误");
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        try {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (Exception e) {
            throw Shop.fail("参数错误");
        }
    }

    private static void parseJson(String s, Map<String, String> p) {
        JsonObject o;
        try {
            o = JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
            throw Shop.fail("参数错误");
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) continue;
            p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    /** The app signs MD5(key-sorted "k=v" of every body key plus app_key, without separators). */
    private void checkSign(Map<String, String> p) {
        String sign = p.get("sign");
        TreeMap<String, String> t = new TreeMap<>(p);
        t.remove("sign");
        t.put("app_key", shop.seed.appKey);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : t.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue());
        if (sign == null || !md5(sb.toString()).equalsIgnoreCase(sign.trim())) throw Shop.fail("签名错误");
    }

    static String md5(String s) { return hex("MD5", s); }

    static String hex(String algorithm, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tiny solid PNG whose colour comes from the path. */
    private byte[] placeholder(String path) throws IOException {
        byte[] b = images.get(path);
        if (b != null) return b;
        int h = path.hashCode();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        b = out.toByteArray();
        if (images.size() < 1000) images.put(path, b);
        return b;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
