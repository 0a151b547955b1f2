/*
 * Turns the member_item layout into one object holding its ConstraintLayout root and seventeen
 * child views: one CircleImageView, five ImageViews and eleven TextViews. inflate expands the
 * layout and hands the root to bind. bind looks each child up by resource ID in a fixed order,
 * then either builds the binding with all of them or throws a NullPointerException naming the
 * first ID it could not find. Every field is final and set only by the private constructor that
 * bind calls, so a constructed binding never has a null view.
 */
package cn.jaldavik.system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.jaldavik.system.R;
import cn.jaldavik.system.view.CircleImageView;

public final class MemberItemBinding implements ViewBinding {
  /**
   * Same object bind received, cast to ConstraintLayout; every public field below was found
   * beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivRealState;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final ImageView ivYys;

  @NonNull
  public final TextView tvActivity;

  @NonNull
  public final TextView tvCell;

  @NonNull
  public final TextView tvDirect;

  @NonNull
  public final TextView tvInv;

  @NonNull
  public final TextView tvInvCode;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPush;

  @NonNull
  public final TextView tvReg;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWechat;

  /**
   * Private, so instances come only from bind, which passes each constructor argument only after
   * its lookup returned non-null.
   */
  private MemberItemBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView ivHead,
      @NonNull ImageView ivPhone, @NonNull ImageView ivRealState, @NonNull ImageView ivVip,
      @NonNull ImageView ivWechat, @NonNull ImageView ivYys, @NonNull TextView tvActivity,
      @NonNull TextView tvCell, @NonNull TextView tvDirect, @NonNull TextView tvInv,
      @NonNull TextView tvInvCode, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvPush, @NonNull TextView tvReg, @NonNull TextView tvTime,
      @NonNull TextView tvWechat) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.ivPhone = ivPhone;
    this.ivRealState = ivRealState;
    this.ivVip = ivVip;
    this.ivWechat = ivWechat;
    this.ivYys = ivYys;
    this.tvActivity = tvActivity;
    this.tvCell = tvCell;
    this.tvDirect = tvDirect;
    this.tvInv = tvInv;
    this.tvInvCode = tvInvCode;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvPush = tvPush;
    this.tvReg = tvReg;
    this.tvTime = tvTime;
    this.tvWechat = tvWechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: nothing is attached and the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. When attachToParent is true the root is added with addView
    // instead, so parent must then be non-null.
    View root = inflater.inflate(R.layout.member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberItemBinding bind(@NonNull View rootView) {
    // id is reassigned just before each findViewById call, so a break leaves it holding the ID
    // whose lookup returned null. findViewById searches the root and all its descendants.
    int id;
    missingId: {
      id = R.id.iv_head;
      CircleImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_real_state;
      ImageView ivRealState = rootView.findViewById(id);
      if (ivRealState == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = rootView.findViewById(id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.iv_yys;
      ImageView ivYys = rootView.findViewById(id);
      if (ivYys == null) {
        break missingId;
      }

      id = R.id.tv_activity;
      TextView tvActivity = rootView.findViewById(id);
      if (tvActivity == null) {
        break missingId;
      }

      id = R.id.tv_cell;
      TextView tvCell = rootView.findViewById(id);
      if (tvCell == null) {
        break missingId;
      }

      id = R.id.tv_direct;
      TextView tvDirect = rootView.findViewById(id);
      if (tvDirect == null) {
        break missingId;
      }

      id = R.id.tv_inv;
      TextView tvInv = rootView.findViewById(id);
      if (tvInv == null) {
        break missingId;
      }

      id = R.id.tv_invCode;
      TextView tvInvCode = rootView.findViewById(id);
      if (tvInvCode == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_push;
      TextView tvPush = rootView.findViewById(id);
      if (tvPush == null) {
        break missingId;
      }

      id = R.id.tv_reg;
      TextView tvReg = rootView.findViewById(id);
      if (tvReg == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      TextView tvWechat = rootView.findViewById(id);
      if (tvWechat == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a member_item root that is not a
      // ConstraintLayout throws ClassCastException only after all seventeen lookups have
      // succeeded.
      return new MemberItemBinding((ConstraintLayout) rootView, ivHead, ivPhone, ivRealState, ivVip,
          ivWechat, ivYys, tvActivity, tvCell, tvDirect, tvInv, tvInvCode, tvName, tvPhone, tvPush,
          tvReg, tvTime, tvWechat);
    }
    // Reached only through a break. Example: if the first six image views are found but
    // tv_activity is not, id is R.id.tv_activity and the message ends with
    // cn.jaldavik.system:id/tv_activity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
