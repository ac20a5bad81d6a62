/*
 * Binds a FrameLayout root with four ImageButton descendants, float_first_button through
 * float_fourth_button, plus the root again as container. bind checks the four ids in that order
 * and throws a NullPointerException naming the first one that is missing. Otherwise it casts the
 * root and builds the binding.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class LayoutPlayerControlPortraitFloatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final ImageButton secondButton;

  @NonNull
  public final ImageButton thirdButton;

  @NonNull
  public final ImageButton fourthButton;

  @NonNull
  public final FrameLayout container;

  /**
   * Private; the four buttons share one type, so the call in bind must keep them in the same order
   * as the lookups.
   */
  private LayoutPlayerControlPortraitFloatBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton firstButton, @NonNull ImageButton secondButton,
      @NonNull ImageButton thirdButton, @NonNull ImageButton fourthButton,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerControlPortraitFloatBinding bind(@NonNull View rootView) {
    int id;
    // Example: with float_first_button and float_second_button present but float_third_button
    // absent, the third check breaks with id set to R.id.float_third_button, and
    // float_fourth_button is never searched.
    missingId: {
      id = R.id.float_first_button;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.float_second_button;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.float_third_button;
      ImageButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.float_fourth_button;
      ImageButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root that is not a FrameLayout surfaces as
      // ClassCastException rather than as the missing-view exception.
      FrameLayout container = (FrameLayout) rootView;

      return new LayoutPlayerControlPortraitFloatBinding((FrameLayout) rootView, firstButton,
          secondButton, thirdButton, fourthButton, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
