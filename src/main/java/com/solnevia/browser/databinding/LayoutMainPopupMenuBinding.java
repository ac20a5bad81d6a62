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
 * Binds the main screen part menu (layout_main_popup_menu).
 */
public final class LayoutMainPopupMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addTo;

  @NonNull
  public final LinearLayout avatar;

  @NonNull
  public final LinearLayout dayNight;

  @NonNull
  public final LinearLayout downloads;

  @NonNull
  public final LinearLayout extend;

  @NonNull
  public final LinearLayout folder;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final LinearLayout incognito;

  @NonNull
  public final LinearLayout loginArea;

  @NonNull
  public final LinearLayout report;

  @NonNull
  public final LinearLayout settings;

  @NonNull
  public final LinearLayout sharePage;

  @NonNull
  public final LinearLayout sync;
  @NonNull
  public final ImageView ivAddToBookmark;
  @NonNull
  public final TextView tvAddToBookmark;
  @NonNull
  public final TextView tvSync;

  private LayoutMainPopupMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addTo, @NonNull LinearLayout avatar, @NonNull LinearLayout dayNight, @NonNull LinearLayout downloads, @NonNull LinearLayout extend, @NonNull LinearLayout folder, @NonNull LinearLayout history, @NonNull LinearLayout incognito, @NonNull LinearLayout loginArea, @NonNull LinearLayout report, @NonNull LinearLayout settings, @NonNull LinearLayout sharePage, @NonNull LinearLayout sync, @NonNull ImageView ivAddToBookmark, @NonNull TextView tvAddToBookmark, @NonNull TextView tvSync) {
    this.rootView = rootView;
    this.addTo = addTo;
    this.avatar = avatar;
    this.dayNight = dayNight;
    this.downloads = downloads;
    this.extend = extend;
    this.folder = folder;
    this.history = history;
    this.incognito = incognito;
    this.loginArea = loginArea;
    this.report = report;
    this.settings = settings;
    this.sharePage = sharePage;
    this.sync = sync;
    this.ivAddToBookmark = ivAddToBookmark;
    this.tvAddToBookmark = tvAddToBookmark;
    this.tvSync = tvSync;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainPopupMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainPopupMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_popup_menu_add_to;
      LinearLayout addTo = ViewBindings.findChildViewById(rootView, id);
      if (addTo == null) {
        break missingId;
      }
      id = R.id.main_popup_menu_avatar;
      LinearLayout avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      id = R.id.main_popup_menu_day_night;
      LinearLayout dayNight = ViewBindings.findChildViewById(rootView, id);
      if (dayNight == null) {
        break missingId;
      }
      id = R.id.main_popup_menu_downloads;
      LinearLayout downloads = ViewBindings.findChildViewById(rootView, id);
      if (downloads == null) {
        break missingId;
      }
      id = R.id.main_popup_menu_extend;
      LinearLayout extend = ViewBindings.findChildViewById(rootView, id);
      if (extend == null) {
        break missingId;
      }
      id = R.id.main_popup_menu_folder;
      LinearLayout folder = ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }
      id = R.id.main_popup_menu_history;
      LinearLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }
      id = R.id.main_popup_menu_incognito;
      LinearLayout incognito = ViewBindings.findChildViewById(rootView, id);
      if (incognito == null) {
        break missingId;
      }
      id = R.id.main_popup_menu_login_area;
      LinearLayout loginArea = ViewBindings.findChildViewById(rootView, id);
      if (loginArea == null) {
        break missingId;
      }
      id = R.id.main_popup_menu_report;
      LinearLayout report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }
      id = R.id.main_popup_menu_settings;
      LinearLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }
      id = R.id.main_popup_menu_share_page;
      LinearLayout sharePage = ViewBindings.findChildViewById(rootView, id);
      if (sharePage == null) {
        break missingId;
      }
      id = R.id.main_popup_menu_sync;
      LinearLayout sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }
      id = R.id.iv_add_to_bookmark;
      ImageView ivAddToBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToBookmark == null) {
        break missingId;
      }
      id = R.id.tv_add_to_bookmark;
      TextView tvAddToBookmark = ViewBindings.findChildViewById(rootView, id);
      if (tvAddToBookmark == null) {
        break missingId;
      }
      id = R.id.tv_sync;
      TextView tvSync = ViewBindings.findChildViewById(rootView, id);
      if (tvSync == null) {
        break missingId;
      }
      return new LayoutMainPopupMenuBinding((LinearLayout) rootView, addTo, avatar, dayNight, downloads, extend, folder, history, incognito, loginArea, report, settings, sharePage, sync, ivAddToBookmark, tvAddToBookmark, tvSync);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
