/*
 * A plain ViewHolder that only wraps the row view; the binding code finds the child views itself.
 */
package cn.jaldavik.system.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of RecyclerAdapter and HeaderRecyclerAdapter rows.
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
    }
}
