/*
 * Binds a popup whose LinearLayout root holds one action button, a title and a content text. bind
 * looks the three children up in turn and builds the binding only when all exist; otherwise it
 * throws a NullPointerException naming the first absent id.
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

public final class PopupMultiTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  private PopupMultiTipBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull TextView titleText,
      @NonNull TextView contentText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMultiTipBinding bind(@NonNull View rootView) {
    int id;
    // Any break from this block skips the return below; lookups run button, title, content, so
    // when several views are absent the button's id is the one reported.
    missingId: {
      id = R.id.action_button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // contentText is read from the layout's message_text id; the field name and the id differ.
      id = R.id.message_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      return new PopupMultiTipBinding((LinearLayout) rootView, actionButton, titleText,
          contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
