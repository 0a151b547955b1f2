/*
 * Activity lifecycle phases, listed in the order an activity passes through them.
 */
package lifecycle.event;

public enum ActivityLifecycleEvent {
  CREATE,
  START,
  RESUME,
  PAUSE,
  STOP,
  DESTROY
}
