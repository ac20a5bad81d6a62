package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Binding for activity_clear_data: one row and checkbox per kind of data, and the clear row.
 */
public final class ActivityClearDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlHistory;

  @NonNull
  public final CheckBox cbHistory;

  @NonNull
  public final RelativeLayout rlBrowseHistory;

  @NonNull
  public final CheckBox cbBrowseHistory;

  @NonNull
  public final RelativeLayout rlWebStorage;

  @NonNull
  public final CheckBox cbWebStorage;

  @NonNull
  public final RelativeLayout rlCookies;

  @NonNull
  public final CheckBox cbCookies;

  @NonNull
  public final RelativeLayout rlAppCache;

  @NonNull
  public final CheckBox cbAppCache;

  @NonNull
  public final RelativeLayout rlSearchHistory;

  @NonNull
  public final CheckBox cbSearchHistory;

  @NonNull
  public final RelativeLayout rlChapterHistory;

  @NonNull
  public final CheckBox cbChapterHistory;

  @NonNull
  public final RelativeLayout rlClear;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  private ActivityClearDataBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlHistory, @NonNull CheckBox cbHistory, @NonNull RelativeLayout rlBrowseHistory, @NonNull CheckBox cbBrowseHistory, @NonNull RelativeLayout rlWebStorage, @NonNull CheckBox cbWebStorage, @NonNull RelativeLayout rlCookies, @NonNull CheckBox cbCookies, @NonNull RelativeLayout rlAppCache, @NonNull CheckBox cbAppCache, @NonNull RelativeLayout rlSearchHistory, @NonNull CheckBox cbSearchHistory, @NonNull RelativeLayout rlChapterHistory, @NonNull CheckBox cbChapterHistory, @NonNull RelativeLayout rlClear,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.rlHistory = rlHistory;
    this.cbHistory = cbHistory;
    this.rlBrowseHistory = rlBrowseHistory;
    this.cbBrowseHistory = cbBrowseHistory;
    this.rlWebStorage = rlWebStorage;
    this.cbWebStorage = cbWebStorage;
    this.rlCookies = rlCookies;
    this.cbCookies = cbCookies;
    this.rlAppCache = rlAppCache;
    this.cbAppCache = cbAppCache;
    this.rlSearchHistory = rlSearchHistory;
    this.cbSearchHistory = cbSearchHistory;
    this.rlChapterHistory = rlChapterHistory;
    this.cbChapterHistory = cbChapterHistory;
    this.rlClear = rlClear;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClearDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClearDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clear_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClearDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_history;
      RelativeLayout rlHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlHistory == null) {
        break missingId;
      }

      id = R.id.cb_history;
      CheckBox cbHistory = ViewBindings.findChildViewById(rootView, id);
      if (cbHistory == null) {
        break missingId;
      }

      id = R.id.rl_browse_history;
      RelativeLayout rlBrowseHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlBrowseHistory == null) {
        break missingId;
      }

      id = R.id.cb_browse_history;
      CheckBox cbBrowseHistory = ViewBindings.findChildViewById(rootView, id);
      if (cbBrowseHistory == null) {
        break missingId;
      }

      id = R.id.rl_web_storage;
      RelativeLayout rlWebStorage = ViewBindings.findChildViewById(rootView, id);
      if (rlWebStorage == null) {
        break missingId;
      }

      id = R.id.cb_web_storage;
      CheckBox cbWebStorage = ViewBindings.findChildViewById(rootView, id);
      if (cbWebStorage == null) {
        break missingId;
      }

      id = R.id.rl_cookies;
      RelativeLayout rlCookies = ViewBindings.findChildViewById(rootView, id);
      if (rlCookies == null) {
        break missingId;
      }

      id = R.id.cb_cookies;
      CheckBox cbCookies = ViewBindings.findChildViewById(rootView, id);
      if (cbCookies == null) {
        break missingId;
      }

      id = R.id.rl_app_cache;
      RelativeLayout rlAppCache = ViewBindings.findChildViewById(rootView, id);
      if (rlAppCache == null) {
        break missingId;
      }

      id = R.id.cb_app_cache;
      CheckBox cbAppCache = ViewBindings.findChildViewById(rootView, id);
      if (cbAppCache == null) {
        break missingId;
      }

      id = R.id.rl_search_history;
      RelativeLayout rlSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchHistory == null) {
        break missingId;
      }

      id = R.id.cb_search_history;
      CheckBox cbSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (cbSearchHistory == null) {
        break missingId;
      }

      id = R.id.rl_chapter_history;
      RelativeLayout rlChapterHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlChapterHistory == null) {
        break missingId;
      }

      id = R.id.cb_chapter_history;
      CheckBox cbChapterHistory = ViewBindings.findChildViewById(rootView, id);
      if (cbChapterHistory == null) {
        break missingId;
      }

      id = R.id.rl_clear;
      RelativeLayout rlClear = ViewBindings.findChildViewById(rootView, id);
      if (rlClear == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      return new ActivityClearDataBinding((LinearLayout) rootView, rlHistory, cbHistory, rlBrowseHistory, cbBrowseHistory, rlWebStorage, cbWebStorage, rlCookies, cbCookies, rlAppCache, cbAppCache, rlSearchHistory, cbSearchHistory, rlChapterHistory, cbChapterHistory, rlClear, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
