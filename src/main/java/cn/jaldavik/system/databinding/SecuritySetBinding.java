/*
 * Binds the security_set layout to a Button, two TextViews and two RelativeLayouts under a
 * LinearLayout root. inflate builds the tree from R.layout.security_set and passes it to bind.
 * bind resolves login_out, modify_login, modify_pay, rl1 and rl2 in order and throws on the first
 * one it cannot find. Only a complete set reaches the private constructor, so each public field is
 * non-null once a binding exists.
 */
package cn.jaldavik.system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.jaldavik.system.R;

public final class SecuritySetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loginOut;

  @NonNull
  public final TextView modifyLogin;

  @NonNull
  public final TextView modifyPay;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  private SecuritySetBinding(@NonNull LinearLayout rootView, @NonNull Button loginOut,
      @NonNull TextView modifyLogin, @NonNull TextView modifyPay, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout rl2) {
    this.rootView = rootView;
    this.loginOut = loginOut;
    this.modifyLogin = modifyLogin;
    this.modifyPay = modifyPay;
    this.rl1 = rl1;
    this.rl2 = rl2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecuritySetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecuritySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own root rather than the
    // parent, and bind relies on that view for its LinearLayout cast.
    View root = inflater.inflate(R.layout.security_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecuritySetBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the exception.
    int id;
    // The labeled block lets a failed lookup jump straight to the exception code below, with id
    // still holding the failing ID. Only full success reaches the return inside the block.
    missingId: {
      id = R.id.login_out;
      Button loginOut = rootView.findViewById(R.id.login_out);
      if (loginOut == null) {
        break missingId;
      }

      id = R.id.modify_login;
      TextView modifyLogin = rootView.findViewById(R.id.modify_login);
      if (modifyLogin == null) {
        break missingId;
      }

      id = R.id.modify_pay;
      TextView modifyPay = rootView.findViewById(R.id.modify_pay);
      if (modifyPay == null) {
        break missingId;
      }

      id = R.id.rl1;
      RelativeLayout rl1 = rootView.findViewById(R.id.rl1);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl2;
      RelativeLayout rl2 = rootView.findViewById(R.id.rl2);
      if (rl2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; a different root type throws
      // ClassCastException here.
      return new SecuritySetBinding((LinearLayout) rootView, loginOut, modifyLogin, modifyPay, rl1,
          rl2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
