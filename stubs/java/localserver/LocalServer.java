/*
 * Stand-in for the app's back end (api, shop and task hosts), not the real service: a small HTTP
 * server on this machine with in-memory state, answering the endpoints the app calls with the
 * envelope {success, msg, obj}. Each part of the app registers its endpoints from its own class.
 * Run alone: java localserver.LocalServer [port] (see README).
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class LocalServer {
    /** The system property the app reads for the address of its back end. */
    public static final String PROPERTY = "local.server";

    /** One endpoint: request parameters in, JSON text out. */
    public interface Endpoint {
        Object answer(Map<String, String> params) throws Exception;
    }

    public static final Gson GSON = new Gson();
    public final Users users = new Users();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private final Map<String, Endpoint> pagesUnder = new LinkedHashMap<>();
    private HttpServer server;

    public LocalServer() {
        users.register(this);
        AccountApi.register(this);
        MineApi.register(this);
        TeamApi.register(this);
        HomeApi.register(this);
    }

    public void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** A page served as HTML from this path (query ignored). */
    public void page(String path, String html) {
        pages.put(path, html);
    }

    /**
     * Pages made per request for each path under a prefix (the path comes as parameter "path");
     * a maker that answers null leaves the request to the page of that path.
     */
    public void pagesUnder(String prefix, Endpoint page) {
        pagesUnder.put(prefix, page);
    }

    public static Map<String, Object> ok(String msg, Object obj) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put("msg", msg);
        reply.put("obj", obj);
        return reply;
    }

    public static Map<String, Object> fail(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        reply.put("msg", msg);
        return reply;
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        byte[] raw = null;
        try {
            Endpoint endpoint = endpoints.get(path);
            String under = pagesUnder.keySet().stream().filter(path::startsWith).findFirst().orElse(null);
            if (under != null) {
                params.put("path", path);
            }
            String made = under == null || endpoint != null ? null : (String) pagesUnder.get(under).answer(params);
            if (endpoint != null) {
                Object reply = endpoint.answer(params);
                raw = reply instanceof byte[] ? (byte[]) reply : null;
                type = raw != null ? "image/png" : type;
                body = reply instanceof String ? (String) reply : GSON.toJson(reply);
            } else if (made != null || pages.containsKey(path)) {
                type = "text/html; charset=utf-8";
                body = made != null ? made : pages.get(path);
            } else {
                status = 404;
                body = GSON.toJson(fail("no such path: " + path));
            }
        } catch (Exception e) {
            status = 500;
            body = GSON.toJson(fail(String.valueOf(e)));
        }
        byte[] bytes = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        // One request a connection: the app's HTTP client then never reuses a connection the
        // server has already let go of.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        LocalServer server = new LocalServer();
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("local server at " + url + " (demo user " + Users.DEMO_PHONE + " / " + Users.DEMO_PASSWORD + ")");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
