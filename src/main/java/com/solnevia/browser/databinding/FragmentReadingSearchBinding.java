package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.solnevia.browser.R;
import com.solnevia.browser.widgets.QuickEditText;

/**
 * Search over books, bookmarks and history: search bar, recent searches and results.
 */
public final class FragmentReadingSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final QuickEditText etSearch;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final RelativeLayout rlHistory;

  @NonNull
  public final ImageView ivHistoryIcon;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final ImageView ivClearHistory;

  @NonNull
  public final ScrollView svHistory;

  @NonNull
  public final FlexboxLayout flexHistory;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final RelativeLayout rlResult;

  @NonNull
  public final ImageView ivResultIcon;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final RecyclerView recyclerResult;

  @NonNull
  public final LinearLayout llResultEmpty;

  private FragmentReadingSearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutContainer, @NonNull FrameLayout btnBack, @NonNull ImageView ivSearch, @NonNull QuickEditText etSearch, @NonNull ImageView btnClear, @NonNull RelativeLayout rlHistory, @NonNull ImageView ivHistoryIcon, @NonNull TextView tvHistoryTitle, @NonNull ImageView ivClearHistory, @NonNull ScrollView svHistory, @NonNull FlexboxLayout flexHistory, @NonNull LinearLayout llEmpty, @NonNull TextView tvEmpty, @NonNull RelativeLayout rlResult, @NonNull ImageView ivResultIcon, @NonNull TextView tvResultTitle, @NonNull RecyclerView recyclerResult, @NonNull LinearLayout llResultEmpty) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.btnBack = btnBack;
    this.ivSearch = ivSearch;
    this.etSearch = etSearch;
    this.btnClear = btnClear;
    this.rlHistory = rlHistory;
    this.ivHistoryIcon = ivHistoryIcon;
    this.tvHistoryTitle = tvHistoryTitle;
    this.ivClearHistory = ivClearHistory;
    this.svHistory = svHistory;
    this.flexHistory = flexHistory;
    this.llEmpty = llEmpty;
    this.tvEmpty = tvEmpty;
    this.rlResult = rlResult;
    this.ivResultIcon = ivResultIcon;
    this.tvResultTitle = tvResultTitle;
    this.recyclerResult = recyclerResult;
    this.llResultEmpty = llResultEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }
      id = R.id.et_search;
      QuickEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }
      id = R.id.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }
      id = R.id.rl_history;
      RelativeLayout rlHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlHistory == null) {
        break missingId;
      }
      id = R.id.iv_history_icon;
      ImageView ivHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryIcon == null) {
        break missingId;
      }
      id = R.id.tv_history_title;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }
      id = R.id.iv_clear_history;
      ImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }
      id = R.id.sv_history;
      ScrollView svHistory = ViewBindings.findChildViewById(rootView, id);
      if (svHistory == null) {
        break missingId;
      }
      id = R.id.flex_history;
      FlexboxLayout flexHistory = ViewBindings.findChildViewById(rootView, id);
      if (flexHistory == null) {
        break missingId;
      }
      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }
      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }
      id = R.id.rl_result;
      RelativeLayout rlResult = ViewBindings.findChildViewById(rootView, id);
      if (rlResult == null) {
        break missingId;
      }
      id = R.id.iv_result_icon;
      ImageView ivResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivResultIcon == null) {
        break missingId;
      }
      id = R.id.tv_result_title;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }
      id = R.id.recycler_result;
      RecyclerView recyclerResult = ViewBindings.findChildViewById(rootView, id);
      if (recyclerResult == null) {
        break missingId;
      }
      id = R.id.ll_result_empty;
      LinearLayout llResultEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llResultEmpty == null) {
        break missingId;
      }
      return new FragmentReadingSearchBinding((LinearLayout) rootView, (LinearLayout) rootView, btnBack, ivSearch, etSearch, btnClear, rlHistory, ivHistoryIcon, tvHistoryTitle, ivClearHistory, svHistory, flexHistory, llEmpty, tvEmpty, rlResult, ivResultIcon, tvResultTitle, recyclerResult, llResultEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
