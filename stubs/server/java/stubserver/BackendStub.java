// Stand-in for the app's backend (the real one can't be had): starts the HTTP server on 127.0.0.1,
// routes each UrlApi path to its handler, checks the session cookie, writes JSON replies and
// serves files under /media/ without a session.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStub {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final boolean session;
        final Handler handler;

        Route(boolean session, Handler handler) {
            this.session = session;
            this.handler = handler;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private final Path mediaDir;
    private Path seed;
    private HttpServer server;
    private ExecutorService pool;

    private BackendStub(Store store, Path mediaDir) {
        this.store = store;
        this.mediaDir = mediaDir;
        Account.register(this, store);
        Quest.register(this, store);
        Community.register(this, store);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh copy of the seed. */
    public static BackendStub start(int port) {
        String prop = System.getProperty("anxu.seed");
        Path seed = Paths.get(prop != null ? prop : "stubs/server/seed.json");
        BackendStub b = new BackendStub(Store.load(seed), seed.toAbsolutePath().getParent().resolve("media"));
        b.seed = seed;
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        b.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** Puts a fresh copy of the seed back into the store, as at start (tests call it before each test). */
    public void reset() {
        Store fresh = Store.load(seed);
        synchronized (store) {
            for (Field f : Store.class.getFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.set(store, f.get(fresh));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendStub b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in at " + b.baseUrl());
        for (Store.User u : b.store.users) {
            System.out.println("Seeded login: phone " + u.phone + " / password " + u.password + " (user_type " + u.user_type + ")");
        }
        System.out.println("SMS codes are printed here. Stop with Ctrl-C.");
        Thread.currentThread().join();
    }

    void get(String path, boolean session, Handler h) {
        routes.put("GET " + path, new Route(session, h));
    }

    void post(String path, boolean session, Handler h) {
        routes.put("POST " + path, new Route(session, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                media(ex, path.substring("/media/".length()));
                return;
            }
            if (!path.endsWith("/")) path += "/";
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            if (route == null) {
                boolean other = routes.containsKey("GET " + path) || routes.containsKey("POST " + path);
                send(ex, other ? 405 : 404, "text/plain", (other ? "method not allowed" : "not found").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply;
            Req r = new Req(ex);
            synchronized (store) {
                if (r.session != null && store.sessions.containsKey(r.session)) {
                    r.user = store.user(store.sessions.get(r.session));
                }
                if (route.session && r.user == null) throw new Req.Status(403);
                reply = route.handler.handle(r);
            }
            if (reply instanceof Reply) {
                Reply rp = (Reply) reply;
                for (Map.Entry<String, String> h : rp.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
                reply = rp.body;
            }
            String json = GSON.toJson(reply).replace("{base}", baseUrl());
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Req.Status s) {
            send(ex, s.code, "text/plain", ("HTTP " + s.code).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void media(HttpExchange ex, String rel) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.uploads.get(rel);
        }
        if (bytes == null) {
            Path f = mediaDir.resolve(rel).normalize();
            if (rel.contains("..") || !f.startsWith(mediaDir) || !Files.isRegularFile(f)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            bytes = Files.readAllBytes(f);
        }
        String ext = rel.substring(rel.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("mp3") ? "audio/mpeg" : ext.equals("mp4") ? "video/mp4" : ext.equals("pdf") ? "application/pdf"
                : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    // ---- helpers shared by the handler files ----

    /** A JSON object from key, value pairs, in that order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok() {
        return obj("success", true);
    }

    static Map<String, Object> fail(int errCode) {
        return obj("success", false, "err_code", errCode);
    }

    /** Items of 1-based page `page` of size `size`; [] past the end. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Keeps an uploaded file under /media/dir/ and returns its path relative to /media/. */
    static String saveUpload(Store s, String dir, Req.FilePart f) {
        String name = f.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = dir + "/" + Long.toString(System.nanoTime(), 36) + "_" + name;
        s.uploads.put(path, f.bytes);
        return path;
    }

    /** A reply with extra response headers. */
    static final class Reply {
        final Object body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(Object body) {
            this.body = body;
        }
    }
}
