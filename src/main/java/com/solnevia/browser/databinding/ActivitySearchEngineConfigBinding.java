/*
 * Holds typed references to a RelativeLayout-rooted layout containing an icon, two LinearLayout
 * sections, a RecyclerView, a SwitchButton, an included toolbar and two text views. inflate
 * creates the view tree and hands it to bind, and bind may also be applied to a tree created
 * elsewhere. bind resolves the eight children in a fixed order, binding the toolbar through
 * LayoutToolbarBinding, and throws a NullPointerException naming the first absent child, so a
 * returned instance has every field set.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

public final class ActivitySearchEngineConfigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout firstSection;

  @NonNull
  public final LinearLayout secondSection;

  /**
   * Only the RecyclerView itself is held; its adapter and layout manager are not set by this
   * class.
   */
  @NonNull
  public final RecyclerView listView;

  /**
   * A SwitchButton from an outside library; bind requires the view under its id to be that type,
   * otherwise the assignment throws a ClassCastException.
   */
  @NonNull
  public final SwitchButton enableSwitch;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  private ActivitySearchEngineConfigBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconView, @NonNull LinearLayout firstSection,
      @NonNull LinearLayout secondSection, @NonNull RecyclerView listView,
      @NonNull SwitchButton enableSwitch, @NonNull LayoutToolbarBinding toolbar,
      @NonNull TextView titleText, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.listView = listView;
    this.enableSwitch = enableSwitch;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchEngineConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchEngineConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root, the view bind works from; parent
    // only informs layout params before the optional addView.
    View root = inflater.inflate(2131558494, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchEngineConfigBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = 2131362718;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362874;
      LinearLayout firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = 2131362896;
      LinearLayout secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = 2131363279;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131363766;
      SwitchButton enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      // The same toolbar id is used by the other bindings in this package, so each finds its
      // included toolbar the same way and binds it with LayoutToolbarBinding.
      id = 2131363834;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = 2131364019;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364119;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast ties this binding to a RelativeLayout root; passing the root of a different
      // layout to bind fails here if the lookups happen to succeed.
      return new ActivitySearchEngineConfigBinding((RelativeLayout) rootView, iconView,
          firstSection, secondSection, listView, enableSwitch, binding_toolbar, titleText,
          descriptionText);
    }
    // Example: if the switch is missing, the break leaves id at the switch's id, and the message
    // gives that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
