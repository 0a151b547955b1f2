/*
 * Class with only a private constructor and no members, so it cannot be instantiated.
 */
package lifecycle.event;

public final class LifecycleEvents {
  private LifecycleEvents() {
  }
}
