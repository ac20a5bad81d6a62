package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Views of R.layout.activity_bookmark_history.
 */
public final class ActivityBookmarkHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvFolder;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View vDarkMask;

  private ActivityBookmarkHistoryBinding(@NonNull FrameLayout rootView, @NonNull View statusBarView, @NonNull ImageView btnBack, @NonNull TabLayout tabLayout, @NonNull TextView tvFolder, @NonNull RelativeLayout rlSearch, @NonNull ViewPager2 viewPager, @NonNull View vDarkMask) {
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.btnBack = btnBack;
    this.tabLayout = tabLayout;
    this.tvFolder = tvFolder;
    this.rlSearch = rlSearch;
    this.viewPager = viewPager;
    this.vDarkMask = vDarkMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bookmark_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.status_bar_view;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.tv_folder;
      TextView tvFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvFolder == null) {
        break missingId;
      }
      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.v_dark_mask;
      View vDarkMask = ViewBindings.findChildViewById(rootView, id);
      if (vDarkMask == null) {
        break missingId;
      }
      return new ActivityBookmarkHistoryBinding((FrameLayout) rootView, statusBarView, btnBack, tabLayout, tvFolder, rlSearch, viewPager, vDarkMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
