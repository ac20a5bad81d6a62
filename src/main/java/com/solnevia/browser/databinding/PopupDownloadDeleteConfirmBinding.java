/*
 * Wraps an inflated delete-confirmation layout whose root is a LinearLayout, holding typed
 * references to its two buttons, a check box and a message text. bind is the only way to build
 * one. It looks each child up by ID beneath the given view and stops at the first one it cannot
 * find. Otherwise it passes all of them to the private constructor, and callers then reach the
 * views through the public fields or getRoot.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupDownloadDeleteConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView messageText;

  private PopupDownloadDeleteConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton confirmButton, @NonNull AppCompatButton cancelButton,
      @NonNull CheckBox checkBox, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.checkBox = checkBox;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDownloadDeleteConfirmBinding bind(@NonNull View view) {
    int id;
    // Each step sets id before its lookup, so when a break leaves this labeled block, id still
    // holds the view that was missing and the later lookups are skipped.
    missingId: {
      id = R.id.deleteConfirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(view, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.deleteCancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(view, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(view, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.deleteMessageText;
      TextView messageText = ViewBindings.findChildViewById(view, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root that is not a
      // LinearLayout throws ClassCastException here rather than the missing-view exception.
      return new PopupDownloadDeleteConfirmBinding((LinearLayout) view, confirmButton,
          cancelButton, checkBox, messageText);
    }
    // getResourceName turns the int ID into its full package:type/entry name so the message shows
    // a readable ID instead of a number.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
