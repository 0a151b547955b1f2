/*
 * Fragment lifecycle phases in call order; each name must also exist in FragmentEvent.
 */
package lifecycle.event;

public enum FragmentLifecycleEvent {
  ATTACH,
  CREATE,
  CREATE_VIEW,
  START,
  RESUME,
  PAUSE,
  STOP,
  DESTROY_VIEW,
  DESTROY,
  DETACH
}
