/*
 * Binds a page-edit popup whose root is a RelativeLayout holding three option rows. bind finds
 * pageFirstLayout, pageSecondLayout and pageThirdLayout beneath the root, in that order, and maps
 * them to firstLayout, secondLayout and thirdLayout. The first one that is absent aborts with a
 * NullPointerException naming its ID.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupEditPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  private PopupEditPageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull LinearLayout thirdLayout) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEditPageBinding bind(@NonNull View view) {
    int id;
    // The IDs carry a page prefix that the field names drop, so an ID renamed in the layout must
    // be changed in these lookups, while the fields stay as they are.
    missingId: {
      id = R.id.pageFirstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(view, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.pageSecondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(view, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.pageThirdLayout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(view, id);
      if (thirdLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, not LinearLayout as in the dialog bindings, and only
      // after all three rows were found.
      return new PopupEditPageBinding((RelativeLayout) view, firstLayout, secondLayout, thirdLayout);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
