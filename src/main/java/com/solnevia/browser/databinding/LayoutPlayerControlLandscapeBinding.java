/*
 * Gives typed, non-null access to controls inside a FrameLayout root: eight ImageButtons, two
 * ImageViews, four TextViews, a RelativeLayout and a LinearLayout with id ll. bind walks these
 * sixteen descendants in one fixed order that interleaves the types. The first id with no matching
 * view ends the walk with a NullPointerException naming that id. The root is cast after the
 * fourth_text lookup succeeds and before ll is searched, and it is stored both as rootView and as
 * container. The private constructor runs only after every lookup passes, so each stored child
 * reference is non-null.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class LayoutPlayerControlLandscapeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final ImageButton secondButton;

  @NonNull
  public final ImageButton thirdButton;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageButton fourthButton;

  @NonNull
  public final ImageButton fifthButton;

  @NonNull
  public final ImageButton sixthButton;

  @NonNull
  public final ImageButton seventhButton;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageButton eighthButton;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  /**
   * Same object as rootView when built by bind; it is public, while rootView stays private behind
   * getRoot.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * There are eighteen parameters, many of one type, so the call in bind must list them in exactly
   * this order: swapping two ImageButtons or two TextViews would compile and bind the wrong views.
   */
  private LayoutPlayerControlLandscapeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton firstButton, @NonNull ImageButton secondButton,
      @NonNull ImageButton thirdButton, @NonNull ImageView firstImage,
      @NonNull RelativeLayout relativeLayout, @NonNull ImageButton fourthButton,
      @NonNull ImageButton fifthButton, @NonNull ImageButton sixthButton,
      @NonNull ImageButton seventhButton, @NonNull TextView firstText,
      @NonNull ImageButton eighthButton, @NonNull ImageView secondImage,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull FrameLayout container, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.firstImage = firstImage;
    this.relativeLayout = relativeLayout;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.sixthButton = sixthButton;
    this.seventhButton = seventhButton;
    this.firstText = firstText;
    this.eighthButton = eighthButton;
    this.secondImage = secondImage;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.container = container;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerControlLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the sixteen lookups, so on a break it names the lookup that failed;
    // later lookups are skipped, so each call reports at most one missing view.
    missingId: {
      id = R.id.landscape_first_button;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.landscape_second_button;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.landscape_third_button;
      ImageButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // Image, layout and text lookups are interleaved with the buttons; this order decides which
      // missing id is reported when several are absent.
      id = R.id.landscape_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.landscape_relative_layout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.landscape_fourth_button;
      ImageButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.landscape_fifth_button;
      ImageButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = R.id.landscape_sixth_button;
      ImageButton sixthButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthButton == null) {
        break missingId;
      }

      id = R.id.landscape_seventh_button;
      ImageButton seventhButton = ViewBindings.findChildViewById(rootView, id);
      if (seventhButton == null) {
        break missingId;
      }

      id = R.id.landscape_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // The eighth button is searched after landscape_first_text rather than with the other
      // buttons, so a layout lacking both reports landscape_first_text.
      id = R.id.landscape_eighth_button;
      ImageButton eighthButton = ViewBindings.findChildViewById(rootView, id);
      if (eighthButton == null) {
        break missingId;
      }

      id = R.id.landscape_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.landscape_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.landscape_third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Example: if only fourth_text is missing, fourteen lookups succeed before this one breaks
      // with id equal to R.id.fourth_text.
      id = R.id.fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // The root is cast between the fourth_text and ll lookups, so a wrong root type is reported
      // as ClassCastException only when all fifteen earlier views exist.
      FrameLayout container = (FrameLayout) rootView;

      // ll is searched last and is the only lookup after the root cast.
      id = R.id.ll;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      return new LayoutPlayerControlLandscapeBinding((FrameLayout) rootView, firstButton,
          secondButton, thirdButton, firstImage, relativeLayout, fourthButton, fifthButton,
          sixthButton, seventhButton, firstText, eighthButton, secondImage, secondText, thirdText,
          fourthText, container, linearLayout);
    }
    // The message comes from the last id written, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
