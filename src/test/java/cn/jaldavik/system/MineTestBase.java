/*
 * Sets up Mine-tab and team tests with accounts and sessions that match what the app holds after a
 * real login, and lets a test drive the server directly. newUser creates an account, and login
 * signs it in and copies its token and profile fields into HawkKeys and the "token" preferences,
 * where screens opened afterwards read them. call posts form data as a separate client would, and
 * verify chains three such calls.
 */
package cn.jaldavik.system;

import android.content.Context;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jaldavik.system.common.HawkKeys;
import localserver.LocalServer;
import localserver.Users;

/** Base of the Mine tab and team tests: users of their own, logged in as the app does. */
public abstract class MineTestBase extends AppTestBase {
    /**
     * Seeds the phone counter from the clock. With nanoTime ending in 042 the counter starts at
     * 42000, so the first phone is 13900042001, with %08d padding the counter to eight digits.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);

    /** A new account on the server, invited by the given code (or none). */
    protected static Users.User newUser(String referrer) {
        return server.users.add(String.format("139%08d", next.incrementAndGet()), "pass12345", "123456", referrer);
    }

    /** Signs the user in and keeps the session where the app keeps it; returns the token. */
    protected static String login(Users.User user) {
        // The token comes from the server's own sign-in, so the session it names already exists
        // there when a screen sends it.
        String token = server.users.signIn(user.phone, user.loginPassword);
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        HawkKeys.ACCESS_TOKEN = token;
        HawkKeys.phone = user.phone;
        HawkKeys.realName = user.realName;
        HawkKeys.invitationCode = user.invitationCode;
        HawkKeys.level = user.level;
        HawkKeys.weChatNumber = user.weChatNumber;
        // The invite link is built on the same local server, so a test that fetches it is answered
        // locally.
        HawkKeys.webInviteRegUrl = server.url() + "/register.html?code=" + user.invitationCode;
        return token;
    }

    protected static void logout() {
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
                .edit().putString("token", "").commit();
        HawkKeys.ACCESS_TOKEN = "";
    }

    /** Posts form parameters (name, value, ...) to the server directly, as another client would. */
    protected static JsonObject call(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Params go in name/value pairs, and an odd count throws ArrayIndexOutOfBoundsException on
        // the last name. Only values are URL-encoded, so ("a","x y","b","1") gives a=x+y&b=1.
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // Asking for output makes HttpURLConnection send the request as a POST carrying the form
        // body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The response is read only after the body is written. A status of 400 or more makes
        // getInputStream throw rather than return the error body.
        try (InputStream in = c.getInputStream()) {
            return LocalServer.GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** Takes the user through real-name verification on the server (face code 1000 passes). */
    protected static void verify(String token, String name, String faceCode) throws Exception {
        call("/api/user/uploadUserRealInfo", "access_token", token, "realName", name, "idCardNo", "11010119900307123X");
        // The second call's "obj" field is the certify id that the third call must send back, so
        // these calls only work in this order.
        String certifyId = call("/api/user/getFaceVaildVerifyToken", "access_token", token).get("obj").getAsString();
        call("/api/user/uploadFaceVaild", "access_token", token, "certifyId", certifyId, "code", faceCode);
    }
}
