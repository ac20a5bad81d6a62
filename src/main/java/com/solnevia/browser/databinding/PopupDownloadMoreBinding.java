/*
 * Holds typed references to a card-rooted menu of four option rows separated by three divider
 * views. bind searches beneath the root for seven children in a fixed order. Only when every one
 * is present does it cast the root to CardView and build the binding; otherwise the first absent
 * ID is reported by name in a NullPointerException. All fields are final and set once, so a
 * binding stays tied to the views of the layout it was bound to.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupDownloadMoreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final LinearLayout fourthLayout;

  /**
   * Declared as plain View, so any widget type placed at this ID in the layout satisfies the
   * lookup.
   */
  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  private PopupDownloadMoreBinding(@NonNull CardView rootView, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull LinearLayout thirdLayout,
      @NonNull LinearLayout fourthLayout, @NonNull View dividerFirst,
      @NonNull View dividerSecond, @NonNull View dividerThird) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDownloadMoreBinding bind(@NonNull View view) {
    int id;
    // Example: if the layout lacks divider_second, the first five lookups succeed, id is left at
    // R.id.divider_second, the break skips divider_third, and the exception names divider_second.
    missingId: {
      id = R.id.first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(view, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.second_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(view, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.third_layout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(view, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.fourth_layout;
      LinearLayout fourthLayout = ViewBindings.findChildViewById(view, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.divider_first;
      View dividerFirst = ViewBindings.findChildViewById(view, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.divider_second;
      View dividerSecond = ViewBindings.findChildViewById(view, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.divider_third;
      View dividerThird = ViewBindings.findChildViewById(view, id);
      if (dividerThird == null) {
        break missingId;
      }

      // The root is cast last, so a wrong root type surfaces as ClassCastException only once all
      // seven children have been found.
      return new PopupDownloadMoreBinding((CardView) view, firstLayout, secondLayout, thirdLayout,
          fourthLayout, dividerFirst, dividerSecond, dividerThird);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
