package cn.jaldavik.system.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.BaseFragment;

/**
 * The mine tab.
 */
public class MineFrag extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_frag, container, false);
    }
}
