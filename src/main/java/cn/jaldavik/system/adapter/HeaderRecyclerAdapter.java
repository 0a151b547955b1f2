/*
 * A RecyclerView adapter base that can place one header view at adapter position 0, ahead of a
 * list of items, and shifts every data index by one while that header is set. Subclasses create
 * and bind the item holders. The adapter maps adapter positions back to data indexes, wires row
 * clicks to one shared listener, and offers append, replace and clear helpers that send the
 * matching change notifications. The data list is public and may be null until setData or append
 * assigns it.
 */
package cn.jaldavik.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.BaseHolder;
import cn.jaldavik.system.base.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 描述: 可添加header的adapter
 */
public abstract class HeaderRecyclerAdapter<VH extends BaseHolder, T> extends RecyclerView.Adapter<BaseHolder> {

    /**
     * The header row is type 0 and every data row is type 1, so onCreateItemViewHolder always
     * receives viewType 1.
     */
    private final int TYPE_HEADER = 0;  //头部
    private final int TYPE_ITEM = 1;  //数据类型
    /**
     * Shared by every row; while it is null, bound rows get no click listener.
     */
    public RecyclerAdapter.OnItemClickListener<T> onItemClickListener;
    public List<T> data;
    public Context context;
    public LayoutInflater inflater;
    /**
     * The optional header; when non-null it takes adapter position 0 and every data row moves down
     * by one.
     */
    private View header;

    public HeaderRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public final BaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header row reuses the single stored view, wrapped in a plain BaseHolder unless a
            // subclass overrides onCreateHeaderViewHolder.
            return onCreateHeaderViewHolder(viewGroup, header);
        } else {
            return onCreateItemViewHolder(viewGroup, viewType);
        }
    }


    /**
     * The cast is unchecked. The only caller passes the bound item, which is of type T.
     */
    private void dispatchItemClick(int position, Object data, View view) {
        onItemClickListener.onItemClick(position, (T) data);
    }

    public abstract VH onCreateItemViewHolder(@NonNull ViewGroup viewGroup, int viewType);

    /**
     * The view passed in is the stored header, not a freshly inflated one.
     */
    public BaseHolder onCreateHeaderViewHolder(@NonNull ViewGroup viewGroup, View view) {
        return new BaseHolder(view);
    }

    @Override
    public final void onBindViewHolder(final @NonNull BaseHolder holder, int pos) {
        if (header != null) {
            if (pos == 0) {    //头部
                return;
            }
            // Converts the adapter position to a data index: with a header set, adapter position 3
            // reads data index 2.
            pos--;
        }
        final T item = data.get(pos);

        // The cast is unchecked. Item rows are created by onCreateItemViewHolder, which returns
        // VH.
        onBindViewHolder((VH) holder, item, pos);

        if (onItemClickListener != null) {
            // The click reports the data index, not the adapter position, together with the item
            // captured at bind time.
            final int position = pos;
            holder.itemView.setOnClickListener(v -> dispatchItemClick(position, item, v));
        } else {
            // The listener is cleared so that a recycled row does not keep one from an earlier
            // bind.
            holder.itemView.setOnClickListener(null);
        }
    }

    public abstract void onBindViewHolder(VH holder, T item, int position);

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && header != null) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }


    /**
     * The header adds one row, and null data counts as zero. With only a header set, the count is
     * 1.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (data != null) {
            count = count + data.size();
        }
        if (header != null) { //头部占用一个位置
            count = count + 1;
        }
        return count;
    }

    /**
     * The list is created on first use. Null or empty input changes nothing and sends no
     * notification.
     */
    public void append(List<T> vos) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (vos != null && vos.size() > 0) {
            final int start = data.size();
            data.addAll(vos);
            // Adapter positions count the header row before the data.
            notifyItemRangeInserted(header == null ? start : start + 1, vos.size());
        }
    }

    /**
     * The same list object is kept, and setData forces a full refresh.
     */
    public void clear() {
        if (data != null) {
            data.clear();
        }
        setData(data);
    }

    /**
     * Null data and an empty list both count as empty; the header is not counted.
     */
    public boolean isEmpty() {
        return data == null || data.size() == 0;
    }

    /**
     * The row is inflated against the parent so it gets layout params, but it is not attached,
     * because RecyclerView attaches rows itself.
     */
    public View createNewItemView(@LayoutRes int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    public BaseHolder onCreateEmptyViewHolder(@NonNull ViewGroup viewGroup) {
        View emptyView = createNewItemView(R.layout.list_empty_view, viewGroup);
        return new BaseHolder(emptyView);
    }

    /**
     * The previous list is cleared in place before the new one is set. Anyone else holding that
     * list will see it emptied.
     */
    public void replace(List<T> vos) {
        if (data != null) {
            data.clear();
        }
        setData(vos);
    }

    /**
     * Replaces the list reference and redraws every row. A null list is allowed, and then
     * getItemCount counts only the header.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }


    public void setHeaderView(View view) {
        header = view;
        // Reports an insert at adapter position 0, which moves the existing rows down by one.
        notifyItemInserted(0);
    }

    public void setOnItemClickListener(RecyclerAdapter.OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
