/*
 * Ties the registration screen layout to typed references for its twelve required views: five
 * XEditText inputs, a button, a WebView and several text, image and layout views. bind looks each
 * one up by id in a fixed order and creates the holder only when all are present. Any missing view
 * ends the search at once with a NullPointerException naming it. inflate builds the tree from the
 * layout, optionally adds it to a parent and then binds it.
 */
package cn.jaldavik.system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Narrowed to ScrollView by getRoot, matching the cast bind applies to the root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btRegister;

  @NonNull
  public final XEditText etAccount;

  @NonNull
  public final XEditText etCode;

  @NonNull
  public final XEditText etInvitation;

  @NonNull
  public final XEditText etPassword;

  @NonNull
  public final XEditText etPasswordAgain;

  @NonNull
  public final TextView getCode;

  @NonNull
  public final LinearLayout ivBack;

  @NonNull
  public final ImageView ivSelectLogin;

  /**
   * The only WebView here; bind finds it like the other views and does no WebView setup of its
   * own.
   */
  @NonNull
  public final WebView picYzm;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView userAgreement;

  /**
   * Private, and reachable only through bind, which supplies the views in declaration order.
   */
  private ActivityRegisterBinding(@NonNull ScrollView rootView, @NonNull Button btRegister,
      @NonNull XEditText etAccount, @NonNull XEditText etCode, @NonNull XEditText etInvitation,
      @NonNull XEditText etPassword, @NonNull XEditText etPasswordAgain,
      @NonNull TextView getCode, @NonNull LinearLayout ivBack, @NonNull ImageView ivSelectLogin,
      @NonNull WebView picYzm, @NonNull TextView privacyPolicy, @NonNull TextView userAgreement) {
    this.rootView = rootView;
    this.btRegister = btRegister;
    this.etAccount = etAccount;
    this.etCode = etCode;
    this.etInvitation = etInvitation;
    this.etPassword = etPassword;
    this.etPasswordAgain = etPasswordAgain;
    this.getCode = getCode;
    this.ivBack = ivBack;
    this.ivSelectLogin = ivSelectLogin;
    this.picYzm = picYzm;
    this.privacyPolicy = privacyPolicy;
    this.userAgreement = userAgreement;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // The root is added after inflation and before bind. If bind then throws for a missing view,
      // root stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Twelve checks run in field order, and each break jumps past the constructor call. Example:
    // with et_code and get_code both absent, et_code is checked third and is the one reported.
    missingId: {
      id = R.id.bt_register;
      Button btRegister = (Button) rootView.findViewById(id);
      if (btRegister == null) {
        break missingId;
      }

      id = R.id.et_account;
      XEditText etAccount = (XEditText) rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_code;
      XEditText etCode = (XEditText) rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_invitation;
      XEditText etInvitation = (XEditText) rootView.findViewById(id);
      if (etInvitation == null) {
        break missingId;
      }

      id = R.id.et_password;
      XEditText etPassword = (XEditText) rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password_again;
      XEditText etPasswordAgain = (XEditText) rootView.findViewById(id);
      if (etPasswordAgain == null) {
        break missingId;
      }

      id = R.id.get_code;
      TextView getCode = (TextView) rootView.findViewById(id);
      if (getCode == null) {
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

      id = R.id.pic_yzm;
      // If the view with this id is not a WebView, this cast throws ClassCastException rather than
      // reaching the null check.
      WebView picYzm = (WebView) rootView.findViewById(id);
      if (picYzm == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = (TextView) rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreement = (TextView) rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new ActivityRegisterBinding((ScrollView) rootView, btRegister, etAccount, etCode,
          etInvitation, etPassword, etPasswordAgain, getCode, ivBack, ivSelectLogin, picYzm,
          privacyPolicy, userAgreement);
    }
    // The label missingId and this string share a name but not a namespace, so both can exist in
    // one method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
