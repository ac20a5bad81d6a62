/*
 * Binds a layout whose LinearLayout root also serves as the content container, holding a
 * RecyclerView and a bottom hint view. bind casts the root, checks the two child ids in order and
 * builds the binding only when both are present.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class LayoutSearchKnownAndSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns both from the one root, so contentLayout has no lookup
   * of its own.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView suggestionList;

  /**
   * Typed as plain View, so any view class under bottom_search_hint is accepted.
   */
  @NonNull
  public final View bottomSearchHint;

  private LayoutSearchKnownAndSuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull RecyclerView suggestionList,
      @NonNull View bottomSearchHint) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.suggestionList = suggestionList;
    this.bottomSearchHint = bottomSearchHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchKnownAndSuggestionBinding bind(@NonNull View rootView) {
    // Breaks out to the error below when the required view is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when both children exist.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.suggestionList;
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = R.id.bottom_search_hint;
      View bottomSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (bottomSearchHint == null) {
        break missingId;
      }

      return new LayoutSearchKnownAndSuggestionBinding((LinearLayout) rootView, contentLayout,
          suggestionList, bottomSearchHint);
    }
    // Only R.id.suggestionList or R.id.bottom_search_hint can reach this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
