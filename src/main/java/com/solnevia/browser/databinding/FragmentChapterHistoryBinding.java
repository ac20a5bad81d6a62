/*
 * Gives typed access to a RelativeLayout root and its one required RecyclerView child. bind checks
 * for the child and throws a NullPointerException naming the missing id if it is absent. Otherwise
 * it wraps the views in an immutable holder whose getRoot returns the root it was given.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class FragmentChapterHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout contentLayout;

  private FragmentChapterHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChapterHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.rv_chapter_history;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This view is not looked up: the root itself is reused, so contentLayout and getRoot() are
      // the same object, and a root that is not a RelativeLayout fails here with a
      // ClassCastException.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      return new FragmentChapterHistoryBinding((RelativeLayout) rootView, recyclerView,
          contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
