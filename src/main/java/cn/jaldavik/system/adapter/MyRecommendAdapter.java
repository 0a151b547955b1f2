/*
 * Shows recommended users as compact RecyclerView rows inflated from recommend_item, one row per
 * element of the list passed in. The adapter keeps that list reference. addAllData appends pages
 * and rebinds every position, and getItemCount reports the list's live size. onBindViewHolder
 * writes the date, the user name, the converted team performance and a verification icon into the
 * four views cached by ItemViewHolder. It sets each view in every case, so recycled rows hold no
 * stale values. It follows the same bean and paging pattern as MyMemberAdapter, with fewer fields
 * and no text labels.
 */
package cn.jaldavik.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavik.system.R;
import cn.jaldavik.system.beans.MyRecommendBean;
import cn.jaldavik.system.util.LibUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyRecommendAdapter extends RecyclerView.Adapter<MyRecommendAdapter.ItemViewHolder> {

    private Context mContext;
    private List<MyRecommendBean.MyRecommendObj> mItems;
    private String footerText = "下拉加载更多...";
    private OnChangeListener onChangeListener;
    private OnRecycleViewListener onRecycleViewListener;
    private GridLayoutManager mLayoutManager;
    private int num;

    public MyRecommendAdapter(List<MyRecommendBean.MyRecommendObj> items, GridLayoutManager layoutManager,
                              Context context) {
        this.mContext = context;
        // The caller's list is kept as the same object, so appends through addAllData also change
        // it.
        this.mItems = items;
        this.mLayoutManager = layoutManager;
        mImageLoader = new ImageLoader();
    }

    private ImageLoader mImageLoader;

    /**
     * Appends a page, and an empty page switches footerText to the no-more-data text. Every
     * position from 0 to the new size is then rebound, so 20 rows held plus 10 appended rebinds 30
     * rows.
     */
    public void addAllData(List<MyRecommendBean.MyRecommendObj> list) {
        mItems.addAll(list);
        if (list.size() == 0) {
            footerText = "没有更多数据了...";
        }
        notifyItemRangeChanged(0, mItems.size());
    }

    @Override
    public int getItemCount() {
        // The count is also stored in num, and the returned value always matches the live list.
        num = mItems.size();
        return mItems.size();
    }

    public void setOnChangeListener(MyRecommendAdapter.OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setOnRecycleViewListener(MyRecommendAdapter.OnRecycleViewListener onRecycleViewListener) {
        this.onRecycleViewListener = onRecycleViewListener;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final MyRecommendBean.MyRecommendObj userListObjs = mItems.get(position);

        // Parsing and then formatting with the same "yyyy-MM-dd" pattern keeps only the date part.
        // Any text after the date, such as a time, is dropped; a value that is no date is shown as
        // it came. A recycled row gets empty text for a missing field.
        if (userListObjs.createTime != null && !(userListObjs.createTime.equals(""))) {
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(userListObjs.createTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String times = date == null ? userListObjs.createTime : sdf.format(date);
            // Shows the bare date, without the label that MyMemberAdapter puts in front of it.
            holder.tv_time.setText(times);
        } else {
            holder.tv_time.setText("");
        }
        //电话
        if (userListObjs.userName != null && !(userListObjs.userName.equals(""))) {
            // The view named tv_phone receives userName here, not a phone number.
            holder.tv_phone.setText(userListObjs.userName);
        } else {
            holder.tv_phone.setText("");
        }
        //活跃度
        if (userListObjs.teamPerformance != null) {
            // The result of LibUtils.conversion is shown without a label; a null teamPerformance
            // leaves the text empty.
            String v = LibUtils.conversion(userListObjs.teamPerformance);
            holder.tv_hyd.setText(v);
        } else {
            holder.tv_hyd.setText("");
        }
        //实名认证
        Integer hadRealNameAuthentication = userListObjs.hadRealNameAuthentication;
        // Only 1 selects ic_real_ok_num, and other non-null values select ic_real_no_num. A null
        // value shows no image.
        if (hadRealNameAuthentication != null) {
            if (hadRealNameAuthentication == 1) {
                holder.iv_state.setImageResource(R.mipmap.ic_real_ok_num);
            } else {
                holder.iv_state.setImageResource(R.mipmap.ic_real_no_num);
            }
        } else {
            holder.iv_state.setImageDrawable(null);
        }
    }


    @Override
    public MyRecommendAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without attaching it, because the RecyclerView adds the row itself.
        // Every row shares the recommend_item layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item, parent, false);
        return new MyRecommendAdapter.ItemViewHolder(v, viewType);
    }

    public interface OnChangeListener {
        void onItemChangeClick(View v, final long uid, final int status);
    }

    public interface OnRecycleViewListener {
        void onItemClick(View v, String userId);
    }

    /**
     * Caches the four views that each bind writes to, so they are looked up once per row view.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_state;
        public TextView tv_phone;
        public TextView tv_hyd;
        public TextView tv_time;


        public ItemViewHolder(View itemView, int itemType) {
            super(itemView);
            iv_state = itemView.findViewById(R.id.iv_state);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_hyd = itemView.findViewById(R.id.tv_hyd);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
