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
 * Binds the main screen part menuPageOne (layout_main_menu_page_one).
 */
public final class LayoutMainMenuPageOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivOrientation;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final TextView tvFullScreen;

  @NonNull
  public final TextView tvOrientation;

  @NonNull
  public final TextView tvUserInfo;

  private LayoutMainMenuPageOneBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivForward, @NonNull ImageView ivFullScreen, @NonNull ImageView ivOrientation, @NonNull ImageView ivRefresh, @NonNull LinearLayout llUserInfo, @NonNull TextView tvFullScreen, @NonNull TextView tvOrientation, @NonNull TextView tvUserInfo) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivForward = ivForward;
    this.ivFullScreen = ivFullScreen;
    this.ivOrientation = ivOrientation;
    this.ivRefresh = ivRefresh;
    this.llUserInfo = llUserInfo;
    this.tvFullScreen = tvFullScreen;
    this.tvOrientation = tvOrientation;
    this.tvUserInfo = tvUserInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainMenuPageOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainMenuPageOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_menu_page_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainMenuPageOneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_menu_page_one_iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.main_menu_page_one_iv_forward;
      ImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }
      id = R.id.main_menu_page_one_iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }
      id = R.id.main_menu_page_one_iv_orientation;
      ImageView ivOrientation = ViewBindings.findChildViewById(rootView, id);
      if (ivOrientation == null) {
        break missingId;
      }
      id = R.id.main_menu_page_one_iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }
      id = R.id.main_menu_page_one_ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }
      id = R.id.main_menu_page_one_tv_full_screen;
      TextView tvFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvFullScreen == null) {
        break missingId;
      }
      id = R.id.main_menu_page_one_tv_orientation;
      TextView tvOrientation = ViewBindings.findChildViewById(rootView, id);
      if (tvOrientation == null) {
        break missingId;
      }
      id = R.id.main_menu_page_one_tv_user_info;
      TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }
      return new LayoutMainMenuPageOneBinding((LinearLayout) rootView, ivBack, ivForward, ivFullScreen, ivOrientation, ivRefresh, llUserInfo, tvFullScreen, tvOrientation, tvUserInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
