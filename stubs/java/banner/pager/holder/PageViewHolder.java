package banner.pager.holder;

import android.content.Context;

/** Stand-in for the banner widget library's page holder, not the real library: makes and binds one page view. */
public interface PageViewHolder<V, T> {
    V createView(Context context, T data);

    void bindView(Context context, T data, int position);
}
