/*
 * Binds a FrameLayout root and its AVLoadingIndicatorView descendant with id loading_indicator,
 * returning the root from getRoot and again as container. If that id is absent below the root,
 * bind throws a NullPointerException carrying its resource name instead of returning a binding.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class LayoutPlayerControlLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView loadingIndicator;

  @NonNull
  public final FrameLayout container;

  private LayoutPlayerControlLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull AVLoadingIndicatorView loadingIndicator, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerControlLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_indicator;
      // The generic lookup casts the found view to AVLoadingIndicatorView on assignment, so a view
      // with this id but of another class throws ClassCastException.
      AVLoadingIndicatorView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // Only reached once the indicator is found; a root of another type fails here.
      FrameLayout container = (FrameLayout) rootView;

      return new LayoutPlayerControlLoadingBinding((FrameLayout) rootView, loadingIndicator,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
