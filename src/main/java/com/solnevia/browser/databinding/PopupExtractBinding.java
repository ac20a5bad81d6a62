/*
 * Holds typed references to a popup's two buttons and its message text, all taken from one
 * inflated view tree with a LinearLayout root. Callers pass that root to bind and then use the
 * widgets through the public final fields. getRoot returns the same root so it can be shown.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupExtractBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final TextView messageText;

  private PopupExtractBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the three children in a fixed order and stops at the first one that is missing. id
   * keeps that view's id, so the message after the block names it. For example, if both buttons
   * resolve but the message text does not, id still holds the third value when the break runs.
   */
  @NonNull
  public static PopupExtractBinding bind(@NonNull View rootView) {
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

      id = 2131364045;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new PopupExtractBinding((LinearLayout) rootView, firstButton, secondButton,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing is dereferenced, so callers
    // that want to handle a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
