/*
 * Gives typed, non-null access to controls inside a FrameLayout root: eight ImageButtons, two
 * TextViews and a LinearLayout with id ll. bind resolves these eleven descendants in declaration
 * order. At the first id that finds nothing, it jumps out of the labeled block and throws a
 * NullPointerException with that id's resource name. Once all eleven are found, it casts the root,
 * which becomes both rootView and container, and the private constructor stores every reference.
 * Callers then read the public final fields, and getRoot returns the same view that was passed to
 * bind.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class LayoutPlayerControlPortraitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The buttons are numbered by lookup order in bind, which runs from portrait_first_button
   * through portrait_eighth_button.
   */
  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final ImageButton secondButton;

  @NonNull
  public final ImageButton thirdButton;

  @NonNull
  public final ImageButton fourthButton;

  @NonNull
  public final ImageButton fifthButton;

  @NonNull
  public final ImageButton sixthButton;

  @NonNull
  public final ImageButton seventhButton;

  @NonNull
  public final ImageButton eighthButton;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final FrameLayout container;

  /**
   * The argument order must match this parameter list exactly, because eight parameters share the
   * ImageButton type and a swapped pair would still compile.
   */
  private LayoutPlayerControlPortraitBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton firstButton, @NonNull ImageButton secondButton,
      @NonNull ImageButton thirdButton, @NonNull ImageButton fourthButton,
      @NonNull ImageButton fifthButton, @NonNull ImageButton sixthButton,
      @NonNull ImageButton seventhButton, @NonNull ImageButton eighthButton,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull LinearLayout linearLayout, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.sixthButton = sixthButton;
    this.seventhButton = seventhButton;
    this.eighthButton = eighthButton;
    this.firstText = firstText;
    this.secondText = secondText;
    this.linearLayout = linearLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerControlPortraitBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eleven lookups writes id first, so the break path knows which lookup failed; the
    // checks run in a fixed order and only the first missing view is reported.
    missingId: {
      id = R.id.portrait_first_button;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.portrait_second_button;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.portrait_third_button;
      ImageButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.portrait_fourth_button;
      ImageButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.portrait_fifth_button;
      ImageButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = R.id.portrait_sixth_button;
      ImageButton sixthButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthButton == null) {
        break missingId;
      }

      id = R.id.portrait_seventh_button;
      ImageButton seventhButton = ViewBindings.findChildViewById(rootView, id);
      if (seventhButton == null) {
        break missingId;
      }

      id = R.id.portrait_eighth_button;
      ImageButton eighthButton = ViewBindings.findChildViewById(rootView, id);
      if (eighthButton == null) {
        break missingId;
      }

      id = R.id.portrait_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.portrait_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Example: if every button and text is present but ll is not, ten lookups succeed, id
      // becomes R.id.ll, and the thrown message names ll.
      id = R.id.ll;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root is cast last, so a root of the wrong type is detected only after all eleven
      // children were found.
      FrameLayout container = (FrameLayout) rootView;

      return new LayoutPlayerControlPortraitBinding((FrameLayout) rootView, firstButton,
          secondButton, thirdButton, fourthButton, fifthButton, sixthButton, seventhButton,
          eighthButton, firstText, secondText, linearLayout, container);
    }
    // Builds the message from the last id written in the block, which belongs to the first lookup
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
