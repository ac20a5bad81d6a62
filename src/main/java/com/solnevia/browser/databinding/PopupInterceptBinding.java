/*
 * Binds a popup with two buttons, a checkbox and a message text under a LinearLayout root,
 * exposing each through one public final field. bind either fills all four or throws, so code
 * holding an instance can read every field without null checks.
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

public final class PopupInterceptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final CheckBox interceptCheckBox;

  @NonNull
  public final TextView messageText;

  private PopupInterceptBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull CheckBox interceptCheckBox, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.interceptCheckBox = interceptCheckBox;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupInterceptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362100;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131362101;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131362193;
      CheckBox interceptCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (interceptCheckBox == null) {
        break missingId;
      }

      id = 2131364263;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. All children may exist, yet a different root type
      // would still throw ClassCastException here.
      return new PopupInterceptBinding((LinearLayout) rootView, firstButton, secondButton,
          interceptCheckBox, messageText);
    }
    // The id passed here comes from the last assignment before the break, so it always refers to
    // the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
