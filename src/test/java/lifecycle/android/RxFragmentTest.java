/*
 * Adds a bare RxFragment subclass to a Robolectric activity and subscribes three things: the
 * fragment's lifecycle events and two streams fed by one PublishSubject. Removing the fragment
 * must end the bindToLifecycle stream right after PAUSE and the bindUntilEvent(DESTROY) stream
 * right after DESTROY, each with completion and no error. A value sent after removal must reach
 * neither stream. All observers append to one list, so the assertions check order as well as
 * content.
 */
package lifecycle.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;

import io.reactivex.subjects.PublishSubject;
import lifecycle.event.FragmentLifecycleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxFragmentTest {

    /**
     * Public static nested class with an implicit no-arg constructor, as the framework needs in
     * order to instantiate fragments.
     */
    public static class Page extends RxFragment {
    }

    @Test
    public void streamsEndAtTheCorrespondingOrChosenEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Page page = new Page();
        // commitNow adds the fragment synchronously. The activity is already resumed, so the
        // fragment is resumed before the subscriptions below.
        activity.getFragmentManager().beginTransaction().add(page, "page").commitNow();

        List<String> log = new ArrayList<>();
        // Subscribed after the fragment resumed, yet the first logged event must be RESUME, so
        // lifecycle() replays the latest event to new subscribers.
        page.lifecycle().subscribe(event -> log.add(event.name()));
        PublishSubject<Integer> source = PublishSubject.create();
        // bound while resumed: ends at PAUSE
        source.compose(page.<Integer>bindToLifecycle())
                .subscribe(value -> log.add("life:" + value), error -> log.add("error"), () -> log.add("life done"));
        source.compose(page.<Integer>bindUntilEvent(FragmentLifecycleEvent.DESTROY))
                .subscribe(value -> log.add("until:" + value), error -> log.add("error"), () -> log.add("until done"));
        source.onNext(1);

        // Removing synchronously drives the fragment through PAUSE, DESTROY and finally DETACH
        // before the next value is sent.
        activity.getFragmentManager().beginTransaction().remove(page).commitNow();
        source.onNext(2);

        assertEquals("RESUME", log.get(0));
        // indexOf + 1 demands that each completion is logged directly after its event, with
        // nothing in between.
        assertEquals(log.indexOf("PAUSE") + 1, log.indexOf("life done"));
        assertEquals(log.indexOf("DESTROY") + 1, log.indexOf("until done"));
        assertEquals("DETACH", log.get(log.size() - 1));
        assertTrue(log.contains("life:1") && log.contains("until:1"));
        assertTrue(!log.contains("life:2") && !log.contains("until:2") && !log.contains("error"));
    }
}
