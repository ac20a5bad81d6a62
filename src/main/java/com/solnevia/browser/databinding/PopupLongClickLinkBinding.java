/*
 * Binds a menu layout of three option rows, each a LinearLayout, under a RelativeLayout root. bind
 * resolves the rows in order, and getRoot returns the RelativeLayout. No inner widgets are bound,
 * so anything inside a row has to be reached through the row itself.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupLongClickLinkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout firstOptionLayout;

  @NonNull
  public final LinearLayout secondOptionLayout;

  @NonNull
  public final LinearLayout thirdOptionLayout;

  private PopupLongClickLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout firstOptionLayout, @NonNull LinearLayout secondOptionLayout,
      @NonNull LinearLayout thirdOptionLayout) {
    this.rootView = rootView;
    this.firstOptionLayout = firstOptionLayout;
    this.secondOptionLayout = secondOptionLayout;
    this.thirdOptionLayout = thirdOptionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Three lookups run in order, and the first null breaks out with id still set to its value. For
   * example, a missing second row leaves id at the second value, and the first row already found
   * is discarded.
   */
  @NonNull
  public static PopupLongClickLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362882;
      LinearLayout firstOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionLayout == null) {
        break missingId;
      }

      id = 2131362972;
      LinearLayout secondOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionLayout == null) {
        break missingId;
      }

      id = 2131363002;
      LinearLayout thirdOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdOptionLayout == null) {
        break missingId;
      }

      // Cast to RelativeLayout, so inflating the same ids under a LinearLayout root would fail
      // here with ClassCastException.
      return new PopupLongClickLinkBinding((RelativeLayout) rootView, firstOptionLayout,
          secondOptionLayout, thirdOptionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
