/*
 * Ties the apply_webview layout to typed references for seven required views, among them a
 * WebView, two ImageViews and three TextViews. inflate builds the tree, can add it to a parent and
 * passes it to bind. bind finds each view by id and only then constructs the holder. The first id
 * not found is named in a thrown NullPointerException.
 */
package cn.jaldavik.system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.jaldavik.system.R;

public final class ApplyWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here the view behind iv_back is an ImageView, while the login and register bindings type the
   * same id name as LinearLayout. Each binding casts to the type its own layout declares, so they
   * are not interchangeable.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final LinearLayout lyCw;

  @NonNull
  public final WebView mWebView;

  @NonNull
  public final TextView tvCw;

  @NonNull
  public final TextView tvCw1;

  @NonNull
  public final TextView tvCx;

  private ApplyWebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivLoading, @NonNull LinearLayout lyCw, @NonNull WebView mWebView,
      @NonNull TextView tvCw, @NonNull TextView tvCw1, @NonNull TextView tvCx) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivLoading = ivLoading;
    this.lyCw = lyCw;
    this.mWebView = mWebView;
    this.tvCw = tvCw;
    this.tvCw1 = tvCw1;
    this.tvCx = tvCx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to LayoutInflater, so root is the layout's own top view, which bind
    // casts to LinearLayout.
    View root = inflater.inflate(R.layout.apply_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = (ImageView) rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ly_cw;
      LinearLayout lyCw = (LinearLayout) rootView.findViewById(id);
      if (lyCw == null) {
        break missingId;
      }

      // The id name mWebView matches the field name exactly, unlike the snake_case ids used for
      // the other views.
      id = R.id.mWebView;
      WebView mWebView = (WebView) rootView.findViewById(id);
      if (mWebView == null) {
        break missingId;
      }

      id = R.id.tv_cw;
      TextView tvCw = (TextView) rootView.findViewById(id);
      if (tvCw == null) {
        break missingId;
      }

      id = R.id.tv_cw1;
      TextView tvCw1 = (TextView) rootView.findViewById(id);
      if (tvCw1 == null) {
        break missingId;
      }

      id = R.id.tv_cx;
      TextView tvCx = (TextView) rootView.findViewById(id);
      if (tvCx == null) {
        break missingId;
      }

      return new ApplyWebviewBinding((LinearLayout) rootView, ivBack, ivLoading, lyCw, mWebView,
          tvCw, tvCw1, tvCx);
    }
    // Example: if only tv_cx is missing, six lookups succeed and the message ends with the
    // resource name for tv_cx.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
