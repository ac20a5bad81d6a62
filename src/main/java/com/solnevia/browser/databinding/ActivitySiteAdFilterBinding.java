/*
 * Gives typed access to the row, the two SwitchButton views and the included toolbar of the
 * activity_site_ad_filter layout. inflate builds the tree and hands its root to bind. bind looks
 * up each id in turn, wraps the toolbar in LayoutToolbarBinding and passes all of them to the
 * private constructor. The first absent id aborts with a NullPointerException naming it.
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

import com.kyleduo.switchbutton.SwitchButton;
import com.solnevia.browser.R;

public final class ActivitySiteAdFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout filterRow;

  @NonNull
  public final SwitchButton enableSwitch;

  @NonNull
  public final SwitchButton whitelistSwitch;

  /**
   * Holds the nested binding of the toolbar section rather than the toolbar's view.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  private ActivitySiteAdFilterBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout filterRow, @NonNull SwitchButton enableSwitch,
      @NonNull SwitchButton whitelistSwitch, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.filterRow = filterRow;
    this.enableSwitch = enableSwitch;
    this.whitelistSwitch = whitelistSwitch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteAdFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteAdFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_site_ad_filter, parent, false);
    // parent must be non-null when attachToParent is true, because addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteAdFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break leaves the failing id behind for the error below. If
    // enable_switch is missing, for instance, the message names id/enable_switch and
    // whitelist_switch is never looked up.
    missingId: {
      id = R.id.filter_row;
      RelativeLayout filterRow = ViewBindings.findChildViewById(rootView, id);
      if (filterRow == null) {
        break missingId;
      }

      id = R.id.enable_switch;
      SwitchButton enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = R.id.whitelist_switch;
      SwitchButton whitelistSwitch = ViewBindings.findChildViewById(rootView, id);
      if (whitelistSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // rootView is cast to LinearLayout only after all four lookups, so a root of another class
      // fails here with ClassCastException rather than a missing-view error.
      return new ActivitySiteAdFilterBinding((LinearLayout) rootView, filterRow, enableSwitch,
          whitelistSwitch, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
