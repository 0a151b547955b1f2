/*
 * Lists MoreApplyBean.MoreApplyList entries as RecyclerView rows from ann_item, showing each title
 * and its creation time to the minute. addAllData appends pages to the caller's list and rebinds
 * all positions, and getItemCount reports the live size. Each bind also installs a click handler
 * that passes the row's view and the entry's Integer id to the registered OnRecycleViewListener.
 * So setOnRecycleViewListener must be called before any row can be clicked.
 */
package cn.jaldavik.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavik.system.R;
import cn.jaldavik.system.beans.MoreApplyBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SysAnnAdapter extends RecyclerView.Adapter<SysAnnAdapter.ItemViewHolder> {

    private Context mContext;
    private List<MoreApplyBean.MoreApplyList> mItems;
    private String footerText = "下拉加载更多...";
    private OnChangeListener onChangeListener;
    private OnRecycleViewListener onRecycleViewListener;
    private GridLayoutManager mLayoutManager;
    private int num;

    public SysAnnAdapter(List<MoreApplyBean.MoreApplyList> items, GridLayoutManager layoutManager,
                         Context context) {
        this.mContext = context;
        this.mItems = items;
        this.mLayoutManager = layoutManager;
        mImageLoader = new ImageLoader();
    }

    private ImageLoader mImageLoader;

    /**
     * Appends a page, and an empty one switches footerText to the no-more-data text. Every
     * position from 0 to the new size is then rebound.
     */
    public void addAllData(List<MoreApplyBean.MoreApplyList> list) {
        mItems.addAll(list);
        if (list.size() == 0) {
            footerText = "没有更多数据了...";
        }
        notifyItemRangeChanged(0, mItems.size());
    }

    @Override
    public int getItemCount() {
        num = mItems.size();
        return mItems.size();
    }

    public void setOnChangeListener(SysAnnAdapter.OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setOnRecycleViewListener(SysAnnAdapter.OnRecycleViewListener onRecycleViewListener) {
        this.onRecycleViewListener = onRecycleViewListener;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final MoreApplyBean.MoreApplyList userListObjs = mItems.get(position);

        // The title is set as it came, with no empty check like the one used for the time.
        holder.tv_content.setText(userListObjs.title);
        // Parsing and formatting with "yyyy-MM-dd HH:mm" keeps the value to the minute. Seconds
        // and anything after them are dropped from the shown text; a value that is no such time is
        // shown as it came.
        if (userListObjs.createTime != null && !(userListObjs.createTime.equals(""))) {
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(userListObjs.createTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // A value carrying seconds is shown without them. A value with no hour and minute
            // fails to parse, so it is shown unchanged.
            String times = date == null ? userListObjs.createTime : sdf.format(date);
            holder.tv_time.setText(times);
        } else {
            holder.tv_time.setText("");
        }
        // A new listener is set on each bind and captures this bind's item, so a recycled row
        // reports the entry it now shows. The handler calls onRecycleViewListener with no null
        // check, so a listener must be set before any click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecycleViewListener.onItemClick(holder.itemView, userListObjs.id);
            }
        });
    }


    @Override
    public SysAnnAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ann_item, parent, false);
        return new SysAnnAdapter.ItemViewHolder(v, viewType);
    }

    public interface OnChangeListener {
        void onItemChangeClick(View v, final long uid, final int status);
    }

    public interface OnRecycleViewListener {
        /**
         * Receives the entry's id as an Integer, unlike the String id in the other two adapters.
         */
        void onItemClick(View v, Integer userId);
    }

    /**
     * Caches the title and time views for reuse across binds.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_content;
        public TextView tv_time;


        public ItemViewHolder(View itemView, int itemType) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
