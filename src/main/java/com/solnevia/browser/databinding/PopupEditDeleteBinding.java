/*
 * Binds a two-option card, with edit and delete rows, inside a CardView root. bind finds
 * editOption and then deleteOption beneath the root. If both exist it casts the root and returns
 * the binding; otherwise it reports the first missing ID in a NullPointerException.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupEditDeleteBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout editOption;

  @NonNull
  public final LinearLayout deleteOption;

  private PopupEditDeleteBinding(@NonNull CardView rootView, @NonNull LinearLayout editOption,
      @NonNull LinearLayout deleteOption) {
    this.rootView = rootView;
    this.editOption = editOption;
    this.deleteOption = deleteOption;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEditDeleteBinding bind(@NonNull View view) {
    int id;
    // If editOption is missing, deleteOption is never searched, so the message names only
    // editOption even when both are absent.
    missingId: {
      id = R.id.editOption;
      LinearLayout editOption = ViewBindings.findChildViewById(view, id);
      if (editOption == null) {
        break missingId;
      }

      id = R.id.deleteOption;
      LinearLayout deleteOption = ViewBindings.findChildViewById(view, id);
      if (deleteOption == null) {
        break missingId;
      }

      // The CardView cast happens after both lookups, so a wrong root type fails with
      // ClassCastException only when both rows exist.
      return new PopupEditDeleteBinding((CardView) view, editOption, deleteOption);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
