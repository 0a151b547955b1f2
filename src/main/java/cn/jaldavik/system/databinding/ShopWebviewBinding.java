/*
 * Binds the shop_webview layout to a WebView plus six other typed child references under a
 * LinearLayout root. inflate builds the tree from R.layout.shop_webview and delegates to bind.
 * bind resolves iv_back, iv_loading, ly_cw, mWebView, tv_cw, tv_cw1 and tv_cx in order and throws
 * on the first one that is absent. Only the private constructor sets the fields, so each is
 * non-null and fixed once bind returns.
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

public final class ShopWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final LinearLayout lyCw;

  /**
   * This is a plain android.webkit.WebView, so the view with ID mWebView must be a WebView or a
   * subclass for bind's assignment to succeed.
   */
  @NonNull
  public final WebView mWebView;

  @NonNull
  public final TextView tvCw;

  @NonNull
  public final TextView tvCw1;

  @NonNull
  public final TextView tvCx;

  private ShopWebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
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
  public static ShopWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own LinearLayout root; a
    // non-null parent only supplies layout params at this step.
    View root = inflater.inflate(R.layout.shop_webview, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = rootView.findViewById(R.id.iv_loading);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ly_cw;
      LinearLayout lyCw = rootView.findViewById(R.id.ly_cw);
      if (lyCw == null) {
        break missingId;
      }

      id = R.id.mWebView;
      // findViewById is generic, so its result is assigned without a cast. A view of an
      // incompatible type under this ID throws ClassCastException at this assignment rather than
      // giving null.
      WebView mWebView = rootView.findViewById(R.id.mWebView);
      if (mWebView == null) {
        break missingId;
      }

      id = R.id.tv_cw;
      TextView tvCw = rootView.findViewById(R.id.tv_cw);
      if (tvCw == null) {
        break missingId;
      }

      id = R.id.tv_cw1;
      TextView tvCw1 = rootView.findViewById(R.id.tv_cw1);
      if (tvCw1 == null) {
        break missingId;
      }

      id = R.id.tv_cx;
      TextView tvCx = rootView.findViewById(R.id.tv_cx);
      if (tvCx == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; any other root type throws
      // ClassCastException once all seven lookups have passed.
      return new ShopWebviewBinding((LinearLayout) rootView, ivBack, ivLoading, lyCw, mWebView,
          tvCw, tvCw1, tvCx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
