/*
 * Receives page scroll progress and page selection changes, with the old position and a scrollTo
 * flag.
 */
package app.tab.transform;

/**
 * Tab页面选择、滚动监听
 */
public interface TabPageListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position, int oldPosition, boolean scrollTo);

}
