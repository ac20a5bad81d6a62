/*
 * Binds a bottom-panel download item: a LinearLayout root with two icons, an inner LinearLayout, a
 * RelativeLayout and two text views. bind treats the root as the container and looks up the six
 * children in a fixed order. It throws a NullPointerException naming the first absent one;
 * otherwise it hands them with the root to the private constructor. getRoot returns that root, and
 * the public final fields give callers direct access to each child.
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

public final class LayoutMainBottomDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final RelativeLayout progressContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private LayoutMainBottomDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView downloadIcon,
      @NonNull ImageView secondIcon, @NonNull LinearLayout itemContainer,
      @NonNull RelativeLayout progressContainer, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.container = container;
    this.downloadIcon = downloadIcon;
    this.secondIcon = secondIcon;
    this.itemContainer = itemContainer;
    this.progressContainer = progressContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBottomDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Cast before any lookup. A root that is not a LinearLayout fails with ClassCastException
      // before any missing child is reported.
      LinearLayout container = (LinearLayout) rootView;

      // Each lookup sets id first, so a failure later leaves id pointing at the child that was not
      // found. For example, if both text views are absent, only the title's id is named.
      id = 2131362653;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = 2131362655;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131362884;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      // The result is cast to RelativeLayout on assignment. A view with this id but of another
      // type fails with ClassCastException rather than the missing-view error.
      id = 2131363417;
      RelativeLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = 2131364004;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364005;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast again; this cannot fail after the first cast, so container and rootView
      // refer to one object.
      return new LayoutMainBottomDownloadBinding((LinearLayout) rootView, container, downloadIcon,
          secondIcon, itemContainer, progressContainer, titleText, subtitleText);
    }
    // Reached only through a break. Converts the stored id to its resource name, and that call
    // itself throws if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
