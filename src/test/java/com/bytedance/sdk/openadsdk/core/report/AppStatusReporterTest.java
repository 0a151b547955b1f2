/*
 * Tests the SDK's status report against a loopback HttpServer. The server counts requests, keeps
 * the last body and answers with an interval of 600. The test points DeviceUtils.baseUrl at the
 * server, inits SdkGlobals with a callback that captures the settings, and calls reportIfDue. It
 * then polls SyncListeners until the sync, which finishes off the test thread, has been counted. A
 * second reportIfDue must neither send a request nor move the sync timestamp. The second test
 * builds the device-info JSON and the device type under Robolectric.
 */
package com.bytedance.sdk.openadsdk.core.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.SdkGlobals;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfoUtils;
import com.bytedance.sdk.openadsdk.core.device.DeviceUtils;
import com.bytedance.sdk.openadsdk.core.sync.SyncListeners;
import com.bytedance.sdk.openadsdk.extra.ExtraParams;
import com.sun.net.httpserver.HttpServer;

import common.utils.PayloadCodec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStatusReporterTest {

    @Test
    public void reportsStatusToTheLocalServerOnceInTenMinutes() throws Exception {
        // Atomics, because the handler runs on the server's dispatcher thread while the test
        // thread reads the values.
        AtomicInteger requests = new AtomicInteger();
        AtomicReference<String> body = new AtomicReference<>();
        // Port 0 lets the system choose a free port; backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The settings JSON {"interval":600} is read back later through the update() callback.
            byte[] answer = "{\"interval\":600}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            // Set before SdkGlobals.init and reportIfDue, so every SDK request goes to the
            // loopback server.
            DeviceUtils.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            AtomicReference<JSONObject> settings = new AtomicReference<>();
            Application app = RuntimeEnvironment.getApplication();
            // Only update() records anything: it stores the settings JSON the sync delivers, and
            // the interval assertion reads it.
            SdkGlobals.init(app, new SyncCallback() {
                @Override
                public void reload() {
                }

                @Override
                public void update(JSONObject s) {
                    settings.set(s);
                }

                @Override
                public void retry() {
                }
            });
            SdkConfig.getInstance().setUserId("user-1");

            AppStatusReporter reporter = AppStatusReporter.getInstance(null);
            reporter.reportIfDue();
            // the sync ends by telling its listeners
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
            // Polls every 10 ms for up to 20 s. On timeout the loop just ends and the next
            // assertion fails with a count of 0, so the test never hangs.
            while (SyncListeners.getInstance().syncCount.get() == 0 && System.nanoTime() < deadline) {
                Thread.sleep(10);
            }
            assertEquals(1, SyncListeners.getInstance().syncCount.get());
            // The first sync's timestamp is kept to prove the second reportIfDue leaves it
            // unchanged.
            long firstSync = AppStatusReporter.getSyncTimestamp().get();
            // Called right after the first report. The interval has not passed, so requests must
            // stay at 1 and the timestamp must not move.
            reporter.reportIfDue();

            assertEquals(600, settings.get().getInt("interval"));
            assertTrue(AppStatusReporter.isReported());
            assertTrue(ExtraParams.firstSyncDone);
            assertEquals(firstSync, AppStatusReporter.getSyncTimestamp().get());
            assertEquals(1, requests.get());
            // The request body is JSON whose "message" field PayloadCodec.decode turns back into
            // JSON text carrying the app package.
            JSONObject payload = new JSONObject(PayloadCodec.decode(new JSONObject(body.get()).getString("message")));
            assertEquals("cn.jaldavik.system", payload.getString("app_package"));
        } finally {
            // stop(0) in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void deviceInfoJsonIsBuiltToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null callback is enough here because this test triggers no sync.
        SdkGlobals.init(app, null);
        // the keys stay hidden, so every value lands under the same key; the last one is the app info
        JSONObject json = DeviceInfoUtils.buildDeviceInfoJson(app);
        assertEquals("cn.jaldavik.system", json.getJSONObject("").getString("package_name"));
        assertEquals(1, DeviceInfoUtils.getDeviceType(app));
    }
}
