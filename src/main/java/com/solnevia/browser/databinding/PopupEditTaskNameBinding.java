/*
 * Binds a task-rename popup rooted in a LinearLayout, made up of confirm and cancel buttons, a
 * name input and its RelativeLayout container. bind looks up the four children below the root in a
 * fixed order. When all are present, it casts the root and builds the binding. It uses the same
 * four IDs as PopupEditNameBinding but keeps no alias field for the input.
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

public final class PopupEditTaskNameBinding implements ViewBinding {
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

  private PopupEditTaskNameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton confirmButton, @NonNull AppCompatButton cancelButton,
      @NonNull EditText nameInput, @NonNull RelativeLayout inputContainer) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.nameInput = nameInput;
    this.inputContainer = inputContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEditTaskNameBinding bind(@NonNull View view) {
    int id;
    // Example: a layout without cancelButton finds confirmButton, sets id to R.id.cancelButton,
    // breaks out, and the exception names cancelButton without searching nameInput or
    // inputContainer.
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

      // The cast follows the lookups, so a non-LinearLayout root throws ClassCastException only
      // when all four children exist.
      return new PopupEditTaskNameBinding((LinearLayout) view, confirmButton, cancelButton,
          nameInput, inputContainer);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
