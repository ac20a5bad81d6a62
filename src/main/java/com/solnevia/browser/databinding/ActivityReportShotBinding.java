/*
 * Binds the activity_report_shot view tree. bind finds fourteen required children in a fixed order
 * and passes them to the private constructor, and inflate wraps inflation plus bind. Six extra
 * fields reuse views that are already held: frameLayout and imageLabelView point to frameContainer
 * and imageLabel, and btnCancel, btnConfirm, btnAdd and btnDelete point to firstText through
 * fourthText in that order. Each alias is the same object as its source, so a change made through
 * either name affects one view.
 */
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;
import com.solnevia.browser.widgets.imagelabel.ImageLabelView;

/**
 * Implements ViewBinding through getRoot. All other state is final fields that are set once in the
 * constructor.
 */
public final class ActivityReportShotBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Typed as the custom ImageLabelView, so bind's assignment casts the found view. Any other view
   * type under imageLabel throws ClassCastException.
   */
  @NonNull
  public final ImageLabelView imageLabel;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final LinearLayout thirdLinearLayout;

  @NonNull
  public final RelativeLayout firstRelativeLayout;

  @NonNull
  public final RelativeLayout secondRelativeLayout;

  @NonNull
  public final RelativeLayout thirdRelativeLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  /** The names the shot editor reads: the captured frame, the label view and its four buttons. */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * The same object as imageLabel, under the name the shot editor reads.
   */
  @NonNull
  public final ImageLabelView imageLabelView;

  /**
   * The same TextView as firstText. It is assigned in the constructor and not looked up
   * separately.
   */
  @NonNull
  public final TextView btnCancel;

  /**
   * The same TextView as secondText.
   */
  @NonNull
  public final TextView btnConfirm;

  /**
   * The same TextView as thirdText.
   */
  @NonNull
  public final TextView btnAdd;

  /**
   * The same TextView as fourthText.
   */
  @NonNull
  public final TextView btnDelete;

  /**
   * Private, so instances come only from bind after every lookup succeeded. It takes the root and
   * fourteen views; the six alias fields have no parameters of their own.
   */
  private ActivityReportShotBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull ImageLabelView imageLabel,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull LinearLayout firstLinearLayout, @NonNull LinearLayout secondLinearLayout,
      @NonNull LinearLayout thirdLinearLayout, @NonNull RelativeLayout firstRelativeLayout,
      @NonNull RelativeLayout secondRelativeLayout, @NonNull RelativeLayout thirdRelativeLayout,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.imageLabel = imageLabel;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.thirdLinearLayout = thirdLinearLayout;
    this.firstRelativeLayout = firstRelativeLayout;
    this.secondRelativeLayout = secondRelativeLayout;
    this.thirdRelativeLayout = thirdRelativeLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    // The aliases are copied from parameters, so each one refers to exactly the same view as its
    // source. Swapping two TextView arguments in bind would also swap the buttons they stand for.
    this.frameLayout = frameContainer;
    this.imageLabelView = imageLabel;
    this.btnCancel = firstText;
    this.btnConfirm = secondText;
    this.btnAdd = thirdText;
    this.btnDelete = fourthText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root bind received, already cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static ActivityReportShotBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from a parent until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportShotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the inflated root itself. Attaching, when
    // requested, is done by addView.
    View root = inflater.inflate(R.layout.activity_report_shot, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    // bind runs after the root is attached, so a missing view is reported while the root is
    // already in parent.
    return bind(root);
  }

  /**
   * Resolves ids under an existing tree and inflates nothing.
   */
  @NonNull
  public static ActivityReportShotBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id still set, skipping the return and reaching the throw.
    // Only the first missing id, in the order below, is reported.
    missingId: {
      id = R.id.frameContainer;
      // findChildViewById searches the children of rootView and their descendants. The generic
      // result is cast to FrameLayout on assignment.
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.imageLabel;
      ImageLabelView imageLabel = ViewBindings.findChildViewById(rootView, id);
      if (imageLabel == null) {
        break missingId;
      }

      id = R.id.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.firstLinearLayout;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = R.id.secondLinearLayout;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = R.id.thirdLinearLayout;
      LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      id = R.id.firstRelativeLayout;
      RelativeLayout firstRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstRelativeLayout == null) {
        break missingId;
      }

      id = R.id.secondRelativeLayout;
      RelativeLayout secondRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRelativeLayout == null) {
        break missingId;
      }

      id = R.id.thirdRelativeLayout;
      RelativeLayout thirdRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdRelativeLayout == null) {
        break missingId;
      }

      // The four TextViews are looked up in order. A missing thirdText, for example, leaves id
      // equal to R.id.thirdText, and fourthText is never searched.
      id = R.id.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.thirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourthText;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // The cast requires activity_report_shot's root to be a RelativeLayout. The argument order
      // must match the constructor, because many parameters share a type.
      return new ActivityReportShotBinding((RelativeLayout) rootView, frameContainer, imageLabel,
          firstImage, secondImage, firstLinearLayout, secondLinearLayout, thirdLinearLayout,
          firstRelativeLayout, secondRelativeLayout, thirdRelativeLayout, firstText, secondText,
          thirdText, fourthText);
    }
    // getResourceName gives the package:type/entry name of the id that failed, and that name
    // becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
