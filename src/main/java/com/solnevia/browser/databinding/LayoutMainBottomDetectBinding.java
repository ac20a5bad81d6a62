/*
 * Binds a bottom-panel item layout: a LinearLayout root holding a button, two icons, an inner
 * LinearLayout and a label. bind resolves the button first, then takes the root as the container,
 * then finds the remaining children. It stops at the first absent id and throws a
 * NullPointerException named after it. A complete set goes to the private constructor, and the
 * public final fields let callers update these views.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutMainBottomDetectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton detectButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView label;

  private LayoutMainBottomDetectBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton detectButton, @NonNull LinearLayout container,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull LinearLayout itemContainer, @NonNull TextView label) {
    this.rootView = rootView;
    this.detectButton = detectButton;
    this.container = container;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.itemContainer = itemContainer;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBottomDetectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The button is looked up before the root is cast. A missing button is therefore reported
      // even when the root has the wrong type.
      id = 2131361829;
      AppCompatButton detectButton = ViewBindings.findChildViewById(rootView, id);
      if (detectButton == null) {
        break missingId;
      }

      // Cast after the button lookup. If the button exists but the root is not a LinearLayout,
      // ClassCastException is thrown here instead of a missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      id = 2131362647;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131362755;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      // The download and intercept bindings look up this same id for their inner container, so all
      // three layouts report the same resource name when it is missing.
      id = 2131362884;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = 2131364172;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new LayoutMainBottomDetectBinding((LinearLayout) rootView, detectButton, container,
          firstIcon, secondIcon, itemContainer, label);
    }
    // id still holds the value set just before the failed lookup, so the name matches the first
    // absent child in bind's order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
