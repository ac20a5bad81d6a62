/*
 * Binds a popup rooted in a RelativeLayout to six item rows and a title text, all found by id in
 * bind and stored by the private constructor. The constructor also stores the sixth item a second
 * time under the name llVisit, so both fields refer to the same row. A missing child stops bind
 * with a NullPointerException naming the first absent id.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupAddSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout itemOne;

  @NonNull
  public final LinearLayout itemTwo;

  @NonNull
  public final LinearLayout itemThree;

  @NonNull
  public final LinearLayout itemFour;

  @NonNull
  public final LinearLayout itemFive;

  @NonNull
  public final LinearLayout itemSix;

  @NonNull
  public final TextView titleText;

  /**
   * The same views under the names the popup reads them by.
   */
  @NonNull
  public final LinearLayout llVisit;

  private PopupAddSearchBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout itemOne,
      @NonNull LinearLayout itemTwo, @NonNull LinearLayout itemThree,
      @NonNull LinearLayout itemFour, @NonNull LinearLayout itemFive,
      @NonNull LinearLayout itemSix, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.itemFour = itemFour;
    this.itemFive = itemFive;
    this.itemSix = itemSix;
    this.titleText = titleText;
    // No separate lookup backs llVisit; it is the itemSix reference, so changing which view
    // itemSix binds also changes llVisit.
    this.llVisit = itemSix;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddSearchBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // The six items are searched in order itemOne to itemSix before the title, which fixes which
      // id the error names when several are absent.
      id = R.id.itemOne;
      LinearLayout itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }

      id = R.id.itemTwo;
      LinearLayout itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }

      id = R.id.itemThree;
      LinearLayout itemThree = ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }

      id = R.id.itemFour;
      LinearLayout itemFour = ViewBindings.findChildViewById(rootView, id);
      if (itemFour == null) {
        break missingId;
      }

      id = R.id.itemFive;
      LinearLayout itemFive = ViewBindings.findChildViewById(rootView, id);
      if (itemFive == null) {
        break missingId;
      }

      id = R.id.itemSix;
      LinearLayout itemSix = ViewBindings.findChildViewById(rootView, id);
      if (itemSix == null) {
        break missingId;
      }

      // The title field is filled from the searchTitle id, whose name differs from the field's.
      id = R.id.searchTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The RelativeLayout cast of the root happens here, after all seven lookups have succeeded.
      return new PopupAddSearchBinding((RelativeLayout) rootView, itemOne, itemTwo, itemThree,
          itemFour, itemFive, itemSix, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
