/*
 * Binds a popup menu whose root is a CardView: three option rows and two divider views are looked
 * up by id in bind and stored by the private constructor in final public fields. There is no
 * container field, so the root is reachable only through getRoot().
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupAdFilterMoreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout optionOne;

  @NonNull
  public final LinearLayout optionTwo;

  @NonNull
  public final LinearLayout optionThree;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  private PopupAdFilterMoreBinding(@NonNull CardView rootView, @NonNull LinearLayout optionOne,
      @NonNull LinearLayout optionTwo, @NonNull LinearLayout optionThree,
      @NonNull View firstDivider, @NonNull View secondDivider) {
    this.rootView = rootView;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAdFilterMoreBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order; if several children are absent, only the first missing one in
      // this order is named in the exception.
      id = R.id.optionOne;
      LinearLayout optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.optionTwo;
      LinearLayout optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      id = R.id.optionThree;
      LinearLayout optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }

      // Dividers are fetched as plain View, so any widget type under these ids is accepted.
      id = R.id.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      // The CardView cast happens only here, after all five lookups, so a root of another type
      // fails with ClassCastException only when every child was found.
      return new PopupAdFilterMoreBinding((CardView) rootView, optionOne, optionTwo, optionThree,
          firstDivider, secondDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
