/*
 * Wraps the real_name_auth2 layout: inflate builds the tree from R.layout.real_name_auth2 and
 * passes the root to bind. bind finds each required child by ID and hands them to the private
 * constructor. Instances come only from bind, so every field is non-null and stays fixed once a
 * binding exists.
 */
package cn.jaldavik.system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.jaldavik.system.R;

public final class RealNameAuth2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btPush;

  @NonNull
  public final ImageView icFace;

  /**
   * The field is typed ImageView despite its name, so the view with ID tv1 must be an ImageView or
   * a subclass.
   */
  @NonNull
  public final ImageView tv1;

  @NonNull
  public final TextView tv2;

  private RealNameAuth2Binding(@NonNull LinearLayout rootView, @NonNull Button btPush,
      @NonNull ImageView icFace, @NonNull ImageView tv1, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.btPush = btPush;
    this.icFace = icFace;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealNameAuth2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealNameAuth2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the returned view is the layout's own root; the parent, if given,
    // only supplies layout params. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.real_name_auth2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealNameAuth2Binding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bt_push;
      Button btPush = rootView.findViewById(R.id.bt_push);
      if (btPush == null) {
        break missingId;
      }

      id = R.id.ic_face;
      ImageView icFace = rootView.findViewById(R.id.ic_face);
      if (icFace == null) {
        break missingId;
      }

      id = R.id.tv1;
      ImageView tv1 = rootView.findViewById(R.id.tv1);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(R.id.tv2);
      if (tv2 == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new RealNameAuth2Binding((LinearLayout) rootView, btPush, icFace, tv1, tv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
