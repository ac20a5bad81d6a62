/*
 * Binds a bookmark-editing popup rooted in a LinearLayout: close and confirm texts, an icon image
 * and text, title and URL edit fields each with a clear image, and three rows each paired with a
 * checkbox. The inflate methods inflate the popup_add_bookmark layout, optionally add it to a
 * parent, and pass the root to bind. bind looks up the fourteen children in field order and builds
 * the binding only once all are found; the first missing id ends in a NullPointerException naming
 * it.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Binding for R.layout.popup_add_bookmark.
 */
public final class PopupAddBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvIcon;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivClearTitle;

  @NonNull
  public final EditText etUrl;

  @NonNull
  public final ImageView ivClearUrl;

  @NonNull
  public final LinearLayout llBookmark;

  @NonNull
  public final CheckBox cbBookmark;

  @NonNull
  public final LinearLayout llDesktop;

  @NonNull
  public final CheckBox cbDesktop;

  @NonNull
  public final LinearLayout llHomepage;

  @NonNull
  public final CheckBox cbHomepage;

  private PopupAddBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClose,
      @NonNull TextView btnConfirm,
      @NonNull ImageView ivIcon,
      @NonNull TextView tvIcon,
      @NonNull EditText etTitle,
      @NonNull ImageView ivClearTitle,
      @NonNull EditText etUrl,
      @NonNull ImageView ivClearUrl,
      @NonNull LinearLayout llBookmark,
      @NonNull CheckBox cbBookmark,
      @NonNull LinearLayout llDesktop,
      @NonNull CheckBox cbDesktop,
      @NonNull LinearLayout llHomepage,
      @NonNull CheckBox cbHomepage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.ivIcon = ivIcon;
    this.tvIcon = tvIcon;
    this.etTitle = etTitle;
    this.ivClearTitle = ivClearTitle;
    this.etUrl = etUrl;
    this.ivClearUrl = ivClearUrl;
    this.llBookmark = llBookmark;
    this.cbBookmark = cbBookmark;
    this.llDesktop = llDesktop;
    this.cbDesktop = cbDesktop;
    this.llHomepage = llHomepage;
    this.cbHomepage = cbHomepage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the layout_ attributes on the
    // root view are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; passing parent still lets the inflater build layout
    // params for the root from the parent's type, and the attach is done by hand below.
    View root = inflater.inflate(R.layout.popup_add_bookmark, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it; the root is
    // added before bind runs, so a bind that throws leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddBookmarkBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept so the error can name it.
    int id;
    missingId: {
      // The lookups follow field order, so with several children absent the message names the
      // first one in this sequence, starting with btn_close.
      id = R.id.btn_close;
      // The result is cast to the declared local type on assignment, so a view under btn_close
      // that is not a TextView throws ClassCastException here rather than breaking out.
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      TextView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.iv_clear_title;
      ImageView ivClearTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivClearTitle == null) {
        break missingId;
      }

      id = R.id.et_url;
      EditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.iv_clear_url;
      ImageView ivClearUrl = ViewBindings.findChildViewById(rootView, id);
      if (ivClearUrl == null) {
        break missingId;
      }

      // Each checkbox row is looked up separately from its checkbox, and both ids must be present.
      id = R.id.ll_bookmark;
      LinearLayout llBookmark = ViewBindings.findChildViewById(rootView, id);
      if (llBookmark == null) {
        break missingId;
      }

      id = R.id.cb_bookmark;
      CheckBox cbBookmark = ViewBindings.findChildViewById(rootView, id);
      if (cbBookmark == null) {
        break missingId;
      }

      id = R.id.ll_desktop;
      LinearLayout llDesktop = ViewBindings.findChildViewById(rootView, id);
      if (llDesktop == null) {
        break missingId;
      }

      id = R.id.cb_desktop;
      CheckBox cbDesktop = ViewBindings.findChildViewById(rootView, id);
      if (cbDesktop == null) {
        break missingId;
      }

      id = R.id.ll_homepage;
      LinearLayout llHomepage = ViewBindings.findChildViewById(rootView, id);
      if (llHomepage == null) {
        break missingId;
      }

      id = R.id.cb_homepage;
      CheckBox cbHomepage = ViewBindings.findChildViewById(rootView, id);
      if (cbHomepage == null) {
        break missingId;
      }

      // The LinearLayout cast of the root comes only at this point, after all fourteen lookups.
      return new PopupAddBookmarkBinding((LinearLayout) rootView, btnClose, btnConfirm, ivIcon, tvIcon, etTitle, ivClearTitle, etUrl, ivClearUrl, llBookmark, cbBookmark, llDesktop, cbDesktop, llHomepage, cbHomepage);
    }
    // id still holds the value from the failed step, and getResourceName converts it to the
    // package:type/entry form put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
