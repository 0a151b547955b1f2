/*
 * Wraps the layout_custom_menu layout, whose root is an OptionItemView with no child views
 * exposed, so bind only checks the root for null and casts it.
 */
package cn.jaldavik.system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.jaldavik.system.R;

import me.kareluo.ui.OptionItemView;

public final class LayoutCustomMenuBinding implements ViewBinding {
  @NonNull
  private final OptionItemView rootView;

  private LayoutCustomMenuBinding(@NonNull OptionItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public OptionItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_custom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomMenuBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java: without this check a null root would be
    // stored, and getRoot would return null despite its @NonNull mark.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root of another type throws ClassCastException here.
    return new LayoutCustomMenuBinding((OptionItemView) rootView);
  }
}
