/*
 * Binds an authentication dialog layout: a LinearLayout root with two buttons, username and
 * password inputs, a title, a message, an input container and two plain View children. bind uses
 * the root itself as the container, then resolves the nine children by id in a fixed order. It
 * gives up at the first absent one and throws a NullPointerException naming its resource. When all
 * are found, they go with the root to the private constructor, and callers reach the inputs
 * through public final fields that never change after bind.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAuthAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  /**
   * Same object as the root; it comes from casting the root, not from a child lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText usernameInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View separator;

  private LayoutAuthAlertBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull LinearLayout container, @NonNull EditText usernameInput,
      @NonNull EditText passwordInput, @NonNull View divider,
      @NonNull LinearLayout inputContainer, @NonNull TextView titleText,
      @NonNull TextView messageText, @NonNull View separator) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.container = container;
    this.usernameInput = usernameInput;
    this.passwordInput = passwordInput;
    this.divider = divider;
    this.inputContainer = inputContainer;
    this.titleText = titleText;
    this.messageText = messageText;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAuthAlertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is overwritten before each lookup, so the message names the first absent child in this
      // sequence. For example, with both inputs missing, only the username input's id is reported.
      id = 2131361818;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131361819;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a LinearLayout throws ClassCastException
      // here only if both buttons were found; if a button is missing, that is reported first.
      LinearLayout container = (LinearLayout) rootView;

      id = 2131362392;
      EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = 2131362393;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = 2131362527;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The lookup result is cast to the declared LinearLayout. A view with this id but of another
      // type would fail with ClassCastException rather than the missing-view error.
      id = 2131362900;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = 2131363906;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363907;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131364290;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new LayoutAuthAlertBinding((LinearLayout) rootView, firstButton, secondButton,
          container, usernameInput, passwordInput, divider, inputContainer, titleText, messageText,
          separator);
    }
    // Reached only through a break, so id always holds the value of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
