/*
 * Gives a platform PreferenceFragment the same Rx lifecycle plumbing as RxFragment. Every callback
 * pushes its FragmentLifecycleEvent into a BehaviorSubject that replays the latest phase to late
 * subscribers. lifecycle() hides the subject so callers cannot emit into it. bindUntilEvent stops
 * bound streams at a chosen event, and bindToLifecycle converts events by name to FragmentEvent
 * for the library's automatic end-event choice. Events follow super for creation phases and
 * precede it for teardown.
 */
package lifecycle.android;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import lifecycle.event.FragmentLifecycleEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class RxPreferenceFragment extends PreferenceFragment
    implements LifecycleProvider<FragmentLifecycleEvent> {
  private final BehaviorSubject<FragmentLifecycleEvent> lifecycleSubject = BehaviorSubject.create();

  @NonNull
  @Override
  @CheckResult
  public final Observable<FragmentLifecycleEvent> lifecycle() {
    return lifecycleSubject.hide();
  }

  @NonNull
  @Override
  @CheckResult
  public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentLifecycleEvent event) {
    // Bound streams complete when the given event is next emitted.
    return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
  }

  @NonNull
  @Override
  @CheckResult
  public final <T> LifecycleTransformer<T> bindToLifecycle() {
    // Relies on every FragmentLifecycleEvent name existing in FragmentEvent; a name without a
    // counterpart makes valueOf throw IllegalArgumentException inside the map.
    return RxLifecycleAndroid.bindFragment(lifecycleSubject.map(e -> FragmentEvent.valueOf(e.name())));
  }

  @Override
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    lifecycleSubject.onNext(FragmentLifecycleEvent.ATTACH);
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleSubject.onNext(FragmentLifecycleEvent.CREATE);
  }

  @CallSuper
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    lifecycleSubject.onNext(FragmentLifecycleEvent.CREATE_VIEW);
  }

  @Override
  @CallSuper
  public void onStart() {
    super.onStart();
    lifecycleSubject.onNext(FragmentLifecycleEvent.START);
  }

  @CallSuper
  @Override
  public void onResume() {
    super.onResume();
    lifecycleSubject.onNext(FragmentLifecycleEvent.RESUME);
  }

  @CallSuper
  @Override
  public void onPause() {
    // Emitted before super.onPause(), so streams bound to end at PAUSE stop before the framework
    // pause work.
    lifecycleSubject.onNext(FragmentLifecycleEvent.PAUSE);
    super.onPause();
  }

  @CallSuper
  @Override
  public void onStop() {
    lifecycleSubject.onNext(FragmentLifecycleEvent.STOP);
    super.onStop();
  }

  @CallSuper
  @Override
  public void onDestroyView() {
    lifecycleSubject.onNext(FragmentLifecycleEvent.DESTROY_VIEW);
    super.onDestroyView();
  }

  @CallSuper
  @Override
  public void onDestroy() {
    // Emitted before super.onDestroy(), so subscribers are released while the fragment is still
    // intact.
    lifecycleSubject.onNext(FragmentLifecycleEvent.DESTROY);
    super.onDestroy();
  }

  @Override
  @CallSuper
  public void onDetach() {
    lifecycleSubject.onNext(FragmentLifecycleEvent.DETACH);
    super.onDetach();
  }
}
