/*
 * Binds a RelativeLayout-rooted layout to seven children: two AppCompatButtons, a LinearLayout, an
 * EmojiAppCompatTextView, two TextViews and a divider View. The constructor stores each child
 * under a layout-derived name, and five of them again under a short name, so each paired field
 * refers to the same object. Because the constructor is private and takes all seven views, bind
 * must finish every lookup before an instance can exist.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EmojiAppCompatTextView emojiTextView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View dividerView;

  /**
   * The same views under the names the popup reads them by.
   */
  @NonNull
  public final TextView version;

  @NonNull
  public final TextView message;

  @NonNull
  public final AppCompatButton confirm;

  @NonNull
  public final AppCompatButton ignore;

  @NonNull
  public final View divider;

  private PopupUpdateBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull LinearLayout contentLayout,
      @NonNull EmojiAppCompatTextView emojiTextView, @NonNull TextView titleText,
      @NonNull TextView messageText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.contentLayout = contentLayout;
    this.emojiTextView = emojiTextView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.dividerView = dividerView;
    // version is titleText (title_text), message is messageText (update_message_text), confirm is
    // firstButton, ignore is secondButton and divider is dividerView; contentLayout and
    // emojiTextView have no second name.
    this.version = titleText;
    this.message = messageText;
    this.confirm = firstButton;
    this.ignore = secondButton;
    this.divider = dividerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Checks seven children in order: both buttons, content_layout, emoji_text_view, title_text,
   * update_message_text, then v_divider. The first missing one stops binding with NullPointerException. The root
   * must be a RelativeLayout.
   */
  @NonNull
  public static PopupUpdateBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out before later IDs are searched; e.g. if emoji_text_view is
    // missing, then title_text, update_message_text and v_divider are never looked up and id still
    // equals emoji_text_view.
    missingId: {
      id = R.id.update_first_button;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.update_second_button;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      // findChildViewById is generic, so the LinearLayout type here is a cast; a view of another
      // type under content_layout fails with ClassCastException rather than the missing-view
      // message.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emoji_text_view;
      EmojiAppCompatTextView emojiTextView = ViewBindings.findChildViewById(rootView, id);
      if (emojiTextView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.update_message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrong root type would
      // be.
      return new PopupUpdateBinding((RelativeLayout) rootView, firstButton, secondButton,
          contentLayout, emojiTextView, titleText, messageText, dividerView);
    }
    // id still names the lookup that returned null; getResourceName turns it into the readable
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
