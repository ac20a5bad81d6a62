package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * The bookmarked chapters of the open book: a background layout holding the list.
 */
public final class FragmentReadingBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentReadingBookmarkBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout background, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.background = background;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingBookmarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      return new FragmentReadingBookmarkBinding((LinearLayout) rootView, (LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
