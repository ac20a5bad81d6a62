package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Binds the main screen part menuPageTwo (layout_main_menu_page_two).
 */
public final class LayoutMainMenuPageTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAddToHome;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCleanMode;

  @NonNull
  public final ImageView ivDesktopMode;

  @NonNull
  public final ImageView ivFindInPage;

  @NonNull
  public final ImageView ivPlayerInject;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvCleanMode;

  @NonNull
  public final TextView tvDesktopMode;

  @NonNull
  public final TextView tvPlayerInject;

  private LayoutMainMenuPageTwoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAddToHome, @NonNull ImageView ivBack, @NonNull ImageView ivCleanMode, @NonNull ImageView ivDesktopMode, @NonNull ImageView ivFindInPage, @NonNull ImageView ivPlayerInject, @NonNull ImageView ivShare, @NonNull TextView tvBack, @NonNull TextView tvCleanMode, @NonNull TextView tvDesktopMode, @NonNull TextView tvPlayerInject) {
    this.rootView = rootView;
    this.ivAddToHome = ivAddToHome;
    this.ivBack = ivBack;
    this.ivCleanMode = ivCleanMode;
    this.ivDesktopMode = ivDesktopMode;
    this.ivFindInPage = ivFindInPage;
    this.ivPlayerInject = ivPlayerInject;
    this.ivShare = ivShare;
    this.tvBack = tvBack;
    this.tvCleanMode = tvCleanMode;
    this.tvDesktopMode = tvDesktopMode;
    this.tvPlayerInject = tvPlayerInject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainMenuPageTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainMenuPageTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_menu_page_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainMenuPageTwoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_menu_page_two_iv_add_to_home;
      ImageView ivAddToHome = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToHome == null) {
        break missingId;
      }
      id = R.id.main_menu_page_two_iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.main_menu_page_two_iv_clean_mode;
      ImageView ivCleanMode = ViewBindings.findChildViewById(rootView, id);
      if (ivCleanMode == null) {
        break missingId;
      }
      id = R.id.main_menu_page_two_iv_desktop_mode;
      ImageView ivDesktopMode = ViewBindings.findChildViewById(rootView, id);
      if (ivDesktopMode == null) {
        break missingId;
      }
      id = R.id.main_menu_page_two_iv_find_in_page;
      ImageView ivFindInPage = ViewBindings.findChildViewById(rootView, id);
      if (ivFindInPage == null) {
        break missingId;
      }
      id = R.id.main_menu_page_two_iv_player_inject;
      ImageView ivPlayerInject = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerInject == null) {
        break missingId;
      }
      id = R.id.main_menu_page_two_iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }
      id = R.id.main_menu_page_two_tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }
      id = R.id.main_menu_page_two_tv_clean_mode;
      TextView tvCleanMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanMode == null) {
        break missingId;
      }
      id = R.id.main_menu_page_two_tv_desktop_mode;
      TextView tvDesktopMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDesktopMode == null) {
        break missingId;
      }
      id = R.id.main_menu_page_two_tv_player_inject;
      TextView tvPlayerInject = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerInject == null) {
        break missingId;
      }
      return new LayoutMainMenuPageTwoBinding((LinearLayout) rootView, ivAddToHome, ivBack, ivCleanMode, ivDesktopMode, ivFindInPage, ivPlayerInject, ivShare, tvBack, tvCleanMode, tvDesktopMode, tvPlayerInject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
