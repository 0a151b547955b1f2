/*
 * Describes a tab by its title and its drawables for the selected and unselected states.
 */
package app.tab.model;

import androidx.annotation.DrawableRes;

/**
 * Tab数据实例
 */
public interface TabEntity {

    String getTabTitle();

    @DrawableRes
    int getSelectedIcon();

    @DrawableRes
    int getUnselectedIcon();

}
