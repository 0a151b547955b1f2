/*
 * Generic RecyclerView adapter base. Subclasses create holders and bind one item of type T, while
 * this class owns the backing list, click wiring and change notifications. The framework's create
 * and bind methods are final and forward to the abstract hooks, casting the holder to VH. setData,
 * append and replace change the list and send the matching RecyclerView notification.
 */
package cn.jaldavik.system.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<VH extends BaseHolder, T> extends RecyclerView.Adapter<BaseHolder> {

    public List<T> data;

    public Context context;

    public LayoutInflater inflater;

    public OnItemClickListener<T> onItemClickListener;

    public RecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public View createNewItemView(@LayoutRes int resId, ViewGroup parent) {
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before any data is set.
        int count = 0;
        if (data != null) {
            count += data.size();
        }
        return count;
    }

    @NonNull
    @Override
    public final BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public abstract VH onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // The click handler captures position and item as they are at bind time. They are
        // refreshed whenever the row is bound again.
        T item = data.get(position);
        // Unchecked cast. It holds only if every holder comes from onCreateItemViewHolder.
        onBindViewHolder((VH) holder, item, position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> RecyclerAdapter.this.dispatchItemClick(position, item, v));
        } else {
            // Holders are recycled, so clearing the handler stops a reused row from keeping a
            // click action set in an earlier bind.
            holder.itemView.setOnClickListener(null);
        }
    }

    public abstract void onBindViewHolder(VH holder, T item, int position);

    public BaseHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, View headerItemView) {
        return new BaseHolder(headerItemView);
    }

    /**
     * Calls only the two-argument onItemClick. The variant with mark is never invoked from here.
     */
    private void dispatchItemClick(int position, Object item, View view) {
        onItemClickListener.onItemClick(position, (T) item);
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list appear in the adapter.
     * notifyDataSetChanged redraws every row.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Adds to the end and notifies only the new range. Example: with 10 items, appending 5 calls
     * notifyItemRangeInserted(10, 5). A null or empty argument does nothing, apart from creating
     * an empty list when none was held.
     */
    public void append(List<T> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        if (data != null && data.size() > 0) {
            int positionStart = this.data.size();
            this.data.addAll(data);
            notifyItemRangeInserted(positionStart, data.size());
        }
    }

    /**
     * clear runs before setData. Passing in the list already held therefore leaves it empty.
     */
    public void replace(List<T> data) {
        if (this.data != null) {
            this.data.clear();
        }
        setData(data);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Declares two abstract methods, so it is not a functional interface and cannot be supplied as
     * a lambda. Implementers must provide both.
     */
    public interface OnItemClickListener<T> {

        void onItemClick(int position, T item);

        void onItemClick(int position, T item, String mark);
    }
}
