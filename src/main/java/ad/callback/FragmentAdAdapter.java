/*
 * Abstract FragmentAdListener base with an empty countdown hook that subclasses may override.
 */
package ad.callback;

/**
 * Fragment 广告监听适配器
 */
public abstract class FragmentAdAdapter implements FragmentAdListener {
    public void onAdCountdown(int sec) {}
}
