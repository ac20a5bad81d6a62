/*
 * Binds a rename popup rooted in a LinearLayout, made up of confirm and cancel buttons, a text
 * input and the RelativeLayout around it. bind looks the four children up beneath the root in
 * order and reports the first missing one by resource name. Otherwise it casts the root and calls
 * the private constructor. The constructor stores the input a second time as etName, so both
 * fields refer to one EditText.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupEditNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final RelativeLayout inputContainer;

  /**
   * The same views under the names the popup reads them by.
   */
  @NonNull
  public final EditText etName;

  private PopupEditNameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton confirmButton, @NonNull AppCompatButton cancelButton,
      @NonNull EditText nameInput, @NonNull RelativeLayout inputContainer) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.nameInput = nameInput;
    this.inputContainer = inputContainer;
    // Assigned from the same parameter as nameInput, so text typed into the field is visible
    // through both names, and the alias adds no lookup of its own.
    this.etName = nameInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEditNameBinding bind(@NonNull View view) {
    int id;
    // Example: if inputContainer is missing, the three earlier lookups succeed, id stays
    // R.id.inputContainer, and the exception names it.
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

      id = R.id.nameInput;
      EditText nameInput = ViewBindings.findChildViewById(view, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      RelativeLayout inputContainer = ViewBindings.findChildViewById(view, id);
      if (inputContainer == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a non-LinearLayout root yields
      // ClassCastException only when every child exists.
      return new PopupEditNameBinding((LinearLayout) view, confirmButton, cancelButton, nameInput,
          inputContainer);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
