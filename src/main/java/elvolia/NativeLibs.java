/*
 * One shared loader for the library named elvolia; load() may be called many times and loads the
 * library at most once.
 */
package elvolia;

import android.util.Log;

/**
 * Loads the native library behind CryptoManager's native methods. Without it load() logs the
 * failure and the native methods stay unlinked.
 */
public final class NativeLibs {

    public static final NativeLibs loader = new NativeLibs("elvolia");

    private final String name;
    private boolean loaded;

    private NativeLibs(String name) {
        this.name = name;
    }

    /**
     * synchronized together with the loaded flag, so concurrent first calls load the library only
     * once.
     */
    public synchronized void load() {
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary(name);
            // Set only after a successful load, so a failed attempt is tried again on the next
            // call.
            loaded = true;
        } catch (Throwable t) {
            Log.w("NativeLibs", "native library " + name + " not loaded", t);
        }
    }
}
