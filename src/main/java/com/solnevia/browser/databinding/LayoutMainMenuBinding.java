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
 * Binds the main screen part mainMenu (layout_main_menu).
 */
public final class LayoutMainMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivBookmarks;

  @NonNull
  public final ImageView ivDesktop;

  @NonNull
  public final ImageView ivDevTools;

  @NonNull
  public final ImageView ivDownloads;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivNews;

  @NonNull
  public final ImageView ivPageMode;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivWeb;

  @NonNull
  public final LinearLayout layoutBookmarks;

  @NonNull
  public final LinearLayout layoutDesktop;

  @NonNull
  public final LinearLayout layoutDevTools;

  @NonNull
  public final LinearLayout layoutDownloads;

  @NonNull
  public final LinearLayout layoutMore;

  @NonNull
  public final LinearLayout layoutNews;

  @NonNull
  public final LinearLayout layoutPageMode;

  @NonNull
  public final LinearLayout layoutPremium;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutWeb;

  @NonNull
  public final TextView tvBookmarks;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDesktop;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvDevTools;

  @NonNull
  public final TextView tvDownloads;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvNews;

  @NonNull
  public final TextView tvPageMode;

  @NonNull
  public final TextView tvPremium;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeb;

  private LayoutMainMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull ImageView ivBookmarks, @NonNull ImageView ivDesktop, @NonNull ImageView ivDevTools, @NonNull ImageView ivDownloads, @NonNull ImageView ivMore, @NonNull ImageView ivNews, @NonNull ImageView ivPageMode, @NonNull ImageView ivPremium, @NonNull ImageView ivSearch, @NonNull ImageView ivWeb, @NonNull LinearLayout layoutBookmarks, @NonNull LinearLayout layoutDesktop, @NonNull LinearLayout layoutDevTools, @NonNull LinearLayout layoutDownloads, @NonNull LinearLayout layoutMore, @NonNull LinearLayout layoutNews, @NonNull LinearLayout layoutPageMode, @NonNull LinearLayout layoutPremium, @NonNull LinearLayout layoutSearch, @NonNull LinearLayout layoutWeb, @NonNull TextView tvBookmarks, @NonNull TextView tvDescription, @NonNull TextView tvDesktop, @NonNull TextView tvDetail, @NonNull TextView tvDevTools, @NonNull TextView tvDownloads, @NonNull TextView tvMore, @NonNull TextView tvNews, @NonNull TextView tvPageMode, @NonNull TextView tvPremium, @NonNull TextView tvSearch, @NonNull TextView tvTitle, @NonNull TextView tvWeb) {
    this.rootView = rootView;
    this.container = container;
    this.ivBookmarks = ivBookmarks;
    this.ivDesktop = ivDesktop;
    this.ivDevTools = ivDevTools;
    this.ivDownloads = ivDownloads;
    this.ivMore = ivMore;
    this.ivNews = ivNews;
    this.ivPageMode = ivPageMode;
    this.ivPremium = ivPremium;
    this.ivSearch = ivSearch;
    this.ivWeb = ivWeb;
    this.layoutBookmarks = layoutBookmarks;
    this.layoutDesktop = layoutDesktop;
    this.layoutDevTools = layoutDevTools;
    this.layoutDownloads = layoutDownloads;
    this.layoutMore = layoutMore;
    this.layoutNews = layoutNews;
    this.layoutPageMode = layoutPageMode;
    this.layoutPremium = layoutPremium;
    this.layoutSearch = layoutSearch;
    this.layoutWeb = layoutWeb;
    this.tvBookmarks = tvBookmarks;
    this.tvDescription = tvDescription;
    this.tvDesktop = tvDesktop;
    this.tvDetail = tvDetail;
    this.tvDevTools = tvDevTools;
    this.tvDownloads = tvDownloads;
    this.tvMore = tvMore;
    this.tvNews = tvNews;
    this.tvPageMode = tvPageMode;
    this.tvPremium = tvPremium;
    this.tvSearch = tvSearch;
    this.tvTitle = tvTitle;
    this.tvWeb = tvWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_menu_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.main_menu_iv_bookmarks;
      ImageView ivBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmarks == null) {
        break missingId;
      }
      id = R.id.main_menu_iv_desktop;
      ImageView ivDesktop = ViewBindings.findChildViewById(rootView, id);
      if (ivDesktop == null) {
        break missingId;
      }
      id = R.id.main_menu_iv_dev_tools;
      ImageView ivDevTools = ViewBindings.findChildViewById(rootView, id);
      if (ivDevTools == null) {
        break missingId;
      }
      id = R.id.main_menu_iv_downloads;
      ImageView ivDownloads = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloads == null) {
        break missingId;
      }
      id = R.id.main_menu_iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }
      id = R.id.main_menu_iv_news;
      ImageView ivNews = ViewBindings.findChildViewById(rootView, id);
      if (ivNews == null) {
        break missingId;
      }
      id = R.id.main_menu_iv_page_mode;
      ImageView ivPageMode = ViewBindings.findChildViewById(rootView, id);
      if (ivPageMode == null) {
        break missingId;
      }
      id = R.id.main_menu_iv_premium;
      ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }
      id = R.id.main_menu_iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }
      id = R.id.main_menu_iv_web;
      ImageView ivWeb = ViewBindings.findChildViewById(rootView, id);
      if (ivWeb == null) {
        break missingId;
      }
      id = R.id.main_menu_layout_bookmarks;
      LinearLayout layoutBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (layoutBookmarks == null) {
        break missingId;
      }
      id = R.id.main_menu_layout_desktop;
      LinearLayout layoutDesktop = ViewBindings.findChildViewById(rootView, id);
      if (layoutDesktop == null) {
        break missingId;
      }
      id = R.id.main_menu_layout_dev_tools;
      LinearLayout layoutDevTools = ViewBindings.findChildViewById(rootView, id);
      if (layoutDevTools == null) {
        break missingId;
      }
      id = R.id.main_menu_layout_downloads;
      LinearLayout layoutDownloads = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloads == null) {
        break missingId;
      }
      id = R.id.main_menu_layout_more;
      LinearLayout layoutMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMore == null) {
        break missingId;
      }
      id = R.id.main_menu_layout_news;
      LinearLayout layoutNews = ViewBindings.findChildViewById(rootView, id);
      if (layoutNews == null) {
        break missingId;
      }
      id = R.id.main_menu_layout_page_mode;
      LinearLayout layoutPageMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageMode == null) {
        break missingId;
      }
      id = R.id.main_menu_layout_premium;
      LinearLayout layoutPremium = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremium == null) {
        break missingId;
      }
      id = R.id.main_menu_layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }
      id = R.id.main_menu_layout_web;
      LinearLayout layoutWeb = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeb == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_bookmarks;
      TextView tvBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarks == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_desktop;
      TextView tvDesktop = ViewBindings.findChildViewById(rootView, id);
      if (tvDesktop == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_dev_tools;
      TextView tvDevTools = ViewBindings.findChildViewById(rootView, id);
      if (tvDevTools == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_downloads;
      TextView tvDownloads = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloads == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_news;
      TextView tvNews = ViewBindings.findChildViewById(rootView, id);
      if (tvNews == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_page_mode;
      TextView tvPageMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPageMode == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_premium;
      TextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.main_menu_tv_web;
      TextView tvWeb = ViewBindings.findChildViewById(rootView, id);
      if (tvWeb == null) {
        break missingId;
      }
      return new LayoutMainMenuBinding((LinearLayout) rootView, container, ivBookmarks, ivDesktop, ivDevTools, ivDownloads, ivMore, ivNews, ivPageMode, ivPremium, ivSearch, ivWeb, layoutBookmarks, layoutDesktop, layoutDevTools, layoutDownloads, layoutMore, layoutNews, layoutPageMode, layoutPremium, layoutSearch, layoutWeb, tvBookmarks, tvDescription, tvDesktop, tvDetail, tvDevTools, tvDownloads, tvMore, tvNews, tvPageMode, tvPremium, tvSearch, tvTitle, tvWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
