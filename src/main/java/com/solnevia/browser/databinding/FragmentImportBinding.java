/*
 * Gathers seven child views of a RelativeLayout-rooted layout, among them a TabLayout and a
 * ViewPager2, plus the root itself, into public final fields. bind looks them up by id in order,
 * reuses the root as bodyLayout, and either builds the instance or throws a NullPointerException
 * naming the first missing view.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class FragmentImportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout buttonBar;

  /**
   * Holds the root, not a child, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout bodyLayout;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; only bind creates instances, after every argument has passed its null check.
   */
  private FragmentImportBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconView,
      @NonNull RelativeLayout headerLayout, @NonNull LinearLayout buttonBar,
      @NonNull RelativeLayout bodyLayout, @NonNull RelativeLayout emptyLayout,
      @NonNull TabLayout tabLayout, @NonNull TextView titleText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.headerLayout = headerLayout;
    this.buttonBar = buttonBar;
    this.bodyLayout = bodyLayout;
    this.emptyLayout = emptyLayout;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Throws rather than returning null, so a returned binding always has all fields set.
   */
  @NonNull
  public static FragmentImportBinding bind(@NonNull View rootView) {
    // Keeps the id of the last attempted lookup so the error path can name the one that failed.
    int id;
    missingId: {
      id = 2131362604;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362917;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131362965;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      // The root is cast between lookups, so a root that is not a RelativeLayout passes the first
      // three lookups and then fails with ClassCastException instead of the missing-view message.
      RelativeLayout bodyLayout = (RelativeLayout) rootView;

      id = 2131363597;
      RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = 2131363778;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131364105;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364320;
      // Last lookup: if every earlier view exists but this one is null, the message names this
      // id's resource.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentImportBinding((RelativeLayout) rootView, iconView, headerLayout,
          buttonBar, bodyLayout, emptyLayout, tabLayout, titleText, viewPager);
    }
    // Only reachable through a break, with id holding the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
