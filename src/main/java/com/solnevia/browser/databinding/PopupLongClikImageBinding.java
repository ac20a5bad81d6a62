/*
 * Has the same shape as the link long-press binding: three LinearLayout option rows under a
 * RelativeLayout root, found by bind and exposed as fields. Only the three ids differ, so each
 * binding works only with a layout that contains its own ids.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupLongClikImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout firstOptionLayout;

  @NonNull
  public final LinearLayout secondOptionLayout;

  @NonNull
  public final LinearLayout thirdOptionLayout;

  private PopupLongClikImageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout firstOptionLayout, @NonNull LinearLayout secondOptionLayout,
      @NonNull LinearLayout thirdOptionLayout) {
    this.rootView = rootView;
    this.firstOptionLayout = firstOptionLayout;
    this.secondOptionLayout = secondOptionLayout;
    this.thirdOptionLayout = thirdOptionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the missing id rather than returning null, so a caller
   * never receives a partly bound object.
   */
  @NonNull
  public static PopupLongClikImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131363035;
      LinearLayout firstOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionLayout == null) {
        break missingId;
      }

      id = 2131363050;
      LinearLayout secondOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionLayout == null) {
        break missingId;
      }

      id = 2131363087;
      LinearLayout thirdOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdOptionLayout == null) {
        break missingId;
      }

      // Reached only when all three rows exist. The cast then gives getRoot its RelativeLayout
      // return type.
      return new PopupLongClikImageBinding((RelativeLayout) rootView, firstOptionLayout,
          secondOptionLayout, thirdOptionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
