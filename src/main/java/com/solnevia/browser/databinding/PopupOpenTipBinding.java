/*
 * Binds a tip popup with a LinearLayout root holding three icons and two RelativeLayout sections.
 * bind checks the icons first and the sections after, and builds the binding only when all five
 * are present. The first absent view stops the search, and its id is reported in a
 * NullPointerException.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupOpenTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final RelativeLayout secondLayout;

  /**
   * Keeps the references as found; the fields are final, so one binding stays tied to the views of
   * the root it was built from.
   */
  private PopupOpenTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull RelativeLayout firstLayout, @NonNull RelativeLayout secondLayout) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupOpenTipBinding bind(@NonNull View rootView) {
    int id;
    // Five checks share one exit, and each sets id before its lookup. With first_icon present and
    // second_icon absent, the message names second_icon and third_icon is never looked up.
    missingId: {
      id = R.id.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.open_tip_first_layout;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.open_tip_second_layout;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      return new PopupOpenTipBinding((LinearLayout) rootView, firstIcon, secondIcon, thirdIcon,
          firstLayout, secondLayout);
    }
    // getResourceName gives the qualified name of the failing id, which says more in the log than
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
