/*
 * Binds a confirm-style popup with two buttons and a message text under a LinearLayout root, and
 * also keeps the buttons as tvCancel and tvConfirm. bind builds the object only once all three
 * views are found, so no field is null after construction.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupFileDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final TextView messageText;

  /**
   * The same views under the names the popup reads them by.
   */
  @NonNull
  public final AppCompatButton tvCancel;

  @NonNull
  public final AppCompatButton tvConfirm;

  private PopupFileDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.messageText = messageText;
    // tvCancel is the first button found and tvConfirm the second, following the lookup order in
    // bind.
    this.tvCancel = firstButton;
    this.tvConfirm = secondButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFileDeleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These two button ids are the same ones the extract and geo-permission popups look up. Each
      // search stays inside the given root, so equal ids in different layouts do not interfere.
      id = 2131361827;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131361828;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131363972;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new PopupFileDeleteBinding((LinearLayout) rootView, firstButton, secondButton,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
