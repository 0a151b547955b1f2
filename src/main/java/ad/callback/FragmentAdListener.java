/*
 * Extends the error callback with one that hands over a ready Fragment.
 */
package ad.callback;

import androidx.fragment.app.Fragment;

/**
 * Fragment 广告监听接口
 */
public interface FragmentAdListener extends AdListener {
    void onFragmentReady(Fragment fragment);
}
