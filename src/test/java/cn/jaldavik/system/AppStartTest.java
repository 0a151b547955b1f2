/*
 * Tests the app's start and its main screen against the shared local server from AppTestBase. It
 * covers the splash path to MainActivity with no token, with a valid saved token and with a
 * refused token, then tab switching and its highlight color, recreation, the two-press exit, and
 * the crash handler's restart. Tokens are written to the "token" preferences before the splash
 * starts, and results are read from HawkKeys statics, toasts and started intents.
 */
package cn.jaldavik.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jaldavik.system.activity.SplashActivity;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.main.InformationFrag;
import cn.jaldavik.system.main.MainActivity;
import cn.jaldavik.system.main.MineFrag;
import localserver.Users;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    private static void saveToken(String token) {
        // commit writes synchronously, so the value is stored before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
    }

    private static Intent startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let the splash run its timed steps; nextStarted then waits
        // for the next screen it starts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return nextStarted(splash);
    }

    @Test
    public void withoutSavedTokenTheSplashAdEndsInMainActivity() {
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void savedTokenIsRestoredFromGetInfo() {
        // Signing in on the server's own user store gives a real token for the demo user, so the
        // splash restores phone and invitation code into HawkKeys.
        saveToken(server.users.signIn(Users.DEMO_PHONE, Users.DEMO_PASSWORD));
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
        assertEquals(Users.DEMO_PHONE, HawkKeys.phone);
        assertEquals(server.users.byPhone(Users.DEMO_PHONE).invitationCode, HawkKeys.invitationCode);
    }

    @Test
    public void refusedTokenIsClearedWithTheServersMessage() {
        // An unknown token is refused: the access token ends up empty, the server's message is
        // shown as a toast, and the app still goes to MainActivity.
        saveToken("no-such-token");
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
        assertEquals("", HawkKeys.ACCESS_TOKEN);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsSwitchAndTwoBackPressesExit() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // This color marks the selected tab in the text-color checks below.
        int active = ContextCompat.getColor(main, R.color.main_color);
        main.findViewById(R.id.tabChatLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InformationFrag && f.isVisible()));
        assertEquals(active, ((TextView) main.findViewById(R.id.tabChatText)).getCurrentTextColor());
        main.findViewById(R.id.tabMineLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFrag && f.isVisible()));
        assertEquals(active, ((TextView) main.findViewById(R.id.tabMineText)).getCurrentTextColor());
        // Selecting Mine takes the highlight away from the chat tab.
        assertTrue(((TextView) main.findViewById(R.id.tabChatText)).getCurrentTextColor() != active);
        // Recreated (as on rotation), the screen shows its new home fragment alone.
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.isVisible()).count());
        // The text color changes on the click itself, with no looper step needed.
        main.findViewById(R.id.tabParkLayout).performClick();
        assertEquals(active, ((TextView) main.findViewById(R.id.tabParkText)).getCurrentTextColor());

        main.onBackPressed();
        // The first press only shows a toast and leaves the activity running.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        // The second press calls System.exit: refused here, so the test JVM lives on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
                // Only exit permissions are refused; every other check passes, so the rest of the
                // call runs as usual.
                if (perm.getName().startsWith("exitVM")) {
                    throw new SecurityException("exit refused in tests");
                }
            }
        });
        try {
            main.onBackPressed();
        } finally {
            // Removed in finally even when the refused exit throws, so later tests run without it.
            System.setSecurityManager(null);
        }
        // The second press finished the activity even though its exit was refused.
        assertTrue(main.isFinishing());
    }

    @Test
    public void crashHandlerRestartsTheSplash() throws Exception {
        // Calls the default handler the way an uncaught exception would, but on a separate thread
        // so the test thread keeps running.
        Thread crashed = new Thread(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new RuntimeException("boom")));
        crashed.start();
        crashed.join(10000);
        Intent restart = app().getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
