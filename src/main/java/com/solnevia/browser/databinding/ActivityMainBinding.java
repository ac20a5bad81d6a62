package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Holds direct references to the views of activity_main so callers skip repeated lookups. Each
 * field is set once by the private constructor. Only bind calls that constructor, and only after
 * every view is found, so no field of a built instance is null.
 */
public final class ActivityMainBinding implements ViewBinding {

  /**
   * This is the view bind was given. The cast in bind means a layout whose root is any other type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final AppCompatButton thirdButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout popupFrame;

  @NonNull
  public final RelativeLayout panelLayout;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final LinearLayout linearContainer;

  /**
   * The three fields below wrap included layouts in their own bindings instead of exposing each
   * include's root as a plain View.
   */
  @NonNull
  public final LayoutMainBottomPopupBinding bottomPopupBinding;

  @NonNull
  public final LayoutMainBottomToolboxBinding bottomToolboxBinding;

  @NonNull
  public final LayoutMainBottomTranslateBinding bottomTranslateBinding;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final RelativeLayout firstItemLayout;

  @NonNull
  public final RelativeLayout secondItemLayout;

  @NonNull
  public final RelativeLayout thirdItemLayout;

  @NonNull
  public final RelativeLayout fourthItemLayout;

  @NonNull
  public final RelativeLayout fifthItemLayout;

  @NonNull
  public final RelativeLayout sixthItemLayout;

  @NonNull
  public final RelativeLayout seventhItemLayout;

  @NonNull
  public final RelativeLayout eighthItemLayout;

  @NonNull
  public final RelativeLayout ninthItemLayout;

  @NonNull
  public final RelativeLayout tenthItemLayout;

  @NonNull
  public final RelativeLayout eleventhItemLayout;

  @NonNull
  public final RelativeLayout twelfthItemLayout;

  @NonNull
  public final RelativeLayout thirteenthItemLayout;

  @NonNull
  public final RelativeLayout fourteenthItemLayout;

  @NonNull
  public final RelativeLayout fifteenthItemLayout;

  @NonNull
  public final RelativeLayout sixteenthItemLayout;

  @NonNull
  public final RelativeLayout seventeenthItemLayout;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final TextView seventhLabel;

  @NonNull
  public final TextView eighthLabel;

