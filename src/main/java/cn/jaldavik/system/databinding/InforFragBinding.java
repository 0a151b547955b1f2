/*
 * Turns the infor_frag layout into one object of typed, final view references. inflate expands the
 * layout and passes its root to bind. bind finds nine descendant views by resource ID in a fixed
 * order and throws a NullPointerException naming the first one it cannot find. The root itself
 * must be a SwipeRefreshLayout. It is stored twice, as the private root returned by getRoot and as
 * the public srl field, so both refer to the same object. bind can also be called on a view
 * inflated elsewhere.
 */
package cn.jaldavik.system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cn.jaldavik.system.R;
import cn.jaldavik.system.view.BannerLayout;

public final class InforFragBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageButton btSearch;

  @NonNull
  public final ConstraintLayout cl1;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final BannerLayout infRecycler;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final HorizontalScrollView lyAdd;

  @NonNull
  public final LinearLayout lyNoNews;

  @NonNull
  public final ConstraintLayout rl1;

  @NonNull
  public final RecyclerView rvInfo;

  @NonNull
  public final SwipeRefreshLayout srl;

  private InforFragBinding(@NonNull SwipeRefreshLayout rootView, @NonNull ImageButton btSearch,
      @NonNull ConstraintLayout cl1, @NonNull EditText etSearch, @NonNull BannerLayout infRecycler,
      @NonNull ImageView ivSearch, @NonNull HorizontalScrollView lyAdd,
      @NonNull LinearLayout lyNoNews, @NonNull ConstraintLayout rl1, @NonNull RecyclerView rvInfo,
      @NonNull SwipeRefreshLayout srl) {
    this.rootView = rootView;
    this.btSearch = btSearch;
    this.cl1 = cl1;
    this.etSearch = etSearch;
    this.infRecycler = infRecycler;
    this.ivSearch = ivSearch;
    this.lyAdd = lyAdd;
    this.lyNoNews = lyNoNews;
    this.rl1 = rl1;
    this.rvInfo = rvInfo;
    this.srl = srl;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InforFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the root view gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InforFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater uses parent only to build the root's layout params.
    // Attaching is done by addView below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.infor_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InforFragBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and breaks out of this
    // labeled block, id still holds the ID of that missing view.
    missingId: {
      id = R.id.bt_search;
      ImageButton btSearch = rootView.findViewById(id);
      if (btSearch == null) {
        break missingId;
      }

      id = R.id.cl1;
      ConstraintLayout cl1 = rootView.findViewById(id);
      if (cl1 == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.inf_recycler;
      BannerLayout infRecycler = rootView.findViewById(id);
      if (infRecycler == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ly_add;
      HorizontalScrollView lyAdd = rootView.findViewById(id);
      if (lyAdd == null) {
        break missingId;
      }

      id = R.id.ly_no_news;
      LinearLayout lyNoNews = rootView.findViewById(id);
      if (lyNoNews == null) {
        break missingId;
      }

      id = R.id.rl1;
      ConstraintLayout rl1 = rootView.findViewById(id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rvInfo;
      RecyclerView rvInfo = rootView.findViewById(id);
      if (rvInfo == null) {
        break missingId;
      }

      // The refresh view is the root itself, not a found child. A root of any other type makes
      // this cast throw ClassCastException instead of the missing-view error.
      SwipeRefreshLayout srl = (SwipeRefreshLayout) rootView;

      return new InforFragBinding((SwipeRefreshLayout) rootView, btSearch, cl1, etSearch,
          infRecycler, ivSearch, lyAdd, lyNoNews, rl1, rvInfo, srl);
    }
    // Example: if bt_search and cl1 are found but et_search is not, id equals R.id.et_search here
    // and the message ends with cn.jaldavik.system:id/et_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
