/*
 * Ties the login screen layout to typed references for its eleven required child views. Either
 * inflate overload builds the tree from the layout, optionally adds it to a parent, then hands it
 * to bind. bind looks up every child by id and builds the holder only if all of them are present.
 * Otherwise it throws NullPointerException naming the first missing id, so a holder that exists
 * always has every field set.
 */
package cn.jaldavik.system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.jaldavik.system.R;
import cn.jaldavik.system.view.XEditText;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, whose return type narrows the interface's View to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final XEditText etAccount;

  @NonNull
  public final XEditText etPassword;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final ImageView icLoginAccount;

  @NonNull
  public final ImageView icPassword;

  @NonNull
  public final LinearLayout ivBack;

  @NonNull
  public final ImageView ivSelectLogin;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final LinearLayout register;

  @NonNull
  public final TextView userAgreement;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull Button btLogin,
      @NonNull XEditText etAccount, @NonNull XEditText etPassword, @NonNull TextView forgetPassword,
      @NonNull ImageView icLoginAccount, @NonNull ImageView icPassword, @NonNull LinearLayout ivBack,
      @NonNull ImageView ivSelectLogin, @NonNull TextView privacyPolicy,
      @NonNull LinearLayout register, @NonNull TextView userAgreement) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.forgetPassword = forgetPassword;
    this.icLoginAccount = icLoginAccount;
    this.icPassword = icPassword;
    this.ivBack = ivBack;
    this.ivSelectLogin = ivSelectLogin;
    this.privacyPolicy = privacyPolicy;
    this.register = register;
    this.userAgreement = userAgreement;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here and attaching is done with addView instead. With attach set,
    // LayoutInflater would return the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.bt_login;
      Button btLogin = (Button) rootView.findViewById(id);
      if (btLogin == null) {
        // Leaving the labeled block skips the return below and falls through to the error.
        break missingId;
      }

      id = R.id.et_account;
      XEditText etAccount = (XEditText) rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      XEditText etPassword = (XEditText) rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.forget_password;
      TextView forgetPassword = (TextView) rootView.findViewById(id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.ic_login_account;
      ImageView icLoginAccount = (ImageView) rootView.findViewById(id);
      if (icLoginAccount == null) {
        break missingId;
      }

      id = R.id.ic_password;
      ImageView icPassword = (ImageView) rootView.findViewById(id);
      if (icPassword == null) {
        break missingId;
      }

      id = R.id.iv_back;
      LinearLayout ivBack = (LinearLayout) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_select_login;
      ImageView ivSelectLogin = (ImageView) rootView.findViewById(id);
      if (ivSelectLogin == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = (TextView) rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.register;
      LinearLayout register = (LinearLayout) rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreement = (TextView) rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so a layout with another root type fails here with
      // ClassCastException instead of the missing-view error.
      return new ActivityLoginBinding((ScrollView) rootView, btLogin, etAccount, etPassword,
          forgetPassword, icLoginAccount, icPassword, ivBack, ivSelectLogin, privacyPolicy,
          register, userAgreement);
    }
    // Example: if et_password is absent, id still holds R.id.et_password, and the message ends
    // with its full resource name, of the form package:id/et_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
