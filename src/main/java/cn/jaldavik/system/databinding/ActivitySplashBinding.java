/*
 * Ties the splash layout to typed references for its two required views, a FrameLayout and an
 * ImageView. inflate builds the tree, optionally adds it to a parent and calls bind. bind finds
 * both views by id and throws NullPointerException naming whichever is missing first.
 */
package cn.jaldavik.system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.jaldavik.system.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView gifView1;

  /**
   * Private; bind is the only caller and passes the root already cast to LinearLayout.
   */
  private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView gifView1) {
    this.rootView = rootView;
    this.container = container;
    this.gifView1 = gifView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is checked before gif_view1, so if both are missing only container is named.
      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.gif_view1;
      ImageView gifView1 = (ImageView) rootView.findViewById(id);
      if (gifView1 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ActivitySplashBinding((LinearLayout) rootView, container, gifView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
