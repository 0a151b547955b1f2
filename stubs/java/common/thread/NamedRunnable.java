// Stand-in for the ad SDK's named task, not the real SDK: a Runnable that carries a name.
package common.thread;

public abstract class NamedRunnable implements Runnable {
    private final String name;

    public NamedRunnable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
