/*
 * Stand-in for the aggregator's ad server (media config, S2S ad view, task config, tracking and
 * log hosts), not the real service: a small HTTP server on 127.0.0.1 with in-memory state. It
 * reads the SDK's requests (form field "data"/"param": JSON XOR-ed with the SDK's key and
 * Base64-encoded, the wire protocol the SDK speaks), answers each slot from its own settings and
 * records every hit. The SDK finds it through the system property "adsdk.server".
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class AdServer {
    public static final String PROPERTY = "adsdk.server";
    private static final byte[] KEY = "FI()*&<".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String base;
    /** Slots that get no own ad (the config then names no candidate either). */
    private final Map<String, Boolean> emptySlots = new HashMap<>();
    /** Candidates (advertiser JSON) to answer for a slot instead of own ads. */
    private final Map<String, JSONArray> advertisers = new HashMap<>();
    /** Creative type answered for a slot ("1" unless set). */
    private final Map<String, String> creativeTypes = new HashMap<>();
    /** Ads answered for a slot whatever count its request asks for. */
    public final Map<String, Integer> adCounts = new HashMap<>();
    /** The task config's "crash_switch" answer. */
    public volatile int crashSwitch = 1;
    /** Every request path with its decoded payload (or query), in arrival order. */
    public final List<String[]> hits = Collections.synchronizedList(new ArrayList<String[]>());

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Putting the base under "adsdk.server" is how the SDK under test finds this server
        // instead of a remote host, and stop() clears that property again.
        System.setProperty(PROPERTY, base);
        return base;
    }

    public void stop() {
        System.clearProperty(PROPERTY);
        server.stop(0);
    }

    public void setNoFill(String slot) {
        emptySlots.put(slot, true);
    }

    public void setCreativeType(String slot, String type) {
        creativeTypes.put(slot, type);
    }

    public void setAdvertisers(String slot, JSONArray list) {
        advertisers.put(slot, list);
    }

    /** Paths hit so far that start with prefix. */
    public List<String[]> hits(String prefix) {
        List<String[]> found = new ArrayList<>();
        synchronized (hits) {
            for (String[] hit : hits) if (hit[0].startsWith(prefix)) found.add(hit);
        }
        return found;
    }

    public static String xor(String text, boolean encode) {
        byte[] bytes = encode ? text.getBytes(StandardCharsets.UTF_8) : Base64.getDecoder().decode(text);
        for (int i = 0; i < bytes.length; i++) for (byte k : KEY) bytes[i] = (byte) (k ^ bytes[i]);
        return encode ? Base64.getEncoder().encodeToString(bytes) : new String(bytes, StandardCharsets.UTF_8);
    }

    private JSONObject ad(String slot, int index) throws Exception {
        JSONObject ad = new JSONObject();
        ad.put("adid", slot + "-" + index);
        ad.put("creative_type", creativeTypes.containsKey(slot) ? creativeTypes.get(slot) : "1");
        ad.put("ad_type", "2");
        ad.put("ac_type", "2");
        ad.put("title", "Ad " + index + " of " + slot);
        ad.put("description", "A test creative");
        ad.put("img_url", base + "/img/" + slot + ".png");
        ad.put("logo_icon", base + "/img/logo.png");
        ad.put("video_url", base + "/video/" + slot + ".mp4");
        ad.put("click_url", base + "/landing/" + slot);
        ad.put("button", "Open");
        ad.put("impress_notice_urls", new JSONArray().put(base + "/track/impress/" + slot));
        ad.put("click_notice_urls", new JSONArray().put(base + "/track/click/" + slot));
        ad.put("playing_start_notice_urls", new JSONArray().put(base + "/track/start/" + slot));
        return ad;
    }

    private JSONArray ads(String slot, int count) throws Exception {
        JSONArray list = new JSONArray();
        if (emptySlots.containsKey(slot)) return list;
        // A count set in adCounts wins over the request's "adCount", and the loop answers at least
        // one ad: a request for 0 still gets one, while a slot set to no fill gets an empty list.
        if (adCounts.containsKey(slot)) count = adCounts.get(slot);
        for (int i = 0; i < Math.max(count, 1); i++) list.put(ad(slot, i));
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> form = parse(read(exchange.getRequestBody()));
            byte[] reply;
            String type = "application/json";
            if (path.equals("/yd3/mediaconfig/v/3")) {
                JSONObject req = new JSONObject(xor(form.get("data"), false));
                hits.add(new String[]{path, req.toString()});
                String slot = req.optString("mid");
                JSONObject res = new JSONObject().put("ret", 0).put("uuid", "src-" + slot);
                // A slot with advertisers set answers only those candidates and an empty
                // "adInfos", so candidates and own ads never come back together.
                if (advertisers.containsKey(slot)) {
                    res.put("advertiser", advertisers.get(slot)).put("adInfos", new JSONArray());
                } else {
                    res.put("advertiser", new JSONArray()).put("adInfos", ads(slot, req.optInt("adCount", 1)));
                }
                reply = res.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/yd3/mview/v/3")) {
                JSONObject req = new JSONObject(xor(form.get("data"), false));
                hits.add(new String[]{path, req.toString()});
                String slot = req.optString("mid");
                JSONArray list = ads(slot, req.optInt("adCount", 1));
                JSONObject inner = new JSONObject().put("ret", list.length() > 0 ? "0" : "1").put("adInfos", list);
                reply = new JSONObject().put("data", xor(inner.toString(), true)).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/task/thirdConfigure")) {
                JSONObject req = new JSONObject(xor(form.get("param"), false));
                hits.add(new String[]{path, req.toString()});
                JSONObject data = new JSONObject().put("crash_switch", crashSwitch)
                        .put("app_id", "content-app").put("place_id", "content-place").put("advertiser_id", "ks");
                reply = new JSONObject().put("code", 200).put("data", data.toString()).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/img/") || path.equals("/ad.png")) {
                hits.add(new String[]{path, ""});
                BufferedImage image = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
                // Every image path answers the same solid 32 by 16 PNG, whatever slot or logo it
                // names.
                for (int x = 0; x < 32; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, 0x1E88E5);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                reply = png.toByteArray();
                type = "image/png";
            } else {
                String payload = query == null ? "" : query;
                if (path.startsWith("/log/new") || path.startsWith("/yd3/log")) {
                    try {
                        payload = xor(URLDecoder.decode(payload, "UTF-8"), false);
                    } catch (Exception ignored) {
                    }
                }
                if (form.containsKey("data")) {
                    payload = xor(form.get("data"), false);
                } else if (!form.isEmpty()) {
                    payload = form.toString();
                }
                hits.add(new String[]{path, payload});
                reply = "{}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        } catch (Exception e) {
            // Any throw, such as a request without its "data" or "param" field or with bad JSON,
            // ends in a bare 500 with no body, and the hit is recorded only if handling got past
            // it.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
