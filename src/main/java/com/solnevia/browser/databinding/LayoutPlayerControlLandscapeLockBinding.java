/*
 * Binds a FrameLayout root and its one ImageButton descendant, lock_button, exposing the root both
 * through getRoot and as the public container field. bind throws a NullPointerException naming
 * lock_button if that descendant is absent.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class LayoutPlayerControlLandscapeLockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton lockButton;

  @NonNull
  public final FrameLayout container;

  /**
   * When built by bind, rootView and container always refer to the same FrameLayout; they differ
   * only in visibility and in which one the ViewBinding contract returns.
   */
  private LayoutPlayerControlLandscapeLockBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton lockButton, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.lockButton = lockButton;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerControlLandscapeLockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lock_button;
      ImageButton lockButton = ViewBindings.findChildViewById(rootView, id);
      if (lockButton == null) {
        break missingId;
      }

      // The cast follows the lookup, so a root that is not a FrameLayout but still contains
      // lock_button fails here with ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      return new LayoutPlayerControlLandscapeLockBinding((FrameLayout) rootView, lockButton,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
