/*
 * Turns the member_list layout into one object holding its LinearLayout root and twenty-one child
 * views: six ImageViews, seven LinearLayouts, a RecyclerView, a SwipeRefreshLayout and six
 * TextViews. inflate expands the layout and passes the root to bind. bind looks each child up by
 * resource ID in a fixed order and builds the binding only when every lookup returns a view;
 * otherwise it throws a NullPointerException naming the first missing ID. All fields are final and
 * assigned once by the private constructor, so a binding's views never change after bind returns.
 */
package cn.jaldavik.system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cn.jaldavik.system.R;

public final class MemberListBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind and returned by getRoot; every public field below was found
   * beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final ImageView ivCell;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivReal;

  @NonNull
  public final ImageView ivReg;

  @NonNull
  public final ImageView ivTime;

  @NonNull
  public final LinearLayout ly1;

  @NonNull
  public final LinearLayout lyCell;

  @NonNull
  public final LinearLayout lyLevel;

  @NonNull
  public final LinearLayout lyNoNews;

  @NonNull
  public final LinearLayout lyReal;

  @NonNull
  public final LinearLayout lyReg;

  @NonNull
  public final LinearLayout lyTime;

  @NonNull
  public final RecyclerView rvMember;

  /**
   * Found by its own ID, unlike InforFragBinding where the SwipeRefreshLayout is the root; here
   * the root is a LinearLayout.
   */
  @NonNull
  public final SwipeRefreshLayout srl;

  @NonNull
  public final TextView tvCell;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvReal;

  @NonNull
  public final TextView tvReg;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which passes each view only after its lookup
   * succeeded.
   */
  private MemberListBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBt,
      @NonNull ImageView ivCell, @NonNull ImageView ivLevel, @NonNull ImageView ivReal,
      @NonNull ImageView ivReg, @NonNull ImageView ivTime, @NonNull LinearLayout ly1,
      @NonNull LinearLayout lyCell, @NonNull LinearLayout lyLevel, @NonNull LinearLayout lyNoNews,
      @NonNull LinearLayout lyReal, @NonNull LinearLayout lyReg, @NonNull LinearLayout lyTime,
      @NonNull RecyclerView rvMember, @NonNull SwipeRefreshLayout srl, @NonNull TextView tvCell,
      @NonNull TextView tvLevel, @NonNull TextView tvReal, @NonNull TextView tvReg,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backBt = backBt;
    this.ivCell = ivCell;
    this.ivLevel = ivLevel;
    this.ivReal = ivReal;
    this.ivReg = ivReg;
    this.ivTime = ivTime;
    this.ly1 = ly1;
    this.lyCell = lyCell;
    this.lyLevel = lyLevel;
    this.lyNoNews = lyNoNews;
    this.lyReal = lyReal;
    this.lyReg = lyReg;
    this.lyTime = lyTime;
    this.rvMember = rvMember;
    this.srl = srl;
    this.tvCell = tvCell;
    this.tvLevel = tvLevel;
    this.tvReal = tvReal;
    this.tvReg = tvReg;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as a null parent and false, so the root is neither attached nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching happens through addView below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.member_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberListBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the ID whose
    // findViewById returned null.
    int id;
    missingId: {
      // Lookups run in this order, starting with back_bt, so when several views are missing only
      // the first one reached is reported.
      id = R.id.back_bt;
      ImageView backBt = rootView.findViewById(id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.iv_cell;
      ImageView ivCell = rootView.findViewById(id);
      if (ivCell == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = rootView.findViewById(id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.iv_real;
      ImageView ivReal = rootView.findViewById(id);
      if (ivReal == null) {
        break missingId;
      }

      id = R.id.iv_reg;
      ImageView ivReg = rootView.findViewById(id);
      if (ivReg == null) {
        break missingId;
      }

      id = R.id.iv_time;
      ImageView ivTime = rootView.findViewById(id);
      if (ivTime == null) {
        break missingId;
      }

      id = R.id.ly1;
      LinearLayout ly1 = rootView.findViewById(id);
      if (ly1 == null) {
        break missingId;
      }

      id = R.id.ly_cell;
      LinearLayout lyCell = rootView.findViewById(id);
      if (lyCell == null) {
        break missingId;
      }

      id = R.id.ly_level;
      LinearLayout lyLevel = rootView.findViewById(id);
      if (lyLevel == null) {
        break missingId;
      }

      id = R.id.ly_no_news;
      LinearLayout lyNoNews = rootView.findViewById(id);
      if (lyNoNews == null) {
        break missingId;
      }

      id = R.id.ly_real;
      LinearLayout lyReal = rootView.findViewById(id);
      if (lyReal == null) {
        break missingId;
      }

      id = R.id.ly_reg;
      LinearLayout lyReg = rootView.findViewById(id);
      if (lyReg == null) {
        break missingId;
      }

      id = R.id.ly_time;
      LinearLayout lyTime = rootView.findViewById(id);
      if (lyTime == null) {
        break missingId;
      }

      id = R.id.rvMember;
      RecyclerView rvMember = rootView.findViewById(id);
      if (rvMember == null) {
        break missingId;
      }

      // findViewById searches the whole tree under the root, so srl may sit at any depth. If a
      // view with this ID exists but is not a SwipeRefreshLayout, the implicit cast of the generic
      // result throws ClassCastException.
      id = R.id.srl;
      SwipeRefreshLayout srl = rootView.findViewById(id);
      if (srl == null) {
        break missingId;
      }

      id = R.id.tv_cell;
      TextView tvCell = rootView.findViewById(id);
      if (tvCell == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_real;
      TextView tvReal = rootView.findViewById(id);
      if (tvReal == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a member_list root that is not a LinearLayout throws
      // ClassCastException after all twenty-one lookups succeed.
      return new MemberListBinding((LinearLayout) rootView, backBt, ivCell, ivLevel, ivReal, ivReg,
          ivTime, ly1, lyCell, lyLevel, lyNoNews, lyReal, lyReg, lyTime, rvMember, srl, tvCell,
          tvLevel, tvReal, tvReg, tvTime, tvTitle);
    }
    // Reached only after a break. For example, a missing title view gives "Missing required view
    // with ID: cn.jaldavik.system:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException reports the layout mismatch at bind time, so no caller
    // ever receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
