/*
 * Shows a list of MyRecommendBean.MyRecommendObj members as RecyclerView rows inflated from
 * member_item, one row per list element. The adapter keeps the list reference passed to its
 * constructor. addAllData appends pages to that list and asks the RecyclerView to rebind, and
 * getItemCount reports the list's live size. onBindViewHolder copies each member's fields into the
 * views cached by ItemViewHolder, and it sets every view whether the field is present or absent,
 * so a recycled row never shows the previous member's data. The two listener interfaces and their
 * setters let a caller register row callbacks.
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
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.LibUtils;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyMemberAdapter extends RecyclerView.Adapter<MyMemberAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * This is the caller's own list, not a copy. Appends through addAllData change the caller's
     * list too, and direct changes by the caller show here only after a notify call.
     */
    private List<MyRecommendBean.MyRecommendObj> mItems;
    /**
     * Starts as the pull-down-to-load hint and switches to the no-more-data text once addAllData
     * receives an empty page; nothing in this class switches it back.
     */
    private String footerText = "下拉加载更多...";
    private OnChangeListener onChangeListener;
    private OnRecycleViewListener onRecycleViewListener;
    private GridLayoutManager mLayoutManager;
    /**
     * Holds the last size seen by getItemCount.
     */
    private int num;

    /**
     * The context is stored as given, and every Glide request made in onBindViewHolder is tied to
     * it.
     */
    public MyMemberAdapter(List<MyRecommendBean.MyRecommendObj> items, GridLayoutManager layoutManager, Context context) {
        this.mContext = context;
        this.mItems = items;
        this.mLayoutManager = layoutManager;
        mImageLoader = new ImageLoader();
    }

    private ImageLoader mImageLoader;

    /**
     * Appends one page of results. list must not be null, because addAll throws on null. An empty
     * page adds nothing but marks the end of data through footerText.
     */
    public void addAllData(List<MyRecommendBean.MyRecommendObj> list) {
        mItems.addAll(list);
        if (list.size() == 0) {
            footerText = "没有更多数据了...";
        }
        // Rebinds every position from 0 to the new size. For example, with 10 rows held and 5
        // appended, the range starts at 0 with a count of 15, so old and new rows are bound again.
        notifyItemRangeChanged(0, mItems.size());
    }

    @Override
    public int getItemCount() {
        // The count is stored in num as a side effect. The returned value is the live list size,
        // so it follows any direct change to the caller's list.
        num = mItems.size();
        return mItems.size();
    }

    public void setOnChangeListener(MyMemberAdapter.OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setOnRecycleViewListener(MyMemberAdapter.OnRecycleViewListener onRecycleViewListener) {
        this.onRecycleViewListener = onRecycleViewListener;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The RecyclerView supplies a position below getItemCount, so get cannot run past the
        // list.
        final MyRecommendBean.MyRecommendObj userListObjs = mItems.get(position);

        // The date is parsed and then formatted with the same "yyyy-MM-dd" pattern so that only
        // the date part is kept. parse reads from the start of the string and ignores any text
        // after the date, so a value that also carries a time shows only its date; a value that
        // is no date is shown as it came. A recycled row gets empty text for a missing field.
        if (userListObjs.createTime != null && !(userListObjs.createTime.equals(""))) {
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(userListObjs.createTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String times = date == null ? userListObjs.createTime : sdf.format(date);
            holder.tvTime.setText("注册时间:" + times);
        } else {
            holder.tvTime.setText("");
        }
        //电话
        if (userListObjs.phone != null && !(userListObjs.phone.equals(""))) {
            holder.tvPhone.setText(userListObjs.phone);
        } else {
            holder.tvPhone.setText("");
        }
        //姓名
        if (userListObjs.userName != null && !(userListObjs.userName.equals(""))) {
            holder.tvName.setText(userListObjs.userName);
        } else {
            holder.tvName.setText("");
        }
        //微信号
        if (userListObjs.wechatNumber != null && !(userListObjs.wechatNumber.equals(""))) {
            holder.tvWechat.setText(userListObjs.wechatNumber);
        } else {
            // Unlike the other text fields, a missing WeChat number shows a placeholder text
            // instead of an empty line.
            holder.tvWechat.setText("未添加");
        }
        //邀请码
        if (userListObjs.invitationCode != null && !(userListObjs.invitationCode.equals(""))) {
            holder.tvInvCode.setText(userListObjs.invitationCode);
        } else {
            holder.tvInvCode.setText("");
        }
        //宇宙值
        if (userListObjs.daQuPerformance != null && !(userListObjs.daQuPerformance.equals(""))) {
            // Only null and empty values are filtered out before LibUtils.conversion, and its
            // result is shown after the label.
            String yzString = LibUtils.conversion(userListObjs.daQuPerformance);
            holder.tvReg.setText("宇宙值:" + yzString);
        } else {
            holder.tvReg.setText("");
        }
        //银河值
        if (userListObjs.xiaoQuPerformance != null) {
            // Only null is checked here, unlike the field above, so an empty value still reaches
            // LibUtils.conversion.
            String yhString = LibUtils.conversion(userListObjs.xiaoQuPerformance);
            holder.tvCell.setText("银河值:" + yhString);
        } else {
            holder.tvCell.setText("");
        }
        //有效人数
        if (userListObjs.effectiveInviteCount != null) {
            // The count is shown in its string form after the label, and a null count leaves the
            // line empty.
            holder.tvDirect.setText("有效人数:" + userListObjs.effectiveInviteCount);
        } else {
            holder.tvDirect.setText("");
        }
        //直推人数
        if (userListObjs.referrerNumber != null) {
            holder.tvPush.setText("直推人数:" + userListObjs.referrerNumber);
        } else {
            holder.tvPush.setText("");
        }
        //运营商
        Boolean agentUser = userListObjs.agentUser;
        // agentUser is a Boolean, so null is checked before unboxing. Null and false both hide the
        // icon, and GONE also frees the space it took.
        if (agentUser != null && agentUser) {
            holder.ivYys.setVisibility(View.VISIBLE);
        } else {
            holder.ivYys.setVisibility(View.GONE);
        }
        //头像
        if (userListObjs.imgUrl != null && !(userListObjs.imgUrl.equals(""))) {
            // Any value starting with http, https included, is loaded as a full URL. Anything else
            // is taken as a path under HawkKeys.MODIFY_URL, so a value of /head/a.png loads
            // HawkKeys.MODIFY_URL + "/head/a.png".
            if (userListObjs.imgUrl.startsWith("http")) {
                Glide.with(mContext).load(userListObjs.imgUrl).into(holder.ivHead);
            } else {
                Glide.with(mContext).load(HawkKeys.MODIFY_URL + userListObjs.imgUrl).into(holder.ivHead);
            }
        } else {
            // No avatar: the layout's default head, and no earlier member's load lands here.
            Glide.with(mContext).clear(holder.ivHead);
            holder.ivHead.setImageResource(R.mipmap.ic_mine_head);
        }
        //用户等级标识 level1~level5
        String levelTypeCode = userListObjs.levelTypeCode;
        // Only the codes level1 to level5 have badge icons. Any other code, or none, hides the
        // badge.
        if (levelTypeCode != null && !(levelTypeCode.equals(""))) {
            if (userListObjs.levelTypeCode.equals("level1")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageResource(R.mipmap.ic_vip);
            } else if (userListObjs.levelTypeCode.equals("level2")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageResource(R.mipmap.v2);
            } else if (userListObjs.levelTypeCode.equals("level3")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageResource(R.mipmap.v3);
            } else if (userListObjs.levelTypeCode.equals("level4")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageResource(R.mipmap.v4);
            } else if (userListObjs.levelTypeCode.equals("level5")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageResource(R.mipmap.v5);
            } else {
                holder.ivVip.setVisibility(View.GONE);
            }
        } else {
            holder.ivVip.setVisibility(View.GONE);
        }
        //活跃度
        if (userListObjs.teamPerformance != null) {
            String hydString = LibUtils.conversion(userListObjs.teamPerformance);
            // A null teamPerformance leaves this line empty instead of keeping a recycled value.
            holder.tvActivity.setText("活跃度:" + hydString);
        } else {
            holder.tvActivity.setText("");
        }
        //实名认证
        Integer hadRealNameAuthentication = userListObjs.hadRealNameAuthentication;
        // Only the value 1 selects the verified icon. Any other non-null value selects the
        // unverified one, and null shows none.
        if (hadRealNameAuthentication != null) {
            if (hadRealNameAuthentication == 1) {
                holder.ivRealState.setImageResource(R.mipmap.ic_member_yrz);
            } else {
                holder.ivRealState.setImageResource(R.mipmap.ic_member_wrz);
            }
        } else {
            // Clearing the drawable stops a recycled row from keeping the icon of the member bound
            // there before.
            holder.ivRealState.setImageDrawable(null);
        }
    }


    @Override
    public MyMemberAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but the view is not attached to it, because the
        // RecyclerView adds rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_item, parent, false);
        // Every row uses the member_item layout, and viewType is handed to the holder as it came.
        return new MyMemberAdapter.ItemViewHolder(v, viewType);
    }

    /**
     * Callback shape for a change on a row, carrying a user id and a status; it is registered
     * through setOnChangeListener.
     */
    public interface OnChangeListener {
        void onItemChangeClick(View v, final long uid, final int status);
    }

    /**
     * Callback shape for a row click, carrying that row's user id as a string.
     */
    public interface OnRecycleViewListener {
        void onItemClick(View v, String userId);
    }

    /**
     * Looks up each child view once when the row is created, so each bind reuses the references
     * instead of searching the view tree.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;
        public ImageView ivRealState;
        public TextView tvName;
        public ImageView ivVip;
        public ImageView ivYys;
        public ImageView ivPhone;
        public ImageView ivWechat;
        public TextView tvPhone;
        public TextView tvWechat;
        public TextView tvReg;
        public TextView tvCell;
        public TextView tvInv;
        public TextView tvInvCode;
        public TextView tvActivity;
        public TextView tvDirect;
        public TextView tvPush;
        public TextView tvTime;

        public ItemViewHolder(View itemView, int itemType) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivRealState = itemView.findViewById(R.id.iv_real_state);
            tvName = itemView.findViewById(R.id.tv_name);
            ivVip = itemView.findViewById(R.id.iv_vip);
            ivYys = itemView.findViewById(R.id.iv_yys);
            ivPhone = itemView.findViewById(R.id.iv_phone);
            ivWechat = itemView.findViewById(R.id.iv_wechat);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvWechat = itemView.findViewById(R.id.tv_wechat);
            tvReg = itemView.findViewById(R.id.tv_reg);
            tvCell = itemView.findViewById(R.id.tv_cell);
            tvInv = itemView.findViewById(R.id.tv_inv);
            tvInvCode = itemView.findViewById(R.id.tv_invCode);
            tvActivity = itemView.findViewById(R.id.tv_activity);
            tvDirect = itemView.findViewById(R.id.tv_direct);
            tvPush = itemView.findViewById(R.id.tv_push);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