  /**
   * Private so every instance comes from bind, which reaches this call only once all 44 views were
   * found. Argument order must match the return statement in bind. Many parameters share a type,
   * so swapping two of them would still compile and silently bind the wrong view.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull AppCompatButton thirdButton,
      @NonNull TextView titleText, @NonNull FrameLayout popupFrame,
      @NonNull RelativeLayout panelLayout, @NonNull RelativeLayout overlayLayout,
      @NonNull FrameLayout overlayFrame, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon, @NonNull ImageView fourthIcon,
      @NonNull ImageView fifthIcon, @NonNull LinearLayout linearContainer,
      @NonNull LayoutMainBottomPopupBinding bottomPopupBinding,
      @NonNull LayoutMainBottomToolboxBinding bottomToolboxBinding,
      @NonNull LayoutMainBottomTranslateBinding bottomTranslateBinding,
      @NonNull FrameLayout contentFrame, @NonNull FrameLayout bottomFrame,
      @NonNull RelativeLayout firstItemLayout, @NonNull RelativeLayout secondItemLayout,
      @NonNull RelativeLayout thirdItemLayout, @NonNull RelativeLayout fourthItemLayout,
      @NonNull RelativeLayout fifthItemLayout, @NonNull RelativeLayout sixthItemLayout,
      @NonNull RelativeLayout seventhItemLayout, @NonNull RelativeLayout eighthItemLayout,
      @NonNull RelativeLayout ninthItemLayout, @NonNull RelativeLayout tenthItemLayout,
      @NonNull RelativeLayout eleventhItemLayout, @NonNull RelativeLayout twelfthItemLayout,
      @NonNull RelativeLayout thirteenthItemLayout, @NonNull RelativeLayout fourteenthItemLayout,
      @NonNull RelativeLayout fifteenthItemLayout, @NonNull RelativeLayout sixteenthItemLayout,
      @NonNull RelativeLayout seventeenthItemLayout, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull TextView fourthLabel,
      @NonNull TextView fifthLabel, @NonNull TextView sixthLabel, @NonNull TextView seventhLabel,
      @NonNull TextView eighthLabel) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.titleText = titleText;
    this.popupFrame = popupFrame;
    this.panelLayout = panelLayout;
    this.overlayLayout = overlayLayout;
    this.overlayFrame = overlayFrame;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.linearContainer = linearContainer;
    this.bottomPopupBinding = bottomPopupBinding;
    this.bottomToolboxBinding = bottomToolboxBinding;
    this.bottomTranslateBinding = bottomTranslateBinding;
    this.contentFrame = contentFrame;
    this.bottomFrame = bottomFrame;
    this.firstItemLayout = firstItemLayout;
    this.secondItemLayout = secondItemLayout;
    this.thirdItemLayout = thirdItemLayout;
    this.fourthItemLayout = fourthItemLayout;
    this.fifthItemLayout = fifthItemLayout;
    this.sixthItemLayout = sixthItemLayout;
    this.seventhItemLayout = seventhItemLayout;
    this.eighthItemLayout = eighthItemLayout;
    this.ninthItemLayout = ninthItemLayout;
    this.tenthItemLayout = tenthItemLayout;
    this.eleventhItemLayout = eleventhItemLayout;
    this.twelfthItemLayout = twelfthItemLayout;
    this.thirteenthItemLayout = thirteenthItemLayout;
    this.fourteenthItemLayout = fourteenthItemLayout;
    this.fifteenthItemLayout = fifteenthItemLayout;
    this.sixteenthItemLayout = sixteenthItemLayout;
    this.seventeenthItemLayout = seventeenthItemLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
    this.eighthLabel = eighthLabel;
  }

  /**
   * Returns the exact view bind received, narrowed to RelativeLayout by the return type of this
   * override.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes in activity_main are not resolved
   * against any container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated root rather than the parent, which
    // is the view bind needs. Passing parent still lets the root's layout_* attributes apply.
    // Attaching is done by hand below when asked.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required view under rootView and throws on the first one absent. Lookups run in
   * a fixed order, so when several ids are missing, only the earliest in this sequence is named.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block to the throw below. Only a run that finds every
    // view reaches the return inside it.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still names the view that was
      // not found.
      id = R.id.firstButton;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      AppCompatButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.popupFrame;
      FrameLayout popupFrame = ViewBindings.findChildViewById(rootView, id);
      if (popupFrame == null) {
        break missingId;
      }

      id = R.id.panelLayout;
      RelativeLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.overlayLayout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.overlayFrame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.firstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.secondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.thirdIcon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.fourthIcon;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.fifthIcon;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = R.id.linearContainer;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      // For an included layout the id is the include's, and it is found like any other view. Its
      // root is then handed to the nested binding's bind, so the include must keep this id.
      id = R.id.bottomPopupLayout;
      View bottomPopupLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomPopupLayout == null) {
        break missingId;
      }
      LayoutMainBottomPopupBinding bottomPopupBinding = LayoutMainBottomPopupBinding.bind(bottomPopupLayout);

      id = R.id.bottomToolboxLayout;
      View bottomToolboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolboxLayout == null) {
        break missingId;
      }
      LayoutMainBottomToolboxBinding bottomToolboxBinding = LayoutMainBottomToolboxBinding.bind(bottomToolboxLayout);

      id = R.id.bottomTranslateLayout;
      View bottomTranslateLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomTranslateLayout == null) {
        break missingId;
      }
      LayoutMainBottomTranslateBinding bottomTranslateBinding = LayoutMainBottomTranslateBinding.bind(bottomTranslateLayout);

      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.bottomFrame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      // The seventeen item layouts are matched by id alone. Moving one elsewhere under rootView
      // does not affect the lookup, but renaming its id does.
      id = R.id.firstItemLayout;
      RelativeLayout firstItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstItemLayout == null) {
        break missingId;
      }

      id = R.id.secondItemLayout;
      RelativeLayout secondItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondItemLayout == null) {
        break missingId;
      }

      id = R.id.thirdItemLayout;
      RelativeLayout thirdItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdItemLayout == null) {
        break missingId;
      }

      id = R.id.fourthItemLayout;
      RelativeLayout fourthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthItemLayout == null) {
        break missingId;
      }

      id = R.id.fifthItemLayout;
      RelativeLayout fifthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthItemLayout == null) {
        break missingId;
      }

      id = R.id.sixthItemLayout;
      RelativeLayout sixthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthItemLayout == null) {
        break missingId;
      }

      id = R.id.seventhItemLayout;
      RelativeLayout seventhItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (seventhItemLayout == null) {
        break missingId;
      }

      id = R.id.eighthItemLayout;
      RelativeLayout eighthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (eighthItemLayout == null) {
        break missingId;
      }

      id = R.id.ninthItemLayout;
      RelativeLayout ninthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (ninthItemLayout == null) {
        break missingId;
      }

      id = R.id.tenthItemLayout;
      RelativeLayout tenthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenthItemLayout == null) {
        break missingId;
      }

      id = R.id.eleventhItemLayout;
      RelativeLayout eleventhItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (eleventhItemLayout == null) {
        break missingId;
      }

      id = R.id.twelfthItemLayout;
      RelativeLayout twelfthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (twelfthItemLayout == null) {
        break missingId;
      }

      id = R.id.thirteenthItemLayout;
      RelativeLayout thirteenthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthItemLayout == null) {
        break missingId;
      }

      id = R.id.fourteenthItemLayout;
      RelativeLayout fourteenthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthItemLayout == null) {
        break missingId;
      }

      id = R.id.fifteenthItemLayout;
      RelativeLayout fifteenthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthItemLayout == null) {
        break missingId;
      }

      id = R.id.sixteenthItemLayout;
      RelativeLayout sixteenthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthItemLayout == null) {
        break missingId;
      }

      id = R.id.seventeenthItemLayout;
      RelativeLayout seventeenthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthItemLayout == null) {
        break missingId;
      }

      id = R.id.firstLabel;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.secondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.thirdLabel;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.fourthLabel;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.fifthLabel;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.sixthLabel;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = R.id.seventhLabel;
      TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = R.id.eighthLabel;
      TextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthLabel == null) {
        break missingId;
      }

      // Reached only when all 44 lookups succeeded. The cast requires the root of activity_main to
      // be a RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, firstButton, secondButton,
          thirdButton, titleText, popupFrame, panelLayout, overlayLayout, overlayFrame, firstIcon,
          secondIcon, thirdIcon, fourthIcon, fifthIcon, linearContainer, bottomPopupBinding,
          bottomToolboxBinding, bottomTranslateBinding, contentFrame, bottomFrame, firstItemLayout,
          secondItemLayout, thirdItemLayout, fourthItemLayout, fifthItemLayout, sixthItemLayout,
          seventhItemLayout, eighthItemLayout, ninthItemLayout, tenthItemLayout, eleventhItemLayout,
          twelfthItemLayout, thirteenthItemLayout, fourteenthItemLayout, fifteenthItemLayout,
          sixteenthItemLayout, seventeenthItemLayout, firstLabel, secondLabel, thirdLabel,
          fourthLabel, fifthLabel, sixthLabel, seventhLabel, eighthLabel);
    }
    // Resolves the numeric id to its full name in package:id/name form; a missing firstButton
    // gives a name ending in id/firstButton. The message therefore points at the layout id rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this, so both inflate overloads pass it on to their callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
