/*
 * Binds a dialog layout with a LinearLayout root holding a title, a message, two buttons and two
 * plain View children. bind takes the root as the container, then looks up six children in a fixed
 * order. The first absent child ends the labelled block, and its id becomes the resource name in a
 * thrown NullPointerException. When all are present, the root and children go to the private
 * constructor, and getRoot later returns that same root.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutJsAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View separator;

  private LayoutJsAlertBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull View divider, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull TextView titleText,
      @NonNull TextView messageText, @NonNull View separator) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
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
  public static LayoutJsAlertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The cast comes before any lookup. A root of the wrong type therefore fails with
      // ClassCastException before any missing child can be reported.
      LinearLayout container = (LinearLayout) rootView;

      // findChildViewById searches the root's children and their subtrees, not the root itself, so
      // an id that only the root carries is not found here.
      id = 2131362528;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362832;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131362833;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131364097;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364098;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131364305;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail, since the first one already succeeded. As a
      // result, the rootView and container fields hold one object.
      return new LayoutJsAlertBinding((LinearLayout) rootView, container, divider, firstButton,
          secondButton, titleText, messageText, separator);
    }
    // Builds the message from the resource name of the id that failed. An id unknown to the
    // resources would throw Resources.NotFoundException from this call instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
