/*
 * Holds typed references to the views of a layout whose RelativeLayout root contains a
 * FrameLayout, three images, two LinearLayout sections, a ScanRadarView, two text views and two
 * plain dividers. inflate builds the view tree from the layout resource and hands it to bind, and
 * bind can also be called on a tree that already exists. bind resolves all eleven children in a
 * fixed order and stops at the first one it cannot find, so the fields are set together or not at
 * all; nothing else is stored.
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

import com.solnevia.browser.widgets.ScanRadarView;

public final class ActivityScanBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to it; a differently typed root fails with
   * a ClassCastException rather than a missing-view error.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final LinearLayout firstSection;

  @NonNull
  public final LinearLayout secondSection;

  /**
   * bind assigns the looked-up view to this type, so the view under this id must be a
   * ScanRadarView or a subclass, otherwise a ClassCastException is thrown there.
   */
  @NonNull
  public final ScanRadarView radarView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView statusText;

  /**
   * Declared as plain View, so any view type under this id is accepted; only its presence is
   * checked.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  private ActivityScanBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull LinearLayout firstSection, @NonNull LinearLayout secondSection,
      @NonNull ScanRadarView radarView, @NonNull TextView titleText, @NonNull TextView statusText,
      @NonNull View firstDivider, @NonNull View secondDivider) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.radarView = radarView;
    this.titleText = titleText;
    this.statusText = statusText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root is not attached to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root itself, not parent; parent, if given,
    // only supplies the layout params until the explicit addView below.
    View root = inflater.inflate(2131558492, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = 2131362483;
      // Lookups run in this order, so when several children are missing the error names the
      // earliest; e.g. if both the radar view and the status text are absent, the radar's id is
      // reported because it is tried first.
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131362604;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131362674;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131362737;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131362947;
      LinearLayout firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = 2131363025;
      LinearLayout secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = 2131363723;
      ScanRadarView radarView = ViewBindings.findChildViewById(rootView, id);
      if (radarView == null) {
        break missingId;
      }

      id = 2131364051;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364154;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131364294;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = 2131364308;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      // Only reached when every lookup returned non-null, so every @NonNull field is actually set.
      return new ActivityScanBinding((RelativeLayout) rootView, frameLayout, firstImage,
          secondImage, thirdImage, firstSection, secondSection, radarView, titleText, statusText,
          firstDivider, secondDivider);
    }
    // id still holds the lookup that broke out of the block, so getResourceName reports exactly
    // that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
