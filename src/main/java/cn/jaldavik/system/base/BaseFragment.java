/*
 * Gives the tab fragments a do-nothing version of every HttpUtils callback. A fragment can
 * register itself as the listener and override only the callbacks it needs, as HomeFrag and
 * InformationFrag do with onSuccess, onError and onFinish.
 */
package cn.jaldavik.system.base;

import androidx.fragment.app.Fragment;

import cn.jaldavik.system.net.HttpUtils;

/**
 * Base of the main screen's tab fragments. Like BaseActivity, it gives empty defaults for the
 * network callbacks so subclasses override only what they use.
 */
public class BaseFragment extends Fragment implements HttpUtils.OnHttpCallListener {

    @Override
    public void onStart(int tag) {
    }

    @Override
    public void onSuccess(String result, int tag) {
    }

    @Override
    public void onSuccessWithStatus(int statusCode, String result, int tag) {
    }

    @Override
    public void onError(int tag) {
    }

    @Override
    public void onFinish(int tag) {
    }
}
