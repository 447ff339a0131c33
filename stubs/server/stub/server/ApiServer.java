// Stand-in for the app's backend API (not served anywhere): answers the paths of ApiService from seed.json and state.
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** An answer with a non-zero code. */
    public static class Err extends RuntimeException {
        final int code;
        public Err(int code, String msg) { super(msg); this.code = code; }
    }

    /** Data of endpoints answering a bare envelope {code,msg,result}. */
    static final Object BARE = new Object();

    /** Where the "message" pushes that actions cause go: the user, and 1 a comment or reply, 2 a like. */
    public interface MessageSink { void message(long uid, int status); }

    static final Gson GSON = new Gson();
    private volatile MessageSink sink;
    /** Each request served: its path and parameters, as "path {name=value, ...}". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    final Store store;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(this);
        UserApi.register(this);
        FeedApi.register(this);
        DetailApi.register(this);
        BarApi.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    void on(String path, Handler h) { routes.put(path, h); }

    public void setMessageSink(MessageSink sink) { this.sink = sink; }

    void message(long uid, int status) {
        MessageSink s = sink;
        if (s != null) s.message(uid, status);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/")) {
                byte[] png = path.startsWith("img/up") ? store.uploads.get(path) : solidPng(path.substring(4).replace(".png", ""));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> env = new LinkedHashMap<>();
            try {
                Object data;
                Req req = new Req(ex, store);
                requests.add(path + " " + req.p);
                synchronized (store) { data = h.handle(req); }
                env.put("code", 0);
                env.put("msg", "");
                if (data != BARE) env.put("data", data);
            } catch (Err e) {
                env.put("code", e.code);
                env.put("msg", e.getMessage());
            }
            env.put("result", 0);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** A 16x16 PNG of one colour given as rrggbb (placeholder covers and avatars). */
    static byte[] solidPng(String hex) throws IOException {
        int rgb;
        try { rgb = Integer.parseInt(hex, 16); } catch (NumberFormatException e) { return null; }
        int n = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < n; y++) {
            raw.write(0);
            for (int x = 0; x < n; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb); }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[4096];
        int len = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) n, 0, 0, 0, (byte) n, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int4(data.length));
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t);
        out.write(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) { return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}; }

    /** One request: query, form and multipart fields, and the caller's session. */
    public static class Req {
        static final java.util.regex.Pattern NAME = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"");
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Store store;
        String token;

        Req(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            parse(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            else if (body.length > 0) parse(new String(body, StandardCharsets.UTF_8));
            token = ex.getRequestHeaders().getFirst("token");
            if (empty(token)) token = p.get("token");
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (empty(token) && cookie != null) {
                for (String c : cookie.split(";\\s*")) if (c.startsWith("otoken=")) token = c.substring(7);
            }
        }

        private void parse(String q) throws IOException {
            if (q == null) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h);
                java.util.regex.Matcher n = NAME.matcher(head);
                if (!n.find()) continue;
                String name = n.group(1);
                String content = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) files.put(name, bytes);
                else p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }

        static boolean empty(String s) { return s == null || s.isEmpty(); }

        String s(String k) { String v = p.get(k); return v == null ? "" : v; }

        long l(String k) {
            try { return Long.parseLong(s(k).trim()); } catch (NumberFormatException e) { return 0; }
        }

        int i(String k, int def) { return p.containsKey(k) ? (int) l(k) : def; }

        /** The signed-in user, or null for a request without a known token. */
        Store.User user() { return empty(token) ? null : store.sessions.get(token); }

        /** The signed-in user of an endpoint that needs a session: else code -5. */
        Store.User me() {
            Store.User u = user();
            if (u == null) throw new Err(-5, "登录已失效");
            return u;
        }

        /** The paging offset: missing, empty or "0" = first page. */
        int offset() { return (int) Math.max(0, l("timeline")); }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }
}
