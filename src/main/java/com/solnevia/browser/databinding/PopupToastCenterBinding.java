/*
 * Binds a RelativeLayout-rooted layout to one TextView found by toast_message_text. The
 * constructor stores that view twice, as messageText and tvToast, so both fields always refer to
 * the same object.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupToastCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView messageText;

  /**
   * The same views under the names the popup reads them by.
   */
  @NonNull
  public final TextView tvToast;

  private PopupToastCenterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
    // Assigning the same reference means text set through tvToast shows up when read through
    // messageText, and the other way round.
    this.tvToast = messageText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupToastCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toast_message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; otherwise ClassCastException is thrown after the
      // TextView was found.
      return new PopupToastCenterBinding((RelativeLayout) rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
