/*
 * Turns the activity_site_setting layout into typed references: a settings container, one
 * RelativeLayout row, four SwitchButtons, a message TextView and the toolbar binding. inflate
 * builds the tree and defers to bind, which resolves the eight children in order and only then
 * calls the private constructor. The first absent child aborts with a NullPointerException naming
 * its ID. getRoot returns the top-level LinearLayout.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;
import com.solnevia.browser.R;

public final class ActivitySiteSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under ID setting_container, not list_container.
   */
  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RelativeLayout firstItem;

  @NonNull
  public final SwitchButton firstSwitch;

  @NonNull
  public final SwitchButton secondSwitch;

  @NonNull
  public final SwitchButton thirdSwitch;

  @NonNull
  public final SwitchButton fourthSwitch;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView messageText;

  private ActivitySiteSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listContainer, @NonNull RelativeLayout firstItem,
      @NonNull SwitchButton firstSwitch, @NonNull SwitchButton secondSwitch,
      @NonNull SwitchButton thirdSwitch, @NonNull SwitchButton fourthSwitch,
      @NonNull LayoutToolbarBinding toolbar, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.firstItem = firstItem;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
    this.fourthSwitch = fourthSwitch;
    this.toolbar = toolbar;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout root that bind expects, and parent
    // only provides layout params. addView needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_site_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // id is updated before every lookup, so the throw after this block always names the view that
    // was not found.
    missingId: {
      id = R.id.setting_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.setting_first_item;
      RelativeLayout firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.setting_first_switch;
      SwitchButton firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      // The switch fields map to IDs whose names differ from theirs: secondSwitch is the view with
      // ID first_switch, thirdSwitch the one with ID enable_switch, and firstSwitch uses
      // setting_first_switch. Edits to the layout must keep these IDs.
      id = R.id.first_switch;
      SwitchButton secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = R.id.enable_switch;
      SwitchButton thirdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitch == null) {
        break missingId;
      }

      id = R.id.fourth_switch;
      SwitchButton fourthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fourthSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is looked up as a plain View and wrapped by LayoutToolbarBinding.bind into a
      // nested binding.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.setting_message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Reached after all eight lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivitySiteSettingBinding((LinearLayout) rootView, listContainer, firstItem,
          firstSwitch, secondSwitch, thirdSwitch, fourthSwitch, binding_toolbar, messageText);
    }
    // Example: a layout lacking fourth_switch passes five checks, breaks at the sixth and reports
    // a name ending in id/fourth_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
