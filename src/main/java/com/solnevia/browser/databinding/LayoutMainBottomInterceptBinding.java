/*
 * Binds a bottom-panel intercept item: a LinearLayout root with two icons, an inner LinearLayout,
 * a RelativeLayout and two text views. bind uses the root as the container, then resolves six
 * children in a fixed order. At the first absent child it throws a NullPointerException carrying
 * that child's resource name. When all resolve, the private constructor stores them in public
 * final fields, and getRoot returns the root that was bound.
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

public final class LayoutMainBottomInterceptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView interceptIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final RelativeLayout ruleContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private LayoutMainBottomInterceptBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView interceptIcon,
      @NonNull ImageView secondIcon, @NonNull LinearLayout itemContainer,
      @NonNull RelativeLayout ruleContainer, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.container = container;
    this.interceptIcon = interceptIcon;
    this.secondIcon = secondIcon;
    this.itemContainer = itemContainer;
    this.ruleContainer = ruleContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBottomInterceptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root doubles as the container and is cast before any lookup. A root of another type
      // fails with ClassCastException, not the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      // id is reassigned before each lookup, so the thrown message always names the first child in
      // this order that could not be found.
      id = 2131362703;
      ImageView interceptIcon = ViewBindings.findChildViewById(rootView, id);
      if (interceptIcon == null) {
        break missingId;
      }

      id = 2131362705;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131362884;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      // The lookup result is cast to RelativeLayout on assignment. A view with this id of another
      // type throws ClassCastException here instead of breaking out.
      id = 2131363338;
      RelativeLayout ruleContainer = ViewBindings.findChildViewById(rootView, id);
      if (ruleContainer == null) {
        break missingId;
      }

      id = 2131364094;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364176;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The same root is cast once more and cannot fail at this point, so rootView and container
      // end up as the same view.
      return new LayoutMainBottomInterceptBinding((LinearLayout) rootView, container, interceptIcon,
          secondIcon, itemContainer, ruleContainer, titleText, subtitleText);
    }
    // id holds the failed lookup's value. getResourceName turns it into a readable name, and it
    // throws if the resources do not contain that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
