/*
 * Wraps a row layout whose root is a RelativeLayout holding one text child, and gives typed access
 * to both. The static bind method is the only path to an instance, because the constructor is
 * private. It uses the root as the container, looks up the text child by id, and either builds the
 * binding or throws with the name of the missing id. getRoot later returns the same root that was
 * passed to bind.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSearchEngineTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView titleText;

  private ItemSearchEngineTabBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchEngineTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root itself serves as the container, so this step cannot trigger the missing-view
      // error. A root of any other type fails here with ClassCastException instead.
      RelativeLayout container = (RelativeLayout) rootView;

      id = 2131364018;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemSearchEngineTabBinding((RelativeLayout) rootView, container, titleText);
    }
    // Turns the id held at the break into its resource name for the message. An id the resources
    // do not know would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
