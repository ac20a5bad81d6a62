/*
 * Binds a notice popup with a LinearLayout root, one action button and two text views, one of
 * which is an EmojiAppCompatTextView. bind resolves the three children by id in order. It either
 * wraps them with the root or throws a NullPointerException carrying the first missing id's
 * resource name.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final EmojiAppCompatTextView messageText;

  @NonNull
  public final TextView titleText;

  private PopupNotifyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull EmojiAppCompatTextView messageText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupNotifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notify_button;
      // The button comes from notify_button rather than a generic id, so this layout must declare
      // that id or bind fails at the first step.
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      EmojiAppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new PopupNotifyBinding((LinearLayout) rootView, actionButton, messageText, titleText);
    }
    // Only reached through a break, when id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
