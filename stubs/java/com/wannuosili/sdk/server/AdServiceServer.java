// Stand-in for the reward-video SDK's ad service, not the real service: a small HTTP server on
// 127.0.0.1 with in-memory state. It keeps an inventory of ads per slot, answers
// POST /ad/request {slot_id} with {code, msg, bid[]} (a fresh uuid and tracker URLs back to
// itself per bid; code 40001 for an unknown slot, 20001 for an empty one, code 0 with no bid for
// a slot registered as unfilled), records GET /track hits and POST /log
// batches, and serves GET /media/<name> (a small PNG for .png, plain bytes otherwise).
// Run: java -cp <classes> com.wannuosili.sdk.server.AdServiceServer [port]  (default 8790,
// the SDK's default setting "wannuosili.ad.host"), with one demo reward video in slot "demo_reward".
package com.wannuosili.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdServiceServer {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    private final Map<String, List<String>> inventory = new HashMap<>();
    private final Set<String> unfilled = new HashSet<>();
    private final List<String> tracks = new ArrayList<>();
    private final List<JSONObject> logs = new ArrayList<>();
    private final List<JSONObject> requests = new ArrayList<>();
    private int served;
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        AdServiceServer server = new AdServiceServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8790);
        server.addAd("demo_reward", 1, "{\"assets\":[{\"id\":1,\"creative_type\":\"7\",\"title\":\"Demo\","
                + "\"video_url\":\"${host}/media/demo.mp4\",\"duration\":5}],\"link\":{\"url\":\"${host}/media/page.html\"}}");
        System.out.println("ad service stand-in on " + server.url());
    }

    /** Port 0 picks a free port. */
    public AdServiceServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers a slot (an empty inventory answers no bids) and adds one ad: its admnative JSON
     * ("${host}" stands for this server) and its click action. */
    public synchronized void addAd(String slotId, int action, String admnative) {
        List<String> ads = inventory.computeIfAbsent(slotId, k -> new ArrayList<>());
        if (admnative != null) ads.add(action + "|" + admnative);
    }

    /** Registers a slot that answers code 0 with an empty bid list. */
    public synchronized void addUnfilledSlot(String slotId) {
        unfilled.add(slotId);
    }

    public synchronized List<String> tracks() {
        return new ArrayList<>(tracks);
    }

    public synchronized List<JSONObject> logs() {
        return new ArrayList<>(logs);
    }

    public synchronized List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        byte[] out;
        int status = 200;
        try {
            synchronized (this) {
                if (path.equals("/ad/request")) {
                    out = bids(new JSONObject(new String(body, "UTF-8"))).getBytes("UTF-8");
                } else if (path.equals("/log")) {
                    JSONArray batch = new JSONArray(new String(body, "UTF-8"));
                    for (int i = 0; i < batch.length(); i++) logs.add(batch.getJSONObject(i));
                    out = "{\"code\":0}".getBytes("UTF-8");
                } else if (path.equals("/track")) {
                    tracks.add(ex.getRequestURI().getQuery());
                    out = new byte[0];
                } else if (path.startsWith("/media/")) {
                    out = path.endsWith(".png") ? PNG : ("media " + path).getBytes("UTF-8");
                } else {
                    status = 404;
                    out = new byte[0];
                }
            }
        } catch (Exception e) {
            status = 400;
            out = String.valueOf(e.getMessage()).getBytes("UTF-8");
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
        ex.close();
    }

    private String bids(JSONObject request) throws Exception {
        requests.add(request);
        String slotId = request.optString("slot_id");
        List<String> ads = inventory.get(slotId);
        JSONObject reply = new JSONObject();
        if (unfilled.contains(slotId)) {
            return reply.put("code", 0).put("msg", "").put("bid", new JSONArray()).toString();
        }
        if (ads == null) {
            return reply.put("code", 40001).put("msg", "unknown slot " + slotId).toString();
        }
        if (ads.isEmpty()) {
            return reply.put("code", 20001).put("msg", "no ad for slot " + slotId).toString();
        }
        JSONArray bid = new JSONArray();
        for (String ad : ads) {
            String uuid = slotId + "-" + (++served);
            String track = url() + "/track?uuid=" + uuid + "&ev=";
            int bar = ad.indexOf('|');
            JSONObject adm = new JSONObject(ad.substring(bar + 1).replace("${host}", url()));
            adm.put("imptrackers", new JSONArray().put(track + "imp"));
            JSONObject link = adm.optJSONObject("link");
            if (link == null) adm.put("link", link = new JSONObject());
            link.put("clicktrackers", new JSONArray().put(track + "click"));
            link.put("finishplaytrackers", new JSONArray().put(track + "finish"));
            link.put("downloadtrackers", new JSONObject()
                    .put("startdownload", new JSONArray().put(track + "download_start"))
                    .put("finishdownload", new JSONArray().put(track + "download_finish"))
                    .put("finishinstall", new JSONArray().put(track + "installed")));
            bid.put(new JSONObject().put("uuid", uuid).put("action", Integer.parseInt(ad.substring(0, bar)))
                    .put("ad_system", "standin").put("admnative", adm));
        }
        return reply.put("code", 0).put("msg", "").put("bid", bid).toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }
}
