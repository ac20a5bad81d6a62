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
 * Binds the main screen part toolsMenu (layout_main_tools_menu).
 */
public final class LayoutMainToolsMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivAddBookmark;

  @NonNull
  public final ImageView ivCleanMode;

  @NonNull
  public final ImageView ivColorFill;

  @NonNull
  public final ImageView ivDns;

  @NonNull
  public final ImageView ivEightBall;

  @NonNull
  public final ImageView ivFingerprint;

  @NonNull
  public final ImageView ivImages;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final ImageView ivPlayerInject;

  @NonNull
  public final ImageView ivUserAgent;

  @NonNull
  public final LinearLayout layoutAddBookmark;

  @NonNull
  public final LinearLayout layoutCleanMode;

  @NonNull
  public final LinearLayout layoutColorFill;

  @NonNull
  public final LinearLayout layoutDns;

  @NonNull
  public final LinearLayout layoutEightBall;

  @NonNull
  public final LinearLayout layoutFingerprint;

  @NonNull
  public final LinearLayout layoutImages;

  @NonNull
  public final LinearLayout layoutMap;

  @NonNull
  public final LinearLayout layoutPlayerInject;

  @NonNull
  public final LinearLayout layoutUserAgent;

  @NonNull
  public final TextView tvAddBookmark;

  @NonNull
  public final TextView tvCleanMode;

  @NonNull
  public final TextView tvColorFill;

  @NonNull
  public final TextView tvDns;

  @NonNull
  public final TextView tvEightBall;

  @NonNull
  public final TextView tvFingerprint;

  @NonNull
  public final TextView tvImages;

  @NonNull
  public final TextView tvMap;

  @NonNull
  public final TextView tvPlayerInject;

  @NonNull
  public final TextView tvUserAgent;

  private LayoutMainToolsMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull ImageView ivAddBookmark, @NonNull ImageView ivCleanMode, @NonNull ImageView ivColorFill, @NonNull ImageView ivDns, @NonNull ImageView ivEightBall, @NonNull ImageView ivFingerprint, @NonNull ImageView ivImages, @NonNull ImageView ivMap, @NonNull ImageView ivPlayerInject, @NonNull ImageView ivUserAgent, @NonNull LinearLayout layoutAddBookmark, @NonNull LinearLayout layoutCleanMode, @NonNull LinearLayout layoutColorFill, @NonNull LinearLayout layoutDns, @NonNull LinearLayout layoutEightBall, @NonNull LinearLayout layoutFingerprint, @NonNull LinearLayout layoutImages, @NonNull LinearLayout layoutMap, @NonNull LinearLayout layoutPlayerInject, @NonNull LinearLayout layoutUserAgent, @NonNull TextView tvAddBookmark, @NonNull TextView tvCleanMode, @NonNull TextView tvColorFill, @NonNull TextView tvDns, @NonNull TextView tvEightBall, @NonNull TextView tvFingerprint, @NonNull TextView tvImages, @NonNull TextView tvMap, @NonNull TextView tvPlayerInject, @NonNull TextView tvUserAgent) {
    this.rootView = rootView;
    this.container = container;
    this.ivAddBookmark = ivAddBookmark;
    this.ivCleanMode = ivCleanMode;
    this.ivColorFill = ivColorFill;
    this.ivDns = ivDns;
    this.ivEightBall = ivEightBall;
    this.ivFingerprint = ivFingerprint;
    this.ivImages = ivImages;
    this.ivMap = ivMap;
    this.ivPlayerInject = ivPlayerInject;
    this.ivUserAgent = ivUserAgent;
    this.layoutAddBookmark = layoutAddBookmark;
    this.layoutCleanMode = layoutCleanMode;
    this.layoutColorFill = layoutColorFill;
    this.layoutDns = layoutDns;
    this.layoutEightBall = layoutEightBall;
    this.layoutFingerprint = layoutFingerprint;
    this.layoutImages = layoutImages;
    this.layoutMap = layoutMap;
    this.layoutPlayerInject = layoutPlayerInject;
    this.layoutUserAgent = layoutUserAgent;
    this.tvAddBookmark = tvAddBookmark;
    this.tvCleanMode = tvCleanMode;
    this.tvColorFill = tvColorFill;
    this.tvDns = tvDns;
    this.tvEightBall = tvEightBall;
    this.tvFingerprint = tvFingerprint;
    this.tvImages = tvImages;
    this.tvMap = tvMap;
    this.tvPlayerInject = tvPlayerInject;
    this.tvUserAgent = tvUserAgent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainToolsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainToolsMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_tools_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainToolsMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_tools_menu_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_iv_add_bookmark;
      ImageView ivAddBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivAddBookmark == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_iv_clean_mode;
      ImageView ivCleanMode = ViewBindings.findChildViewById(rootView, id);
      if (ivCleanMode == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_iv_color_fill;
      ImageView ivColorFill = ViewBindings.findChildViewById(rootView, id);
      if (ivColorFill == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_iv_dns;
      ImageView ivDns = ViewBindings.findChildViewById(rootView, id);
      if (ivDns == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_iv_eight_ball;
      ImageView ivEightBall = ViewBindings.findChildViewById(rootView, id);
      if (ivEightBall == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_iv_fingerprint;
      ImageView ivFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (ivFingerprint == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_iv_images;
      ImageView ivImages = ViewBindings.findChildViewById(rootView, id);
      if (ivImages == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_iv_map;
      ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_iv_player_inject;
      ImageView ivPlayerInject = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerInject == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_iv_user_agent;
      ImageView ivUserAgent = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAgent == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_layout_add_bookmark;
      LinearLayout layoutAddBookmark = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddBookmark == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_layout_clean_mode;
      LinearLayout layoutCleanMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCleanMode == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_layout_color_fill;
      LinearLayout layoutColorFill = ViewBindings.findChildViewById(rootView, id);
      if (layoutColorFill == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_layout_dns;
      LinearLayout layoutDns = ViewBindings.findChildViewById(rootView, id);
      if (layoutDns == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_layout_eight_ball;
      LinearLayout layoutEightBall = ViewBindings.findChildViewById(rootView, id);
      if (layoutEightBall == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_layout_fingerprint;
      LinearLayout layoutFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (layoutFingerprint == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_layout_images;
      LinearLayout layoutImages = ViewBindings.findChildViewById(rootView, id);
      if (layoutImages == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_layout_map;
      LinearLayout layoutMap = ViewBindings.findChildViewById(rootView, id);
      if (layoutMap == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_layout_player_inject;
      LinearLayout layoutPlayerInject = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayerInject == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_layout_user_agent;
      LinearLayout layoutUserAgent = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserAgent == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_tv_add_bookmark;
      TextView tvAddBookmark = ViewBindings.findChildViewById(rootView, id);
      if (tvAddBookmark == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_tv_clean_mode;
      TextView tvCleanMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanMode == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_tv_color_fill;
      TextView tvColorFill = ViewBindings.findChildViewById(rootView, id);
      if (tvColorFill == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_tv_dns;
      TextView tvDns = ViewBindings.findChildViewById(rootView, id);
      if (tvDns == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_tv_eight_ball;
      TextView tvEightBall = ViewBindings.findChildViewById(rootView, id);
      if (tvEightBall == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_tv_fingerprint;
      TextView tvFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (tvFingerprint == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_tv_images;
      TextView tvImages = ViewBindings.findChildViewById(rootView, id);
      if (tvImages == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_tv_map;
      TextView tvMap = ViewBindings.findChildViewById(rootView, id);
      if (tvMap == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_tv_player_inject;
      TextView tvPlayerInject = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerInject == null) {
        break missingId;
      }
      id = R.id.main_tools_menu_tv_user_agent;
      TextView tvUserAgent = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgent == null) {
        break missingId;
      }
      return new LayoutMainToolsMenuBinding((LinearLayout) rootView, container, ivAddBookmark, ivCleanMode, ivColorFill, ivDns, ivEightBall, ivFingerprint, ivImages, ivMap, ivPlayerInject, ivUserAgent, layoutAddBookmark, layoutCleanMode, layoutColorFill, layoutDns, layoutEightBall, layoutFingerprint, layoutImages, layoutMap, layoutPlayerInject, layoutUserAgent, tvAddBookmark, tvCleanMode, tvColorFill, tvDns, tvEightBall, tvFingerprint, tvImages, tvMap, tvPlayerInject, tvUserAgent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
