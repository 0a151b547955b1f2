/*
 * Ties the main screen layout to typed references for eighteen required views: a bottom tab
 * container, a content frame, and four tabs named Chat, Find, Mine and Park. Each tab has a
 * layout, an icon, a text and a badge view. bind checks every id in turn and builds the holder
 * only when all are found; otherwise it throws NullPointerException naming the first id that was
 * not found. Both inflate overloads build the tree from the layout and pass its root to bind, so
 * callers get the same guarantee either way.
 */
package cn.jaldavik.system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.jaldavik.system.R;

/**
 * Final, with only final fields, so the references cannot be reassigned after bind, though the
 * views themselves stay mutable.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot as ConstraintLayout, the type bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat bottomTabLayout;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Each tab has its own badge TextView apart from its text TextView, so the two can be changed
   * independently.
   */
  @NonNull
  public final TextView tabChatBadge;

  @NonNull
  public final ImageView tabChatIcon;

  @NonNull
  public final ConstraintLayout tabChatLayout;

  @NonNull
  public final TextView tabChatText;

  @NonNull
  public final TextView tabFindBadge;

  @NonNull
  public final ImageView tabFindIcon;

  @NonNull
  public final ConstraintLayout tabFindLayout;

  @NonNull
  public final TextView tabFindText;

  @NonNull
  public final TextView tabMineBadge;

  @NonNull
  public final ImageView tabMineIcon;

  @NonNull
  public final ConstraintLayout tabMineLayout;

  @NonNull
  public final TextView tabMineText;

  @NonNull
  public final TextView tabParkBadge;

  @NonNull
  public final ImageView tabParkIcon;

  @NonNull
  public final ConstraintLayout tabParkLayout;

  @NonNull
  public final TextView tabParkText;

  /**
   * Takes arguments in the same order as the fields are declared, and bind passes them in that
   * order. Adding a view therefore means changing the field list, this signature and the call in
   * bind together.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat bottomTabLayout, @NonNull FrameLayout frameLayout,
      @NonNull TextView tabChatBadge, @NonNull ImageView tabChatIcon,
      @NonNull ConstraintLayout tabChatLayout, @NonNull TextView tabChatText,
      @NonNull TextView tabFindBadge, @NonNull ImageView tabFindIcon,
      @NonNull ConstraintLayout tabFindLayout, @NonNull TextView tabFindText,
      @NonNull TextView tabMineBadge, @NonNull ImageView tabMineIcon,
      @NonNull ConstraintLayout tabMineLayout, @NonNull TextView tabMineText,
      @NonNull TextView tabParkBadge, @NonNull ImageView tabParkIcon,
      @NonNull ConstraintLayout tabParkLayout, @NonNull TextView tabParkText) {
    this.rootView = rootView;
    this.bottomTabLayout = bottomTabLayout;
    this.frameLayout = frameLayout;
    this.tabChatBadge = tabChatBadge;
    this.tabChatIcon = tabChatIcon;
    this.tabChatLayout = tabChatLayout;
    this.tabChatText = tabChatText;
    this.tabFindBadge = tabFindBadge;
    this.tabFindIcon = tabFindIcon;
    this.tabFindLayout = tabFindLayout;
    this.tabFindText = tabFindText;
    this.tabMineBadge = tabMineBadge;
    this.tabMineIcon = tabMineIcon;
    this.tabMineLayout = tabMineLayout;
    this.tabMineText = tabMineText;
    this.tabParkBadge = tabParkBadge;
    this.tabParkIcon = tabParkIcon;
    this.tabParkLayout = tabParkLayout;
    this.tabParkText = tabParkText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not create layout parameters for the root, so they
    // come from wherever the caller later adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root's layout parameters come from it. Attaching stays
    // false so the returned view is the root itself.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Within each tab the lookups run badge, icon, layout, text, and the tabs run Chat, Find,
      // Mine, Park. If both tabFindIcon and tabMineText were missing, the message would name only
      // tabFindIcon, the earlier check.
      id = R.id.bottomTabLayout;
      // findViewById searches the whole subtree under rootView, so a view nested inside a tab
      // layout is still found from the root.
      LinearLayoutCompat bottomTabLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (bottomTabLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.tabChatBadge;
      TextView tabChatBadge = (TextView) rootView.findViewById(id);
      if (tabChatBadge == null) {
        break missingId;
      }

      id = R.id.tabChatIcon;
      ImageView tabChatIcon = (ImageView) rootView.findViewById(id);
      if (tabChatIcon == null) {
        break missingId;
      }

      id = R.id.tabChatLayout;
      ConstraintLayout tabChatLayout = (ConstraintLayout) rootView.findViewById(id);
      if (tabChatLayout == null) {
        break missingId;
      }

      id = R.id.tabChatText;
      TextView tabChatText = (TextView) rootView.findViewById(id);
      if (tabChatText == null) {
        break missingId;
      }

      id = R.id.tabFindBadge;
      TextView tabFindBadge = (TextView) rootView.findViewById(id);
      if (tabFindBadge == null) {
        break missingId;
      }

      id = R.id.tabFindIcon;
      ImageView tabFindIcon = (ImageView) rootView.findViewById(id);
      if (tabFindIcon == null) {
        break missingId;
      }

      id = R.id.tabFindLayout;
      ConstraintLayout tabFindLayout = (ConstraintLayout) rootView.findViewById(id);
      if (tabFindLayout == null) {
        break missingId;
      }

      id = R.id.tabFindText;
      TextView tabFindText = (TextView) rootView.findViewById(id);
      if (tabFindText == null) {
        break missingId;
      }

      id = R.id.tabMineBadge;
      TextView tabMineBadge = (TextView) rootView.findViewById(id);
      if (tabMineBadge == null) {
        break missingId;
      }

      id = R.id.tabMineIcon;
      ImageView tabMineIcon = (ImageView) rootView.findViewById(id);
      if (tabMineIcon == null) {
        break missingId;
      }

      id = R.id.tabMineLayout;
      ConstraintLayout tabMineLayout = (ConstraintLayout) rootView.findViewById(id);
      if (tabMineLayout == null) {
        break missingId;
      }

      id = R.id.tabMineText;
      TextView tabMineText = (TextView) rootView.findViewById(id);
      if (tabMineText == null) {
        break missingId;
      }

      id = R.id.tabParkBadge;
      TextView tabParkBadge = (TextView) rootView.findViewById(id);
      if (tabParkBadge == null) {
        break missingId;
      }

      id = R.id.tabParkIcon;
      ImageView tabParkIcon = (ImageView) rootView.findViewById(id);
      if (tabParkIcon == null) {
        break missingId;
      }

      id = R.id.tabParkLayout;
      ConstraintLayout tabParkLayout = (ConstraintLayout) rootView.findViewById(id);
      if (tabParkLayout == null) {
        break missingId;
      }

      id = R.id.tabParkText;
      TextView tabParkText = (TextView) rootView.findViewById(id);
      if (tabParkText == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout assumes the layout's top element has that type.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomTabLayout, frameLayout,
          tabChatBadge, tabChatIcon, tabChatLayout, tabChatText, tabFindBadge, tabFindIcon,
          tabFindLayout, tabFindText, tabMineBadge, tabMineIcon, tabMineLayout, tabMineText,
          tabParkBadge, tabParkIcon, tabParkLayout, tabParkText);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
