/*
 * Binds a card-rooted popup with a single info row. bind finds infoLayout beneath the root, casts
 * the root to CardView and returns the pair. When infoLayout is absent, it throws a
 * NullPointerException carrying that ID's resource name.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupEditInfoMoreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout infoLayout;

  private PopupEditInfoMoreBinding(@NonNull CardView rootView,
      @NonNull LinearLayout infoLayout) {
    this.rootView = rootView;
    this.infoLayout = infoLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEditInfoMoreBinding bind(@NonNull View view) {
    int id;
    // With only one lookup, id can only be R.id.infoLayout when the block is left by break, so the
    // message always names that ID.
    missingId: {
      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(view, id);
      if (infoLayout == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after the row was found.
      return new PopupEditInfoMoreBinding((CardView) view, infoLayout);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
