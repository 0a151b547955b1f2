/*
 * Switches pages by showing one fragment and hiding the others instead of replacing them. The
 * constructor adds every fragment to the container already hidden, then shows index 0.
 * setCurrentIndex commits a show or hide for each fragment and records the index that
 * getCurrentIndex and getCurrentFragment read.
 */
package app.tab.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Fragment切换器, 用于Fragment分页显示, 而不是动态添加和移除
 */
public class FragmentSwitcher {

    /**
     * 碎片管理
     */
    private FragmentManager fragmentManager;
    /**
     * 碎片列表
     */
    private ArrayList<Fragment> fragments;
    /**
     * 碎片控件ID
     */
    private int containerId;
    /**
     * 当前选中的Fragment下标
     */
    private int currentIndex;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        // With an empty list no transaction runs, yet currentIndex becomes 0, so
        // getCurrentFragment would throw.
        initFragments();
    }

    /**
     * 加载Fragment组件并默认显示第一个
     */
    private void initFragments() {
        for (Fragment fragment : fragments) {
            // Each add is hidden in the same transaction, so no fragment appears before one is
            // chosen.
            fragmentManager.beginTransaction().add(containerId, fragment).hide(fragment).commit();
        }
        setCurrentIndex(0);
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 设置当前显示的Fragment下标
     */
    public void setCurrentIndex(int index) {
        // An index outside the list hides every fragment but is still stored, and
        // getCurrentFragment would then throw.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == index) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
            // commit schedules the change on the main thread rather than applying it immediately.
            fragmentTransaction.commit();
        }
        currentIndex = index;
    }

}
