/*
 * Binds a LinearLayout-rooted layout to two AppCompatButtons and one message TextView. bind checks
 * bookmark_first_button, bookmark_second_button and message_text in that order and constructs the
 * binding only when all three are present. Otherwise it throws NullPointerException carrying the
 * resource name of the first absent one.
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

public final class PopupReadingBookmarkConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final TextView messageText;

  private PopupReadingBookmarkConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull TextView messageText) {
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

  @NonNull
  public static PopupReadingBookmarkConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out here; since id was set just before the lookup, the exception
    // message names exactly the view that failed.
    missingId: {
      id = R.id.bookmark_first_button;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.bookmark_second_button;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root cast to LinearLayout is unchecked, so a root of another type throws
      // ClassCastException at this point.
      return new PopupReadingBookmarkConfirmBinding((LinearLayout) rootView, firstButton,
          secondButton, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
