/*
 * Gives typed, final references to the views of the activity_user_agent layout under a
 * RelativeLayout root. It exposes four checkboxes, a text input, an icon, a linear container,
 * seven option rows and three text views. inflate creates the layout and hands its root to bind,
 * and bind may also be called on a tree inflated elsewhere. bind resolves every child by resource
 * ID in a fixed order and throws at the first one missing, naming its resource. The instance is
 * built only when all seventeen lookups succeed.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class ActivityUserAgentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBoxOne;

  @NonNull
  public final CheckBox checkBoxTwo;

  @NonNull
  public final CheckBox checkBoxThree;

  @NonNull
  public final CheckBox checkBoxFour;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout linearContainer;

  /**
   * optionOne to optionSeven are bound from option_one through option_seven, each a RelativeLayout
   * found below the root, never the root itself.
   */
  @NonNull
  public final RelativeLayout optionOne;

  @NonNull
  public final RelativeLayout optionTwo;

  @NonNull
  public final RelativeLayout optionThree;

  @NonNull
  public final RelativeLayout optionFour;

  @NonNull
  public final RelativeLayout optionFive;

  @NonNull
  public final RelativeLayout optionSix;

  @NonNull
  public final RelativeLayout optionSeven;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  private ActivityUserAgentBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBoxOne,
      @NonNull CheckBox checkBoxTwo, @NonNull CheckBox checkBoxThree,
      @NonNull CheckBox checkBoxFour, @NonNull EditText inputField, @NonNull ImageView iconView,
      @NonNull LinearLayout linearContainer, @NonNull RelativeLayout optionOne,
      @NonNull RelativeLayout optionTwo, @NonNull RelativeLayout optionThree,
      @NonNull RelativeLayout optionFour, @NonNull RelativeLayout optionFive,
      @NonNull RelativeLayout optionSix, @NonNull RelativeLayout optionSeven,
      @NonNull TextView textFirst, @NonNull TextView textSecond, @NonNull TextView textThird) {
    this.rootView = rootView;
    this.checkBoxOne = checkBoxOne;
    this.checkBoxTwo = checkBoxTwo;
    this.checkBoxThree = checkBoxThree;
    this.checkBoxFour = checkBoxFour;
    this.inputField = inputField;
    this.iconView = iconView;
    this.linearContainer = linearContainer;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
    this.optionFour = optionFour;
    this.optionFive = optionFive;
    this.optionSix = optionSix;
    this.optionSeven = optionSeven;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
  }

  /**
   * Returns the RelativeLayout that bind was given, the top of the whole view tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent layout params and no attachment.
   */
  @NonNull
  public static ActivityUserAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so parent only provides layout
    // params and root remains the layout's own root. With true, LayoutInflater would return parent
    // instead, and bind would receive that view.
    View root = inflater.inflate(R.layout.activity_user_agent, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; root is appended as its last
      // child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, because the constructor call casts it. Every child is
   * looked up beneath it with ViewBindings.findChildViewById.
   */
  @NonNull
  public static ActivityUserAgentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each null lookup breaks to the throw below, so the constructor runs only when all views are
    // present. Order decides what is reported: if checkBox_three and option_five were both absent,
    // the message names checkBox_three.
    missingId: {
      id = R.id.checkBox_one;
      CheckBox checkBoxOne = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxOne == null) {
        break missingId;
      }

      id = R.id.checkBox_two;
      CheckBox checkBoxTwo = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxTwo == null) {
        break missingId;
      }

      id = R.id.checkBox_three;
      CheckBox checkBoxThree = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxThree == null) {
        break missingId;
      }

      id = R.id.checkBox_four;
      CheckBox checkBoxFour = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxFour == null) {
        break missingId;
      }

      id = R.id.input_field;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.option_one;
      RelativeLayout optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.option_two;
      RelativeLayout optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      id = R.id.option_three;
      RelativeLayout optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }

      id = R.id.option_four;
      RelativeLayout optionFour = ViewBindings.findChildViewById(rootView, id);
      if (optionFour == null) {
        break missingId;
      }

      id = R.id.option_five;
      RelativeLayout optionFive = ViewBindings.findChildViewById(rootView, id);
      if (optionFive == null) {
        break missingId;
      }

      id = R.id.option_six;
      RelativeLayout optionSix = ViewBindings.findChildViewById(rootView, id);
      if (optionSix == null) {
        break missingId;
      }

      id = R.id.option_seven;
      RelativeLayout optionSeven = ViewBindings.findChildViewById(rootView, id);
      if (optionSeven == null) {
        break missingId;
      }

      // The three text IDs carry an agent_ prefix that the fields textFirst, textSecond and
      // textThird drop. Renaming either side must keep them paired.
      id = R.id.agent_text_first;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.agent_text_second;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.agent_text_third;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ActivityUserAgentBinding((RelativeLayout) rootView, checkBoxOne, checkBoxTwo,
          checkBoxThree, checkBoxFour, inputField, iconView, linearContainer, optionOne, optionTwo,
          optionThree, optionFour, optionFive, optionSix, optionSeven, textFirst, textSecond,
          textThird);
    }
    // id still holds the failed lookup. getResourceName resolves it to package:type/entry form, so
    // a missing icon_view gives a message ending in id/icon_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
