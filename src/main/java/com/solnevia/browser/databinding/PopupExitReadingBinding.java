/*
 * Binds the exit-reading popup, a LinearLayout root with left and right buttons, a title, a
 * message and a divider. bind fetches the five children beneath the root in that order. The first
 * one missing ends the search with a NullPointerException naming its resource ID; otherwise the
 * root is cast and all views go to the private constructor.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupExitReadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton leftButton;

  @NonNull
  public final AppCompatButton rightButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  /**
   * Typed as plain View, so any widget at the divider ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  private PopupExitReadingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton leftButton, @NonNull AppCompatButton rightButton,
      @NonNull TextView titleText, @NonNull TextView messageText, @NonNull View divider) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupExitReadingBinding bind(@NonNull View view) {
    int id;
    // Example: if exitTitleText is missing, both buttons are found, id becomes R.id.exitTitleText,
    // the break skips messageText and divider, and the exception names exitTitleText.
    missingId: {
      id = R.id.leftButton;
      AppCompatButton leftButton = ViewBindings.findChildViewById(view, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      AppCompatButton rightButton = ViewBindings.findChildViewById(view, id);
      if (rightButton == null) {
        break missingId;
      }

      // The title is looked up by exitTitleText, while the field is named titleText.
      id = R.id.exitTitleText;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(view, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(view, id);
      if (divider == null) {
        break missingId;
      }

      // The root cast comes after all five lookups; a root of another type throws
      // ClassCastException here.
      return new PopupExitReadingBinding((LinearLayout) view, leftButton, rightButton, titleText,
          messageText, divider);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
