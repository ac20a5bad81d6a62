/*
 * Binds the views of the download-setting layout to typed final fields, so callers reach them
 * directly instead of through repeated id lookups. The inflate overloads build the tree from
 * R.layout.activity_download_setting, attach it to a parent only when asked, and hand the root to
 * bind. bind looks up ten children in a fixed order. It either returns a complete binding or
 * throws with the name of the first absent id, and getRoot returns the root LinearLayout.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Every field is final and set once by the private constructor, so a binding keeps pointing at the
 * views it was created with.
 */
public final class ActivityDownloadSettingBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to LinearLayout there, so a layout whose root has another
   * type fails with ClassCastException when the binding is built.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final LinearLayout fourthLayout;

  @NonNull
  public final SwitchCompat toggleSwitch;

  /**
   * Holds a nested binding, not a view: bind wraps the child found under R.id.toolbar_binding, and
   * callers reach the toolbar's contents through this object.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarBinding;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  /**
   * Private, so only bind creates an instance, after every lookup has succeeded. It stores the
   * references unchecked, and several parameters share a type, so a swapped argument in bind would
   * still compile.
   */
  private ActivityDownloadSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull LinearLayout thirdLayout, @NonNull LinearLayout fourthLayout,
      @NonNull SwitchCompat toggleSwitch, @NonNull LayoutToolbarBinding toolbarBinding,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
    this.toggleSwitch = toggleSwitch;
    this.toolbarBinding = toolbarBinding;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, and parent only lets the inflater build the root's
    // layout params. Any attach is done by hand below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_download_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadSettingBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block with its id.
    int id;
    // If the switch is absent, for example, id still holds R.id.toggle_switch when the break lands
    // on the throw.
    missingId: {
      id = R.id.firstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.thirdLayout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.fourthLayout;
      LinearLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.toggle_switch;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar_binding;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      LayoutToolbarBinding bindingToolbarBinding = LayoutToolbarBinding.bind(toolbarBinding);

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // The root cast runs only after all ten lookups have succeeded.
      return new ActivityDownloadSettingBinding((LinearLayout) rootView, firstLayout, secondLayout,
          thirdLayout, fourthLayout, toggleSwitch, bindingToolbarBinding, firstText, secondText,
          thirdText, fourthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example "com.solnevia.browser:id/first_text",
    // so the absent view can be found from a crash log.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
