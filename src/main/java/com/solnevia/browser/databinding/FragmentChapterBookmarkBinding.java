/*
 * Binds an existing view hierarchy rooted at a RelativeLayout and exposes two views: recyclerView,
 * found by resource id, and relativeLayout, which is the root itself.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentChapterBookmarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Always the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  private FragmentChapterBookmarkBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChapterBookmarkBinding bind(@NonNull View rootView) {
    // Leaves the block when the child view is missing; id then holds its resource id.
    int id;
    missingId: {
      id = 2131363272;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Cast only after the list lookup succeeds, so a missing list is reported as a
      // NullPointerException even if the root is not a RelativeLayout.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      return new FragmentChapterBookmarkBinding((RelativeLayout) rootView, recyclerView,
          rootView2);
    }
    // Reached only when the list is missing, so id is always 2131363272 here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
