/*
 * Binds the download-request popup layout, a LinearLayout holding an icon, an arrow, a progress
 * container and three text views for title, size and status. bind resolves the six children
 * beneath the root in order. It throws a NullPointerException naming the first missing ID, or else
 * hands all six to the private constructor. The constructor also stores titleText and sizeText a
 * second time under alias fields, so code using either name reaches one view.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupDownloadRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final RelativeLayout progressContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView statusText;

  /**
   * The same views under the names the popup reads them by.
   */
  @NonNull
  public final TextView fileNameText;

  /**
   * Same object as sizeText, so setting text through fileSizeText changes what sizeText.getText
   * returns.
   */
  @NonNull
  public final TextView fileSizeText;

  private PopupDownloadRequestBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconView, @NonNull ImageView arrowIcon,
      @NonNull RelativeLayout progressContainer, @NonNull TextView titleText,
      @NonNull TextView sizeText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.arrowIcon = arrowIcon;
    this.progressContainer = progressContainer;
    this.titleText = titleText;
    this.sizeText = sizeText;
    this.statusText = statusText;
    // The aliases are copied from the constructor parameters, not looked up again, so they cannot
    // point at different views than the originals; statusText has no alias.
    this.fileNameText = titleText;
    this.fileSizeText = sizeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDownloadRequestBinding bind(@NonNull View view) {
    int id;
    // id is updated before each of the six lookups, so on a break it names the first child that
    // was not found and the rest go unchecked.
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(view, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(view, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.progress_container;
      RelativeLayout progressContainer = ViewBindings.findChildViewById(view, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.size_text;
      TextView sizeText = ViewBindings.findChildViewById(view, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(view, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child resolved; a different root type
      // throws ClassCastException here.
      return new PopupDownloadRequestBinding((LinearLayout) view, iconView, arrowIcon,
          progressContainer, titleText, sizeText, statusText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
