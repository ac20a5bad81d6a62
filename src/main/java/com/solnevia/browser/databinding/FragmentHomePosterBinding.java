/*
 * Holds twenty-one child views of a RelativeLayout-rooted layout in public final fields, among
 * them an ImageSwitcher, two ShapeableImageViews, several TextViews and four plain View dividers.
 * bind looks each one up by id in a fixed order and stops with a NullPointerException naming the
 * first absent view. When every lookup succeeds it passes the views and the root to the private
 * constructor, and getRoot returns that root.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentHomePosterBinding implements ViewBinding {
  /**
   * Assigned from the root cast in bind's return statement; getRoot returns it as is.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageSwitcher, so the view carrying this id must be one or the lookup in bind fails
   * its cast.
   */
  @NonNull
  public final ImageSwitcher switcher;

  /**
   * ShapeableImageView rather than plain ImageView, so the lookup for this field throws
   * ClassCastException if the layout holds a plain ImageView under its id.
   */
  @NonNull
  public final ShapeableImageView imageOne;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ShapeableImageView imageTwo;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final RelativeLayout layoutOne;

  @NonNull
  public final RelativeLayout layoutTwo;

  @NonNull
  public final RelativeLayout layoutThree;

  @NonNull
  public final RelativeLayout layoutFour;

  @NonNull
  public final RelativeLayout layoutFive;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  /**
   * The four dividers are plain Views, so any view type found under their ids satisfies the
   * lookup.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerFour;

  /**
   * Private and check-free: every argument arrives already non-null from bind, and each is stored
   * unchanged.
   */
  private FragmentHomePosterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageSwitcher switcher, @NonNull ShapeableImageView imageOne,
      @NonNull ImageView iconOne, @NonNull ShapeableImageView imageTwo,
      @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
      @NonNull RelativeLayout layoutOne, @NonNull RelativeLayout layoutTwo,
      @NonNull RelativeLayout layoutThree, @NonNull RelativeLayout layoutFour,
      @NonNull RelativeLayout layoutFive, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView textThree, @NonNull TextView textFour, @NonNull TextView textFive,
      @NonNull TextView textSix, @NonNull View dividerOne, @NonNull View dividerTwo,
      @NonNull View dividerThree, @NonNull View dividerFour) {
    this.rootView = rootView;
    this.switcher = switcher;
    this.imageOne = imageOne;
    this.iconOne = iconOne;
    this.imageTwo = imageTwo;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.layoutFour = layoutFour;
    this.layoutFive = layoutFive;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
  }

  /**
   * Needs no lookup, so it cannot fail once bind has returned.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast only in the return statement, so a root that is not a RelativeLayout still
   * goes through all twenty-one lookups and then fails with ClassCastException.
   */
  @NonNull
  public static FragmentHomePosterBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the one that came back
    // null.
    int id;
    // A labeled block lets every null check jump to the single error path below with one break.
    missingId: {
      id = 2131362562;
      // Worked case: if the layout lacks this switcher, the first check breaks at once with id
      // still at this value, and none of the later lookups run.
      ImageSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = 2131362627;
      ShapeableImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = 2131362628;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131362673;
      ShapeableImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = 2131362743;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131362744;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      // From here the five RelativeLayouts are found; their order in this method decides which
      // missing view the error names.
      id = 2131363384;
      RelativeLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = 2131363432;
      RelativeLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = 2131363503;
      RelativeLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = 2131363583;
      RelativeLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      id = 2131363618;
      RelativeLayout layoutFive = ViewBindings.findChildViewById(rootView, id);
      if (layoutFive == null) {
        break missingId;
      }

      id = 2131363957;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131364008;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131364236;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131364238;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = 2131364241;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = 2131364277;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      // The dividers come last, so a layout missing both a text view and a divider reports the
      // text view.
      id = 2131364293;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = 2131364308;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = 2131364310;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = 2131364311;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      // Only reached when every lookup found a view; the cast here is the first point at which the
      // root's type is checked.
      return new FragmentHomePosterBinding((RelativeLayout) rootView, switcher, imageOne, iconOne,
          imageTwo, iconTwo, iconThree, layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive,
          textOne, textTwo, textThree, textFour, textFive, textSix, dividerOne, dividerTwo,
          dividerThree, dividerFour);
    }
    // Turns the failing id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a caller sees either a full binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
