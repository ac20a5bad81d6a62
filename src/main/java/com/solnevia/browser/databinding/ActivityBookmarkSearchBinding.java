package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.solnevia.browser.widgets.QuickEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Binding for R.layout.activity_bookmark_search.
 */
public final class ActivityBookmarkSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final QuickEditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RelativeLayout rlHistory;

  @NonNull
  public final ImageView ivClearHistory;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View vDarkMask;

  private ActivityBookmarkSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBack,
      @NonNull QuickEditText etSearch,
      @NonNull ImageView ivClear,
      @NonNull TabLayout tabLayout,
      @NonNull RelativeLayout rlHistory,
      @NonNull ImageView ivClearHistory,
      @NonNull RecyclerView rvHistory,
      @NonNull ViewPager2 viewPager,
      @NonNull View vDarkMask) {
    this.rootView = rootView;
    this.llBack = llBack;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.tabLayout = tabLayout;
    this.rlHistory = rlHistory;
    this.ivClearHistory = ivClearHistory;
    this.rvHistory = rvHistory;
    this.viewPager = viewPager;
    this.vDarkMask = vDarkMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bookmark_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkSearchBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept so the error can name it.
    int id;
    missingId: {
      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.et_search;
      QuickEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.rl_history;
      RelativeLayout rlHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlHistory == null) {
        break missingId;
      }

      id = R.id.iv_clear_history;
      ImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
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

      return new ActivityBookmarkSearchBinding((LinearLayout) rootView, llBack, etSearch, ivClear, tabLayout, rlHistory, ivClearHistory, rvHistory, viewPager, vDarkMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
