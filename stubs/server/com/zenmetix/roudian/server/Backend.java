// Stand-in for the app's backend server (it can't be had): a small HTTP server on the JDK's
// com.sun.net.httpserver with Gson that keeps its state in memory (Store). Every reply is the envelope
// {code, message, data}; the caller is known by the raw Authorization token. It takes the log-in,
// stores uploads and serves them back under /files/, beside the pictures data.json names (the *.png
// here: default avatar and pet, products, tag categories and labels). The paths live in Feeds, People,
// Messages, Shop.
package com.zenmetix.roudian.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    interface Route {
        Object run(Req r) throws Exception;
    }

    /** A refused request: its code and readable message go back in the envelope. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        Fail(String message) {
            this(500, message);
        }
    }

    /** One request: the JSON body (or the form fields of a multipart body), the files, the caller. */
    static class Req {
        JsonObject body = new JsonObject();
        Map<String, List<byte[]>> files = new HashMap<>();
        Map<String, List<String>> names = new HashMap<>();
        Store.User user;
        String host;

        Store.User me() {
            if (user == null) throw new Fail(401, "请先登录");
            return user;
        }

        String str(String k) {
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String str(String k, String def) {
            String s = str(k);
            return s == null ? def : s;
        }

        int num(String k, int def) {
            String s = str(k);
            if (s == null || s.trim().isEmpty()) return def;
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误: " + k);
            }
        }

        int num(String k) {
            return num(k, 0);
        }

        /** An id list sent as a JSON array or a comma-joined string. */
        List<Integer> ids(String k) {
            List<Integer> l = new ArrayList<>();
            JsonElement e = body.get(k);
            if (e == null || e.isJsonNull()) return l;
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) l.add((int) x.getAsDouble());
            } else {
                for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) l.add(Integer.parseInt(s.trim()));
            }
            return l;
        }
    }

    final Store store = new Store();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private HttpServer server;

    void on(String path, Route route) {
        routes.put(path, route);
    }

    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.routes();
        Feeds.register(b);
        People.register(b);
        Messages.register(b);
        Shop.register(b);
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        for (String name : b.store.serve("http://" + b.server.getAddress().getAddress().getHostAddress() + ":" + b.port() + "/files/")) {
            try (InputStream in = Store.open(name)) {
                b.files.put(name, readAll(in));
            }
        }
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + b.port() + "/");
        Thread.currentThread().join();
    }

    /** Log-in, uploads and the push queue. */
    private void routes() {
        on("user/sendCode", r -> {
            String phone = r.str("phone", "").trim();
            if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            store.codes.put(phone, code);
            return code;
        });
        on("user/login", r -> {
            String phone = r.str("phone", "").trim();
            if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            String code = store.codes.get(phone);
            if (code == null || !code.equals(r.str("code", "").trim())) throw new Fail("验证码错误");
            store.codes.remove(phone);
            Store.User u = null;
            for (Store.User x : store.users.values()) if (x.phone.equals(phone)) u = x;
            if (u == null) {
                u = new Store.User();
                u.id = store.next();
                u.phone = phone;
                u.name = "柔点用户" + phone.substring(7);
                u.avatar = store.files + store.ref.get("defaultAvatar").getAsString();
                store.users.put(u.id, u);
                Store.Folder f = new Store.Folder();
                f.id = store.next();
                f.userId = u.id;
                f.name = "默认收藏夹";
                store.folders.put(f.id, f);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            store.tokens.put(token, u.id);
            return Store.m("token", token, "userId", u.id);
        });
        on("file/upload", r -> save(r, "file").get(0));
        on("file/uploadMore", r -> save(r, "fileMore"));
        on("user/backgroud", r -> {
            Store.User me = r.me();
            me.background = save(r, "file").get(0);
            return me.background;
        });
        on("pet/backgroud", r -> {
            Store.Pet p = store.pets.get(r.num("id"));
            if (p == null) throw new Fail("宠物不存在");
            Store.mine(p, p.userId, r.me()).background = save(r, "file").get(0);
            return p.background;
        });
        on("push/pull", r -> {
            List<Map<String, Object>> l = new ArrayList<>(r.me().pushes);
            r.me().pushes.clear();
            return l;
        });
    }

    /** Keeps the uploaded parts of this field and gives their URLs on this server. */
    private List<String> save(Req r, String field) {
        List<byte[]> parts = r.files.get(field);
        if (parts == null || parts.isEmpty()) throw new Fail("没有收到文件");
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
            String ext = r.names.get(field).get(i).replaceAll("^.*?(\\.\\w{1,5})?$", "$1");
            String name = UUID.randomUUID().toString().substring(0, 12) + ext;
            files.put(name, parts.get(i));
            urls.add("http://" + r.host + "/files/" + name);
        }
        return urls;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().toString().replaceAll("[?#].*$", "");
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7));
                send(ex, data == null ? 404 : 200, guess(path), data == null ? new byte[0] : data);
                return;
            }
            Map<String, Object> reply;
            try {
                Route route = routes.get(path.replaceAll("^/+", ""));
                if (route == null) throw new Fail(404, "没有这个接口: " + path);
                Req r = read(ex);
                Object data;
                synchronized (store) {
                    data = route.run(r);
                }
                reply = Store.m("code", 200, "message", "成功", "data", data);
            } catch (Fail f) {
                reply = Store.m("code", f.code, "message", f.getMessage(), "data", null);
            } catch (Throwable e) {
                reply = Store.m("code", 500, "message", "服务器错误: " + e, "data", null);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null) r.host = "127.0.0.1:" + port();
        String token = ex.getRequestHeaders().getFirst("Authorization");
        Integer uid = token == null ? null : store.tokens.get(token.trim());
        r.user = uid == null ? null : store.users.get(uid);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                String[] p = kv.split("=", 2);
                r.body.addProperty(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
        }
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(raw, type.replaceAll("^.*boundary=\"?([^\";]+)\"?.*$", "$1"), r);
        } else if (raw.length > 0) {
            JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) r.body.add(kv.getKey(), kv.getValue());
            }
        }
        return r;
    }

    /** Splits a multipart/form-data body into form fields (into the body) and files. */
    private static void multipart(byte[] raw, String boundary, Req r) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            String name = head.replaceAll("(?s)^.*?\\bname=\"([^\"]*)\".*$", "$1");
            if (head.contains("filename=")) {
                r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(content.getBytes(StandardCharsets.ISO_8859_1));
                r.names.computeIfAbsent(name, k -> new ArrayList<>()).add(head.replaceAll("(?s)^.*filename=\"([^\"]*)\".*$", "$1"));
            } else {
                r.body.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String guess(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif"
                : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
