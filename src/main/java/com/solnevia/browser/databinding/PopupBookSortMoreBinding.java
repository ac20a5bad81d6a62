/*
 * Binds a small sort popup rooted in a CardView to two item rows and one divider, found by id in
 * bind and stored by the private constructor; the first missing id ends bind with a
 * NullPointerException naming it.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupBookSortMoreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout itemOne;

  @NonNull
  public final LinearLayout itemTwo;

  @NonNull
  public final View divider;

  private PopupBookSortMoreBinding(@NonNull CardView rootView, @NonNull LinearLayout itemOne,
      @NonNull LinearLayout itemTwo, @NonNull View divider) {
    this.rootView = rootView;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.divider = divider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBookSortMoreBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // The fields take shorter names than their ids: itemOne comes from sortItemOne and itemTwo
      // from sortItemTwo.
      id = R.id.sortItemOne;
      LinearLayout itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }

      id = R.id.sortItemTwo;
      LinearLayout itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }

      // The divider is found under the firstDivider id; lookups are confined to this root, so the
      // same id used in another layout does not interfere.
      id = R.id.firstDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new PopupBookSortMoreBinding((CardView) rootView, itemOne, itemTwo, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
