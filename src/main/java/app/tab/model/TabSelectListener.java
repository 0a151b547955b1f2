/*
 * Receives the position of a tab when it is selected or reselected.
 */
package app.tab.model;

/**
 * 切换事件监听
 */
public interface TabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);

}
