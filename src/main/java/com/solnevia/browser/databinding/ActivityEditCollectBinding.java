/*
 * Binds the views of the edit-collect layout to typed final fields, so callers hold direct
 * references instead of repeating id lookups. inflate builds the tree from
 * R.layout.activity_edit_collect, attaches it to the parent only on request, and passes the root
 * to bind. bind looks up twenty-one children in a fixed order and stops at the first absent one.
 * Only when all are present does it call the private constructor, and getRoot then returns the
 * root as a RelativeLayout.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Instances are fixed holders: every field is final and assigned once in the private constructor,
 * so a binding always refers to the views it was built with.
 */
public final class ActivityEditCollectBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to RelativeLayout there, so a layout whose root is another
   * type fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final EditText firstEdit;

  @NonNull
  public final EditText secondEdit;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final RelativeLayout firstRelative;

  @NonNull
  public final RelativeLayout secondRelative;

  @NonNull
  public final RelativeLayout thirdRelative;

  @NonNull
  public final RelativeLayout fourthRelative;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final TextView seventhText;

  /**
   * Declared as View, so a child of any class under this id is accepted. The typed fields above
   * differ: their lookups are checked against ImageView, EditText and the rest at assignment, and
   * a mismatched class throws ClassCastException.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View vDarkMask;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, and it stores
   * references without checking them. Many parameters share a type, seven TextViews and four
   * RelativeLayouts for example, so the argument order in bind must match this list; a swap would
   * still compile and mix up the fields.
   */
  private ActivityEditCollectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView firstImage, @NonNull EditText firstEdit, @NonNull EditText secondEdit,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull RelativeLayout firstRelative, @NonNull RelativeLayout secondRelative,
      @NonNull RelativeLayout thirdRelative, @NonNull RelativeLayout fourthRelative,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText,
      @NonNull TextView seventhText, @NonNull View firstDivider, @NonNull View secondDivider,
      @NonNull View vDarkMask) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.firstEdit = firstEdit;
    this.secondEdit = secondEdit;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.firstRelative = firstRelative;
    this.secondRelative = secondRelative;
    this.thirdRelative = thirdRelative;
    this.fourthRelative = fourthRelative;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.vDarkMask = vDarkMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, and with a null parent the inflater creates no
    // container layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, and parent only lets the inflater build the root's
    // layout params. The attach, if requested, happens by hand below.
    View root = inflater.inflate(R.layout.activity_edit_collect, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCollectBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block with its id.
    int id;
    // Each break skips the return and reaches the throw with id still set to the lookup that
    // failed. For example, if only third_relative is absent, the first nine lookups succeed and
    // the exception names R.id.third_relative.
    missingId: {
      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.first_edit;
      EditText firstEdit = ViewBindings.findChildViewById(rootView, id);
      if (firstEdit == null) {
        break missingId;
      }

      id = R.id.second_edit;
      EditText secondEdit = ViewBindings.findChildViewById(rootView, id);
      if (secondEdit == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.second_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.first_relative;
      RelativeLayout firstRelative = ViewBindings.findChildViewById(rootView, id);
      if (firstRelative == null) {
        break missingId;
      }

      id = R.id.second_relative;
      RelativeLayout secondRelative = ViewBindings.findChildViewById(rootView, id);
      if (secondRelative == null) {
        break missingId;
      }

      id = R.id.third_relative;
      RelativeLayout thirdRelative = ViewBindings.findChildViewById(rootView, id);
      if (thirdRelative == null) {
        break missingId;
      }

      id = R.id.fourth_relative;
      RelativeLayout fourthRelative = ViewBindings.findChildViewById(rootView, id);
      if (fourthRelative == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.sixth_text;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.seventh_text;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = R.id.first_divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }
      // This is the last lookup, and once it passes, all twenty-one children exist.
      id = R.id.v_dark_mask;
      View vDarkMask = ViewBindings.findChildViewById(rootView, id);
      if (vDarkMask == null) {
        break missingId;
      }


      // The root is cast only here, after every child was found, so a wrong root type surfaces as
      // ClassCastException instead of the missing-view message.
      return new ActivityEditCollectBinding((RelativeLayout) rootView, firstImage, firstEdit,
          secondEdit, secondImage, thirdImage, firstLayout, secondLayout, firstRelative,
          secondRelative, thirdRelative, fourthRelative, firstText, secondText, thirdText,
          fourthText, fifthText, sixthText, seventhText, firstDivider, secondDivider, vDarkMask);
    }
    // id was set just before the failing break, so the name always matches the lookup that
    // returned null. getResourceName throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the full resource name, for example "com.solnevia.browser:id/second_divider". Any
    // absent view is fatal, and no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
