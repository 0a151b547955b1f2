/*
 * Gives home-feature tests a fresh signed-in account or a signed-out state, and a way to read
 * pages from the local server. logIn registers a numbered phone, signs it in, and puts the token
 * in both HawkKeys and the "token" preferences; logOut blanks both again. fetch reads a URL's
 * whole body as UTF-8.
 */
package cn.jaldavik.system;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jaldavik.system.common.HawkKeys;
import localserver.Users;

/** The home part's tests: a fresh account logged in (or none) and the pages the web views get. */
public abstract class HomeTestBase extends AppTestBase {
    /**
     * Counter behind the phone numbers, so each logIn in a run gets a different phone. The first
     * call gives "1366" plus "0000001", i.e. 13660000001.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();

    /** Registers and logs in a new account the way the app keeps a session. */
    protected static Users.User logIn() {
        Users.User user = server.users.add("1366" + String.format("%07d", PHONES.incrementAndGet()), "pass12345", "123456", null);
        HawkKeys.ACCESS_TOKEN = server.users.signIn(user.phone, "pass12345");
        // commit writes the preference synchronously, so a screen built right after this call
        // already sees the token.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
                .edit().putString("token", HawkKeys.ACCESS_TOKEN).commit();
        return user;
    }

    protected static void logOut() {
        HawkKeys.ACCESS_TOKEN = "";
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
                .edit().putString("token", "").commit();
    }

    /** What the local server answers for a page a web view was given. */
    protected static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
