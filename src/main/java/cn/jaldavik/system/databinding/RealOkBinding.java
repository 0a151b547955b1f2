/*
 * Binds the real_ok layout to seven typed child references under a LinearLayout root. Both inflate
 * overloads end in bind, which looks up cl1, id_number, iv_back, tv_name, tv_ok_time, tv_push_time
 * and tv_title in that order. bind stops at the first absent view, so an instance exists only when
 * all seven are found. The private constructor just stores what bind found, and callers read the
 * public final fields and use getRoot as the content view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.jaldavik.system.R;

public final class RealOkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cl1;

  @NonNull
  public final TextView idNumber;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOkTime;

  @NonNull
  public final TextView tvPushTime;

  @NonNull
  public final TextView tvTitle;

  private RealOkBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout cl1,
      @NonNull TextView idNumber, @NonNull ImageView ivBack, @NonNull TextView tvName,
      @NonNull TextView tvOkTime, @NonNull TextView tvPushTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cl1 = cl1;
    this.idNumber = idNumber;
    this.ivBack = ivBack;
    this.tvName = tvName;
    this.tvOkTime = tvOkTime;
    this.tvPushTime = tvPushTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealOkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealOkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it; with
    // false, a null parent is allowed.
    View root = inflater.inflate(R.layout.real_ok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealOkBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cl1;
      // findViewById checks rootView itself and then searches its descendants, returning the first
      // match, so a duplicate ID further down the tree is never reached.
      ConstraintLayout cl1 = rootView.findViewById(R.id.cl1);
      if (cl1 == null) {
        break missingId;
      }

      id = R.id.id_number;
      TextView idNumber = rootView.findViewById(R.id.id_number);
      if (idNumber == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_ok_time;
      TextView tvOkTime = rootView.findViewById(R.id.tv_ok_time);
      if (tvOkTime == null) {
        break missingId;
      }

      id = R.id.tv_push_time;
      TextView tvPushTime = rootView.findViewById(R.id.tv_push_time);
      if (tvPushTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; any other root type throws
      // ClassCastException after all seven lookups have passed.
      return new RealOkBinding((LinearLayout) rootView, cl1, idNumber, ivBack, tvName, tvOkTime,
          tvPushTime, tvTitle);
    }
    // getResourceName turns the recorded int ID into a full package:type/entry name for the
    // message. It throws Resources.NotFoundException instead if these resources do not know the
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
