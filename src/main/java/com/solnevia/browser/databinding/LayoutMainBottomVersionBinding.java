/*
 * Holds typed, non-null references to a LinearLayout root and five descendants: two ImageViews, a
 * nested LinearLayout, a RelativeLayout and a TextView. bind resolves them one by one in that
 * order, and the first absent id ends the search with a NullPointerException naming that id. When
 * every lookup succeeds it builds the binding, whose getRoot returns the same view bind was given.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class LayoutMainBottomVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final LinearLayout innerLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView versionText;

  /**
   * Private, so instances come only from bind, which passes the root twice: once as rootView and
   * once as container.
   */
  private LayoutMainBottomVersionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull LinearLayout innerLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.container = container;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.innerLayout = innerLayout;
    this.relativeLayout = relativeLayout;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBottomVersionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even if every child exists.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.version_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.version_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.inner_layout;
      // findChildViewById is generic, so the result is cast to LinearLayout on assignment; a view
      // with this id but of another type throws ClassCastException rather than taking the break.
      LinearLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.version_relative_layout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      return new LayoutMainBottomVersionBinding((LinearLayout) rootView, container, firstImage,
          secondImage, innerLayout, relativeLayout, versionText);
    }
    // getResourceName maps the recorded id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
