/*
 * Binds a subscription-edit popup in a LinearLayout made up of two buttons, a URL input, its
 * container and a hint text. bind resolves the five children in order. It either builds the
 * binding or throws a NullPointerException naming the first missing ID. The constructor also
 * stores the input under the alias etUrl, so both names refer to one EditText.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupEditSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final EditText urlInput;

  @NonNull
  public final RelativeLayout inputContainer;

  /**
   * Filled from the view with ID messageText, not from an ID matching this field's name, so that
   * layout ID is what must exist.
   */
  @NonNull
  public final TextView hintText;

  /**
   * The same views under the names the popup reads them by.
   */
  @NonNull
  public final EditText etUrl;

  private PopupEditSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton confirmButton, @NonNull AppCompatButton cancelButton,
      @NonNull EditText urlInput, @NonNull RelativeLayout inputContainer,
      @NonNull TextView hintText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.urlInput = urlInput;
    this.inputContainer = inputContainer;
    this.hintText = hintText;
    // Copied from the urlInput parameter, so reading or writing text through etUrl acts on the
    // same EditText.
    this.etUrl = urlInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEditSubscriptionBinding bind(@NonNull View view) {
    int id;
    // id is set before each lookup; a break leaves it at the first child not found, and later
    // children are not searched.
    missingId: {
      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(view, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(view, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.urlInput;
      EditText urlInput = ViewBindings.findChildViewById(view, id);
      if (urlInput == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      RelativeLayout inputContainer = ViewBindings.findChildViewById(view, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView hintText = ViewBindings.findChildViewById(view, id);
      if (hintText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, so a wrong root type throws ClassCastException only
      // after all five children resolved.
      return new PopupEditSubscriptionBinding((LinearLayout) view, confirmButton, cancelButton,
          urlInput, inputContainer, hintText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
