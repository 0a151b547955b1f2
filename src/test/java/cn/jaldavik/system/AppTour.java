/*
 * Walks from the splash screen to MainActivity and then through the home, information and mine
 * tabs, saving each screen as a PNG. Each wait combines filled and pictured, so a picture is taken
 * only after the lists have items and every visible image has its drawable. The mine tab is
 * captured without such a wait.
 */
package cn.jaldavik.system;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.jaldavik.system.activity.SplashActivity;
import cn.jaldavik.system.main.HomeFrag;
import cn.jaldavik.system.main.InformationFrag;
import cn.jaldavik.system.main.MainActivity;

/**
 * Starts the app the way a user does (README: mvn test -Dtest=AppTour): SplashActivity against
 * the local server, then MainActivity and its tabs. Prints each screen reached and saves a PNG of
 * it under target/screens/ once the tab's answers are in and its pictures loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour extends AppTestBase {

    private static void screen(Activity activity, String name) throws Exception {
        // Idling first applies any pending posts. The decor is then measured and laid out at a
        // fixed 720 by 1280, so every PNG has the same size whatever the display. Native graphics
        // mode makes the drawing produce real pixels.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " (" + activity.getClass().getSimpleName() + ") -> " + png);
    }

    private static View tab(MainActivity main, Class<? extends Fragment> type) {
        // get() throws if no fragment of that type has been added yet.
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /** The list (or the carousel holding it) has its answer and has laid out its items. */
    private static boolean filled(View list) {
        // When the view is not a RecyclerView, its first child must be one, or the cast fails.
        RecyclerView items = list instanceof RecyclerView ? (RecyclerView) list : (RecyclerView) ((ViewGroup) list).getChildAt(0);
        return items.getAdapter() != null && items.getChildCount() > 0;
    }

    /** Every ImageView shown has its picture (Glide sets it once loaded). */
    private static boolean pictured(View view) {
        if (view instanceof ImageView) {
            // Hidden ImageViews count as done, so images that are not shown do not hold up the
            // wait.
            return !view.isShown() || ((ImageView) view).getDrawable() != null;
        }
        // The instanceof test in the loop condition means a plain View has no children to check
        // and counts as pictured.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!pictured(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void tour() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screen(splash, "01-splash");
        // Two seconds of looper time for the splash before waiting for the screen it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted(splash);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View home = tab(main, HomeFrag.class);
        // Home is ready when both lists have items, ly_add has at least one child and every shown
        // image is loaded.
        waitFor(() -> filled(home.findViewById(R.id.recycler)) && filled(home.findViewById(R.id.rvGoods))
                && ((ViewGroup) home.findViewById(R.id.ly_add)).getChildCount() > 0 && pictured(home));
        screen(main, "02-main-home");
        main.findViewById(R.id.tabChatLayout).performClick();
        // The tab switch commits a fragment transaction, so the looper runs before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View information = tab(main, InformationFrag.class);
        waitFor(() -> filled(information.findViewById(R.id.inf_recycler)) && filled(information.findViewById(R.id.rvInfo))
                && ((ViewGroup) information.findViewById(R.id.ly_add)).getChildCount() > 0 && pictured(information));
        screen(main, "03-main-information");
        main.findViewById(R.id.tabMineLayout).performClick();
        screen(main, "04-main-mine");
    }
}
