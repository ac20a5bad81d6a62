package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Binds a browser page: the tab pager, the download tip, and the bottom bar (back, forward, home, pages, menu).
 */
public final class FragmentPageNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final FrameLayout flTip;

  @NonNull
  public final LayoutDownloadTipBinding layoutDownloadTip;

  @NonNull
  public final ImageView ivBlur;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llForward;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final RelativeLayout rlPages;

  @NonNull
  public final ImageView ivPages;

  @NonNull
  public final TextView tvPageCount;

  @NonNull
  public final ImageView ivPrivate;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final ImageView ivMenu;

  private FragmentPageNewBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager, @NonNull FrameLayout flTip, @NonNull LayoutDownloadTipBinding layoutDownloadTip, @NonNull ImageView ivBlur, @NonNull LinearLayout bottomBar, @NonNull LinearLayout llBottom, @NonNull LinearLayout llBack, @NonNull ImageView ivBack, @NonNull LinearLayout llForward, @NonNull ImageView ivForward, @NonNull LinearLayout llHome, @NonNull ImageView ivHome, @NonNull RelativeLayout rlPages, @NonNull ImageView ivPages, @NonNull TextView tvPageCount, @NonNull ImageView ivPrivate, @NonNull LinearLayout llMenu, @NonNull ImageView ivMenu) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.flTip = flTip;
    this.layoutDownloadTip = layoutDownloadTip;
    this.ivBlur = ivBlur;
    this.bottomBar = bottomBar;
    this.llBottom = llBottom;
    this.llBack = llBack;
    this.ivBack = ivBack;
    this.llForward = llForward;
    this.ivForward = ivForward;
    this.llHome = llHome;
    this.ivHome = ivHome;
    this.rlPages = rlPages;
    this.ivPages = ivPages;
    this.tvPageCount = tvPageCount;
    this.ivPrivate = ivPrivate;
    this.llMenu = llMenu;
    this.ivMenu = ivMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_page_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.fl_tip;
      FrameLayout flTip = ViewBindings.findChildViewById(rootView, id);
      if (flTip == null) {
        break missingId;
      }
      id = R.id.layout_download_tip;
      View layoutDownloadTipView = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadTipView == null) {
        break missingId;
      }
      LayoutDownloadTipBinding layoutDownloadTip = LayoutDownloadTipBinding.bind(layoutDownloadTipView);
      id = R.id.iv_blur;
      ImageView ivBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur == null) {
        break missingId;
      }
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }
      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.ll_forward;
      LinearLayout llForward = ViewBindings.findChildViewById(rootView, id);
      if (llForward == null) {
        break missingId;
      }
      id = R.id.iv_forward;
      ImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }
      id = R.id.ll_home;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }
      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }
      id = R.id.rl_pages;
      RelativeLayout rlPages = ViewBindings.findChildViewById(rootView, id);
      if (rlPages == null) {
        break missingId;
      }
      id = R.id.iv_pages;
      ImageView ivPages = ViewBindings.findChildViewById(rootView, id);
      if (ivPages == null) {
        break missingId;
      }
      id = R.id.tv_page_count;
      TextView tvPageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCount == null) {
        break missingId;
      }
      id = R.id.iv_private;
      ImageView ivPrivate = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivate == null) {
        break missingId;
      }
      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }
      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }
      return new FragmentPageNewBinding((LinearLayout) rootView, viewPager, flTip, layoutDownloadTip, ivBlur, bottomBar, llBottom, llBack, ivBack, llForward, ivForward, llHome, ivHome, rlPages, ivPages, tvPageCount, ivPrivate, llMenu, ivMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
