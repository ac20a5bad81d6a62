/*
 * Turns the activity_site_all_setting layout into typed references to its five RelativeLayout rows
 * and its toolbar. Both inflate overloads build the view tree and pass it to bind. bind resolves
 * each child by ID, wraps the toolbar view in a LayoutToolbarBinding and calls the private
 * constructor, so an instance exists only once every view was found. getRoot hands back the
 * top-level LinearLayout.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class ActivitySiteAllSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout firstItem;

  @NonNull
  public final RelativeLayout secondItem;

  @NonNull
  public final RelativeLayout thirdItem;

  @NonNull
  public final RelativeLayout fourthItem;

  @NonNull
  public final RelativeLayout fifthItem;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  private ActivitySiteAllSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout firstItem, @NonNull RelativeLayout secondItem,
      @NonNull RelativeLayout thirdItem, @NonNull RelativeLayout fourthItem,
      @NonNull RelativeLayout fifthItem, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.fourthItem = fourthItem;
    this.fifthItem = fifthItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteAllSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteAllSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. The parent only lends layout params, and attaching is done by hand, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_site_all_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteAllSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before every lookup, so after any break it still names the view that was
    // not found.
    missingId: {
      id = R.id.first_item;
      RelativeLayout firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.second_item;
      RelativeLayout secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }

      id = R.id.third_item;
      RelativeLayout thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }

      id = R.id.fourth_item;
      RelativeLayout fourthItem = ViewBindings.findChildViewById(rootView, id);
      if (fourthItem == null) {
        break missingId;
      }

      id = R.id.fifth_item;
      RelativeLayout fifthItem = ViewBindings.findChildViewById(rootView, id);
      if (fifthItem == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar child is fetched as a plain View and wrapped by LayoutToolbarBinding.bind into
      // a nested binding.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // rootView must be a LinearLayout; another root type makes this cast throw
      // ClassCastException even when all six children exist.
      return new ActivitySiteAllSettingBinding((LinearLayout) rootView, firstItem, secondItem,
          thirdItem, fourthItem, fifthItem, binding_toolbar);
    }
    // For example, with no fifth_item child the block exits holding R.id.fifth_item, and the
    // message ends with id/fifth_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
