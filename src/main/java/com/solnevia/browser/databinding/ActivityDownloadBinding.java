package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solnevia.browser.R;

/**
 * Binds the download manager screen: title bar, search bar, category tabs and pages, the detail
 * and search panels that slide in over them, and the extract toast.
 */
public final class ActivityDownloadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final FrameLayout flDetail;

  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final LinearLayout llExtractToast;

  @NonNull
  public final TextView button;

  private ActivityDownloadBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView textView2, @NonNull ImageView ivSetting, @NonNull ImageView ivExit,
      @NonNull LinearLayout linearLayout2, @NonNull RecyclerView recyclerView,
      @NonNull ViewPager2 viewPager, @NonNull FrameLayout flDetail, @NonNull FrameLayout flSearch,
      @NonNull LinearLayout llExtractToast, @NonNull TextView button) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.textView2 = textView2;
    this.ivSetting = ivSetting;
    this.ivExit = ivExit;
    this.linearLayout2 = linearLayout2;
    this.recyclerView = recyclerView;
    this.viewPager = viewPager;
    this.flDetail = flDetail;
    this.flSearch = flSearch;
    this.llExtractToast = llExtractToast;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }
      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }
      id = R.id.iv_exit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }
      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.fl_detail;
      FrameLayout flDetail = ViewBindings.findChildViewById(rootView, id);
      if (flDetail == null) {
        break missingId;
      }
      id = R.id.fl_search;
      FrameLayout flSearch = ViewBindings.findChildViewById(rootView, id);
      if (flSearch == null) {
        break missingId;
      }
      id = R.id.ll_extract_toast;
      LinearLayout llExtractToast = ViewBindings.findChildViewById(rootView, id);
      if (llExtractToast == null) {
        break missingId;
      }
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      return new ActivityDownloadBinding((FrameLayout) rootView, ivBack, textView2, ivSetting,
          ivExit, linearLayout2, recyclerView, viewPager, flDetail, flSearch, llExtractToast,
          button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
