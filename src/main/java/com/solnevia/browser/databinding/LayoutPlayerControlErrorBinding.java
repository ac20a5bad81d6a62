/*
 * Binds a FrameLayout root holding two TextViews, message_text and retry_text, and exposes the
 * root again as container. bind looks up message_text, then retry_text, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class LayoutPlayerControlErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView retryText;

  private LayoutPlayerControlErrorBinding(@NonNull FrameLayout rootView,
      @NonNull TextView messageText, @NonNull FrameLayout container, @NonNull TextView retryText) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.container = container;
    this.retryText = retryText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerControlErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This lookup runs before the root is cast, so a missing message_text is reported even when
      // the root is not a FrameLayout.
      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      FrameLayout container = (FrameLayout) rootView;

      id = R.id.retry_text;
      TextView retryText = ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      return new LayoutPlayerControlErrorBinding((FrameLayout) rootView, messageText, container,
          retryText);
    }
    // Reached only by a break, after id was set to the failing lookup's id, for example
    // R.id.retry_text when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
