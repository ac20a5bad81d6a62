/*
 * Binds a popup rooted in a LinearLayout to nineteen children: five buttons, four images, three
 * layouts, two texts and five divider views. bind finds each by id under the root in one fixed
 * sequence, keeping the id of the current step so the first miss can be reported by resource name
 * in a NullPointerException. Only a complete set reaches the private constructor, which stores
 * every view in a final field; the root is cast to LinearLayout at that call and is returned by
 * getRoot().
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupAnalyseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonOne;

  @NonNull
  public final AppCompatButton buttonTwo;

  @NonNull
  public final AppCompatButton buttonThree;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final LinearLayout layoutThree;

  /**
   * buttonFour and buttonFive are declared after the layouts and are looked up at that point in
   * bind too, not with the first three buttons.
   */
  @NonNull
  public final AppCompatButton buttonFour;

  @NonNull
  public final AppCompatButton buttonFive;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final View dividerFive;

  /**
   * Parameters come in the same order as the lookups in bind; several share a type, so swapping
   * two AppCompatButton or View arguments at the call site would compile and silently bind the
   * wrong views.
   */
  private PopupAnalyseBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton buttonOne,
      @NonNull AppCompatButton buttonTwo, @NonNull AppCompatButton buttonThree,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
      @NonNull ImageView imageFour, @NonNull LinearLayout layoutOne,
      @NonNull LinearLayout layoutTwo, @NonNull LinearLayout layoutThree,
      @NonNull AppCompatButton buttonFour, @NonNull AppCompatButton buttonFive,
      @NonNull View dividerOne, @NonNull View dividerTwo, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull View dividerThree, @NonNull View dividerFour,
      @NonNull View dividerFive) {
    this.rootView = rootView;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.buttonFour = buttonFour;
    this.buttonFive = buttonFive;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.dividerFive = dividerFive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAnalyseBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // With several ids absent, the exception names only the earliest in this sequence, here
      // starting from buttonOne.
      id = R.id.buttonOne;
      // The generic lookup returns whatever type the local declares, so a view under buttonOne
      // that is not an AppCompatButton gives ClassCastException on this line rather than reaching
      // the null check.
      AppCompatButton buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = R.id.buttonTwo;
      AppCompatButton buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = R.id.buttonThree;
      AppCompatButton buttonThree = ViewBindings.findChildViewById(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = R.id.imageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.imageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.imageThree;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.imageFour;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.layoutOne;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.layoutTwo;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.layoutThree;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = R.id.buttonFour;
      AppCompatButton buttonFour = ViewBindings.findChildViewById(rootView, id);
      if (buttonFour == null) {
        break missingId;
      }

      id = R.id.buttonFive;
      AppCompatButton buttonFive = ViewBindings.findChildViewById(rootView, id);
      if (buttonFive == null) {
        break missingId;
      }

      id = R.id.dividerOne;
      // Dividers are declared as plain View, so any widget under these ids passes; only absence
      // fails.
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.dividerTwo;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      // The two text views sit between the second and third dividers in the lookup order.
      id = R.id.textOne;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.textTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.dividerThree;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.dividerFour;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.dividerFive;
      View dividerFive = ViewBindings.findChildViewById(rootView, id);
      if (dividerFive == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly; the root cast here is
      // the only point where a root that is not a LinearLayout would be rejected, after all
      // nineteen lookups.
      return new PopupAnalyseBinding((LinearLayout) rootView, buttonOne, buttonTwo, buttonThree,
          imageOne, imageTwo, imageThree, imageFour, layoutOne, layoutTwo, layoutThree, buttonFour,
          buttonFive, dividerOne, dividerTwo, textOne, textTwo, dividerThree, dividerFour,
          dividerFive);
    }
    // Reached only via break: id is the value set by the step that found null, and getResourceName
    // maps it to the package:type/entry text of the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used for a missing view, so callers catching other exception types
    // will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
