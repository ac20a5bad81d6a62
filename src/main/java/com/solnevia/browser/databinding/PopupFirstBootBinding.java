/*
 * Binds a popup with two buttons, a title, a message and a divider under a LinearLayout root. bind
 * resolves the five children in order, and the constructor also stores some views under alias
 * names. Unlike the delete and geo-permission popups, tvConfirm here is the first button and
 * tvCancel the second.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupFirstBootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View dividerView;

  /**
   * The same views under the names the popup reads them by.
   */
  @NonNull
  public final AppCompatButton tvConfirm;

  @NonNull
  public final AppCompatButton tvCancel;

  @NonNull
  public final TextView tvMessage;

  private PopupFirstBootBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull TextView titleText, @NonNull TextView messageText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.dividerView = dividerView;
    this.tvConfirm = firstButton;
    this.tvCancel = secondButton;
    this.tvMessage = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Five lookups run in sequence. A failure at the last step, the divider, still discards the four
   * views already found, because the constructor is reached only after every check passes.
   */
  @NonNull
  public static PopupFirstBootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362082;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131362083;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131364108;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364241;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // dividerView is assigned as a plain View, so a widget of any class with this id satisfies
      // the lookup without a ClassCastException.
      id = 2131364296;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new PopupFirstBootBinding((LinearLayout) rootView, firstButton, secondButton,
          titleText, messageText, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
