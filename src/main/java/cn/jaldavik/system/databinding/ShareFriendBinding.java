/*
 * Binds the share_friend layout, whose root is a ScrollView, to sixteen typed child references,
 * including a CircleImageView and a Toolbar from cn.jaldavik.system.view. inflate builds the tree
 * from R.layout.share_friend and delegates to bind. bind resolves each ID in the order written,
 * stops at the first miss, and passes only a complete set to the private constructor. getRoot
 * returns the ScrollView itself, so callers that set it as content get the scrolling container,
 * not its child.
 */
package cn.jaldavik.system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.jaldavik.system.R;
import cn.jaldavik.system.view.CircleImageView;
import cn.jaldavik.system.view.Toolbar;

public final class ShareFriendBinding implements ViewBinding {
  /**
   * A ScrollView may hold only one direct child, so all sixteen views found by bind sit somewhere
   * under that one child.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout cl2;

  @NonNull
  public final ConstraintLayout cl3;

  @NonNull
  public final TextView copyLinksFriends;

  /**
   * CircleImageView is the project's own view class, so the view at iv_head must be that class or
   * a subclass for bind's assignment to succeed.
   */
  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivRwm;

  @NonNull
  public final LinearLayout lyCopy;

  @NonNull
  public final LinearLayout lyPic;

  @NonNull
  public final LinearLayout lySwitch;

  @NonNull
  public final TextView sharePicWx;

  @NonNull
  public final TextView switchBackground;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvContent;

  /**
   * The field is typed ImageView despite its name, so the view with ID tv_copy must be an
   * ImageView or a subclass.
   */
  @NonNull
  public final ImageView tvCopy;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  private ShareFriendBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout cl2,
      @NonNull ConstraintLayout cl3, @NonNull TextView copyLinksFriends,
      @NonNull CircleImageView ivHead, @NonNull ImageView ivLogo, @NonNull ImageView ivRwm,
      @NonNull LinearLayout lyCopy, @NonNull LinearLayout lyPic, @NonNull LinearLayout lySwitch,
      @NonNull TextView sharePicWx, @NonNull TextView switchBackground, @NonNull Toolbar toolbar,
      @NonNull TextView tvContent, @NonNull ImageView tvCopy, @NonNull TextView tvName,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.cl2 = cl2;
    this.cl3 = cl3;
    this.copyLinksFriends = copyLinksFriends;
    this.ivHead = ivHead;
    this.ivLogo = ivLogo;
    this.ivRwm = ivRwm;
    this.lyCopy = lyCopy;
    this.lyPic = lyPic;
    this.lySwitch = lySwitch;
    this.sharePicWx = sharePicWx;
    this.switchBackground = switchBackground;
    this.toolbar = toolbar;
    this.tvContent = tvContent;
    this.tvCopy = tvCopy;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not turn the root's layout attributes into layout
    // params, so the root carries none until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here so that the view returned is the ScrollView
    // root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.share_friend, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since addView is called on
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareFriendBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cl2;
      ConstraintLayout cl2 = rootView.findViewById(R.id.cl2);
      if (cl2 == null) {
        break missingId;
      }

      id = R.id.cl3;
      ConstraintLayout cl3 = rootView.findViewById(R.id.cl3);
      // For example, if cl2 is found but cl3 is absent, id holds R.id.cl3 when this break runs, so
      // the message names cl3 and no later lookup is attempted.
      if (cl3 == null) {
        break missingId;
      }

      id = R.id.copy_links_friends;
      TextView copyLinksFriends = rootView.findViewById(R.id.copy_links_friends);
      if (copyLinksFriends == null) {
        break missingId;
      }

      id = R.id.iv_head;
      CircleImageView ivHead = rootView.findViewById(R.id.iv_head);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(R.id.iv_logo);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_rwm;
      ImageView ivRwm = rootView.findViewById(R.id.iv_rwm);
      if (ivRwm == null) {
        break missingId;
      }

      id = R.id.ly_copy;
      LinearLayout lyCopy = rootView.findViewById(R.id.ly_copy);
      if (lyCopy == null) {
        break missingId;
      }

      id = R.id.ly_pic;
      LinearLayout lyPic = rootView.findViewById(R.id.ly_pic);
      if (lyPic == null) {
        break missingId;
      }

      id = R.id.ly_switch;
      LinearLayout lySwitch = rootView.findViewById(R.id.ly_switch);
      if (lySwitch == null) {
        break missingId;
      }

      id = R.id.share_pic_wx;
      TextView sharePicWx = rootView.findViewById(R.id.share_pic_wx);
      if (sharePicWx == null) {
        break missingId;
      }

      id = R.id.switch_background;
      TextView switchBackground = rootView.findViewById(R.id.switch_background);
      if (switchBackground == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Toolbar is cn.jaldavik.system.view.Toolbar, per the import. The view at R.id.toolbar must be
      // that class or a subclass for this assignment to succeed.
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      ImageView tvCopy = rootView.findViewById(R.id.tv_copy);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = rootView.findViewById(R.id.tv_number);
      if (tvNumber == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast; a LinearLayout or other root throws
      // ClassCastException after all sixteen lookups have passed.
      return new ShareFriendBinding((ScrollView) rootView, cl2, cl3, copyLinksFriends, ivHead,
          ivLogo, ivRwm, lyCopy, lyPic, lySwitch, sharePicWx, switchBackground, toolbar, tvContent,
          tvCopy, tvName, tvNumber);
    }
    // getResourceName expands the recorded ID into a full package:type/entry name, and throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
