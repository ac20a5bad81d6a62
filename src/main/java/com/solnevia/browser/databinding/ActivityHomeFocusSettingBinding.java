/*
 * Binds a settings screen rooted in a LinearLayout with two CheckBox views, two RelativeLayout
 * rows and a nested toolbar binding, following the same inflate-then-bind flow as
 * ActivityHomeBootSettingBinding.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityHomeFocusSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox firstCheckBox;

  @NonNull
  public final CheckBox secondCheckBox;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final LayoutToolbarBinding toolbarBinding;

  private ActivityHomeFocusSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox firstCheckBox, @NonNull CheckBox secondCheckBox,
      @NonNull RelativeLayout firstLayout, @NonNull RelativeLayout secondLayout,
      @NonNull LayoutToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeFocusSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeFocusSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558476, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeFocusSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in this order, so when several views are missing, the exception names only the
    // first one here.
    missingId: {
      id = 2131362206;
      CheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (firstCheckBox == null) {
        break missingId;
      }

      id = 2131362207;
      CheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (secondCheckBox == null) {
        break missingId;
      }

      id = 2131363402;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = 2131363503;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // Same id as the toolbar lookup in ActivityHomeBootSettingBinding, because resource ids are
      // shared across all of the app's layouts.
      id = 2131363834;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbarBinding = LayoutToolbarBinding.bind(toolbarBinding);

      // The root is cast to LinearLayout only after every lookup succeeds, so a wrong root type
      // surfaces as ClassCastException, not as a missing-view error.
      return new ActivityHomeFocusSettingBinding((LinearLayout) rootView, firstCheckBox,
          secondCheckBox, firstLayout, secondLayout, binding_toolbarBinding);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message, and
    // itself throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
