/*
 * Binds a picker popup made of two buttons and a WheelView from com.contrarywind under a
 * LinearLayout root. Callers pass the inflated root to bind and read the buttons and the wheel
 * from the fields. getRoot returns that root.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;

public final class PopupGenderPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final WheelView genderWheel;

  private PopupGenderPickerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull WheelView genderWheel) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.genderWheel = genderWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupGenderPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131361836;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131361837;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131362235;
      // The generic lookup's result is cast to WheelView at this assignment. If a view with this
      // id exists but is of another class, it throws ClassCastException instead of taking the
      // missing-view path.
      WheelView genderWheel = ViewBindings.findChildViewById(rootView, id);
      if (genderWheel == null) {
        break missingId;
      }

      return new PopupGenderPickerBinding((LinearLayout) rootView, firstButton, secondButton,
          genderWheel);
    }
    // Reached only through a break, when id holds the first id whose lookup returned null. For
    // example, if both buttons exist, that is the wheel's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
