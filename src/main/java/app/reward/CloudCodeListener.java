/*
 * Adds a view hand-over event to ChannelListener, so a loader can give its ad views to the
 * listener to display.
 */
package app.reward;

import android.view.View;

import com.fn.sdk.library.AdItem;

import java.util.List;

/**
 * Listener of loaders that hand their ad views to the caller instead of placing them.
 */
public interface CloudCodeListener extends ChannelListener {
    void onViews(AdItem item, List<View> views);
}
