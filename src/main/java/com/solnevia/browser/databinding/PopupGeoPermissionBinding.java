/*
 * Binds a permission prompt with two buttons, a remember checkbox and a message text under a
 * LinearLayout root. Each view is stored under a descriptive name and again under a short alias,
 * and both names point to one object. tvCancel is the first button and tvConfirm the second.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupGeoPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final CheckBox rememberCheckBox;

  @NonNull
  public final TextView messageText;

  /**
   * The same views under the names the popup reads them by.
   */
  @NonNull
  public final AppCompatButton tvCancel;

  @NonNull
  public final AppCompatButton tvConfirm;

  @NonNull
  public final CheckBox cbRemember;

  @NonNull
  public final TextView tvMessage;

  /**
   * Assigns the four views and then their aliases from the same parameters. There is no second
   * lookup, so the two names cannot refer to different widgets.
   */
  private PopupGeoPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull CheckBox rememberCheckBox, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.rememberCheckBox = rememberCheckBox;
    this.messageText = messageText;
    this.tvCancel = firstButton;
    this.tvConfirm = secondButton;
    this.cbRemember = rememberCheckBox;
    this.tvMessage = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupGeoPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // The checkbox is looked up before the message text. If both are absent, the exception names
      // the checkbox, because the break happens at the first null.
      id = 2131362158;
      CheckBox rememberCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberCheckBox == null) {
        break missingId;
      }

      id = 2131364241;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Only this return leaves bind normally; every break continues to the exception below.
      return new PopupGeoPermissionBinding((LinearLayout) rootView, firstButton, secondButton,
          rememberCheckBox, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
