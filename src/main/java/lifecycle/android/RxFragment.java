/*
 * Makes a platform Fragment a LifecycleProvider for RxJava. Each lifecycle callback pushes the
 * matching FragmentLifecycleEvent into a BehaviorSubject, which replays the latest event to new
 * subscribers. lifecycle() exposes that stream read-only, and bindUntilEvent ends bound streams at
 * a chosen event. bindToLifecycle maps each event by name to the library's FragmentEvent so the
 * library can pick the matching end event. Creation-phase events are emitted after the super call,
 * teardown-phase events before it.
 */
package lifecycle.android;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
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

public abstract class RxFragment extends Fragment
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
    // valueOf by name needs every FragmentLifecycleEvent constant to have a same-named
    // FragmentEvent; a constant without one makes valueOf throw IllegalArgumentException inside
    // the map.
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
    // Emitted before super.onPause(), so streams bound to end at PAUSE are disposed before the
    // framework's pause work runs.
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
