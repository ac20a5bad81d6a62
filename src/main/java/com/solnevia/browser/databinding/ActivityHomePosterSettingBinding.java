/*
 * Binds a screen rooted in a RelativeLayout with thirty-one required child views: plain and
 * Material ShapeableImageView images, LinearLayout and RelativeLayout containers, one
 * RecyclerView, seven TextView labels and a divider typed only as View. As with the other
 * bindings, inflate produces the root view, and bind resolves every child by id in a fixed order
 * before the private constructor stores them. After bind returns, every public field is non-null,
 * so screen code can wire listeners, adapters and text without further lookups or null checks.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Unlike the other two bindings here, its root is a RelativeLayout, so getRoot and the cast in
 * bind both use that type.
 */
public final class ActivityHomePosterSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final ImageView fifthImage;

  @NonNull
  public final ImageView sixthImage;

  /**
   * Typed as ShapeableImageView, so callers can change its shape appearance without casting.
   */
  @NonNull
  public final ShapeableImageView firstShapeableImage;

  @NonNull
  public final ShapeableImageView secondShapeableImage;

  @NonNull
  public final ShapeableImageView thirdShapeableImage;

  @NonNull
  public final ImageView seventhImage;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final RelativeLayout firstRelativeLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final LinearLayout thirdLinearLayout;

  @NonNull
  public final LinearLayout fourthLinearLayout;

  @NonNull
  public final LinearLayout fifthLinearLayout;

  /**
   * The RecyclerView is bound but given no adapter or layout manager here; screen code must set
   * both before it shows any items.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout secondRelativeLayout;

  @NonNull
  public final RelativeLayout thirdRelativeLayout;

  @NonNull
  public final RelativeLayout fourthRelativeLayout;

  @NonNull
  public final RelativeLayout fifthRelativeLayout;

  @NonNull
  public final RelativeLayout sixthRelativeLayout;

  @NonNull
  public final RelativeLayout seventhRelativeLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  @NonNull
  public final TextView sixthTextView;

  @NonNull
  public final TextView seventhTextView;

  /**
   * Declared as plain View, so any widget class the layout uses for this id is accepted without a
   * ClassCastException.
   */
  @NonNull
  public final View dividerView;

  /**
   * Parameters arrive in the same order as the lookups in bind; since many share a type, swapping
   * two arguments of one type would still compile and bind the wrong views.
   */
  private ActivityHomePosterSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull ImageView fourthImage, @NonNull ImageView fifthImage, @NonNull ImageView sixthImage,
      @NonNull ShapeableImageView firstShapeableImage,
      @NonNull ShapeableImageView secondShapeableImage,
      @NonNull ShapeableImageView thirdShapeableImage, @NonNull ImageView seventhImage,
      @NonNull LinearLayout firstLinearLayout, @NonNull RelativeLayout firstRelativeLayout,
      @NonNull LinearLayout secondLinearLayout, @NonNull LinearLayout thirdLinearLayout,
      @NonNull LinearLayout fourthLinearLayout, @NonNull LinearLayout fifthLinearLayout,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout secondRelativeLayout,
      @NonNull RelativeLayout thirdRelativeLayout, @NonNull RelativeLayout fourthRelativeLayout,
      @NonNull RelativeLayout fifthRelativeLayout, @NonNull RelativeLayout sixthRelativeLayout,
      @NonNull RelativeLayout seventhRelativeLayout, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView, @NonNull TextView thirdTextView,
      @NonNull TextView fourthTextView, @NonNull TextView fifthTextView,
      @NonNull TextView sixthTextView, @NonNull TextView seventhTextView,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.fifthImage = fifthImage;
    this.sixthImage = sixthImage;
    this.firstShapeableImage = firstShapeableImage;
    this.secondShapeableImage = secondShapeableImage;
    this.thirdShapeableImage = thirdShapeableImage;
    this.seventhImage = seventhImage;
    this.firstLinearLayout = firstLinearLayout;
    this.firstRelativeLayout = firstRelativeLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.thirdLinearLayout = thirdLinearLayout;
    this.fourthLinearLayout = fourthLinearLayout;
    this.fifthLinearLayout = fifthLinearLayout;
    this.recyclerView = recyclerView;
    this.secondRelativeLayout = secondRelativeLayout;
    this.thirdRelativeLayout = thirdRelativeLayout;
    this.fourthRelativeLayout = fourthRelativeLayout;
    this.fifthRelativeLayout = fifthRelativeLayout;
    this.sixthRelativeLayout = sixthRelativeLayout;
    this.seventhRelativeLayout = seventhRelativeLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows ViewBinding's View return type to RelativeLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityHomePosterSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller decides where the
    // returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomePosterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, even when attachToParent is true; parent, if given,
    // only sets the root's layout params before it is added below.
    View root = inflater.inflate(2131558477, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, where a null parent would throw
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // bind runs the same way on a detached or freshly attached root, since the lookups do not
    // depend on the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHomePosterSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Thirty-one lookups follow one pattern: assign id, find the view, break out on null; the
    // break leaves id holding the first missing view's id for the message after the block.
    missingId: {
      id = 2131362548;
      // ViewBindings.findChildViewById searches below rootView and returns null when nothing
      // matches, which is the only case this block treats as missing.
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131362549;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131362550;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131362551;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = 2131362552;
      ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = 2131362604;
      ImageView sixthImage = ViewBindings.findChildViewById(rootView, id);
      if (sixthImage == null) {
        break missingId;
      }

      id = 2131362609;
      // The generic result is cast to ShapeableImageView on assignment, so a plain ImageView under
      // this id throws ClassCastException instead of breaking out.
      ShapeableImageView firstShapeableImage = ViewBindings.findChildViewById(rootView, id);
      if (firstShapeableImage == null) {
        break missingId;
      }

      id = 2131362617;
      ShapeableImageView secondShapeableImage = ViewBindings.findChildViewById(rootView, id);
      if (secondShapeableImage == null) {
        break missingId;
      }

      id = 2131362673;
      ShapeableImageView thirdShapeableImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdShapeableImage == null) {
        break missingId;
      }

      id = 2131362742;
      ImageView seventhImage = ViewBindings.findChildViewById(rootView, id);
      if (seventhImage == null) {
        break missingId;
      }

      id = 2131362877;
      // Lookups keep ascending id order, which is also the order in which a missing view would be
      // reported.
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = 2131362889;
      RelativeLayout firstRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstRelativeLayout == null) {
        break missingId;
      }

      id = 2131362890;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = 2131362891;
      LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      id = 2131362893;
      LinearLayout fourthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLinearLayout == null) {
        break missingId;
      }

      id = 2131362895;
      LinearLayout fifthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthLinearLayout == null) {
        break missingId;
      }

      id = 2131363288;
      // Any RecyclerView subclass declared in the layout is accepted, since the assignment only
      // requires RecyclerView.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363367;
      RelativeLayout secondRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRelativeLayout == null) {
        break missingId;
      }

      id = 2131363374;
      RelativeLayout thirdRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdRelativeLayout == null) {
        break missingId;
      }

      id = 2131363432;
      RelativeLayout fourthRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthRelativeLayout == null) {
        break missingId;
      }

      // This id also names secondLayout in ActivityHomeFocusSettingBinding; ids are app-wide and
      // each binding searches only its own root, so the two never clash.
      id = 2131363503;
      RelativeLayout fifthRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthRelativeLayout == null) {
        break missingId;
      }

      id = 2131363523;
      RelativeLayout sixthRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthRelativeLayout == null) {
        break missingId;
      }

      id = 2131363597;
      RelativeLayout seventhRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (seventhRelativeLayout == null) {
        break missingId;
      }

      id = 2131363803;
      // The seven TextView lookups also accept subclasses such as Button or EditText, because the
      // check is only on the assignment type.
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131363917;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131363999;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = 2131364008;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = 2131364236;
      TextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      id = 2131364238;
      TextView sixthTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixthTextView == null) {
        break missingId;
      }

      id = 2131364277;
      TextView seventhTextView = ViewBindings.findChildViewById(rootView, id);
      if (seventhTextView == null) {
        break missingId;
      }

      id = 2131364308;
      // This is the last lookup; if it succeeds, every field is known to be non-null, and the
      // constructor below cannot receive a null argument.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root cast happens only after all thirty-one children are found, so a wrong root type
      // shows up as ClassCastException even when no view is missing.
      return new ActivityHomePosterSettingBinding((RelativeLayout) rootView, firstImage,
          secondImage, thirdImage, fourthImage, fifthImage, sixthImage, firstShapeableImage,
          secondShapeableImage, thirdShapeableImage, seventhImage, firstLinearLayout,
          firstRelativeLayout, secondLinearLayout, thirdLinearLayout, fourthLinearLayout,
          fifthLinearLayout, recyclerView, secondRelativeLayout, thirdRelativeLayout,
          fourthRelativeLayout, fifthRelativeLayout, sixthRelativeLayout, seventhRelativeLayout,
          firstTextView, secondTextView, thirdTextView, fourthTextView, fifthTextView, sixthTextView,
          seventhTextView, dividerView);
    }
    // Reached only through a break; getResourceName turns id into a package:type/entry string, so
    // an id declared as name in package pkg prints as pkg:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException with the resolved name appended by concat,
    // matching the other bindings, so callers see one exception type for any missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
