/*
 * Wraps an inflated seek-control layout whose root is a FrameLayout, giving typed access to six
 * named child views. The static bind method looks up each child by id in a fixed order and builds
 * the instance only when all six are found. The private constructor just stores the references,
 * and getRoot hands back the root that was passed to bind.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class LayoutPlayerControlSeekBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout seekContainer;

  @NonNull
  public final ProgressBar seekProgress;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final TextView totalTimeText;

  @NonNull
  public final LinearLayout speedContainer;

  @NonNull
  public final ProgressBar bufferProgress;

  /**
   * Same object as rootView, since bind fills both from the one cast of the root view, so no
   * separate view or id lies behind this field.
   */
  @NonNull
  public final FrameLayout rootLayout;

  private LayoutPlayerControlSeekBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout seekContainer, @NonNull ProgressBar seekProgress,
      @NonNull TextView currentTimeText, @NonNull TextView totalTimeText,
      @NonNull LinearLayout speedContainer, @NonNull ProgressBar bufferProgress,
      @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.seekContainer = seekContainer;
    this.seekProgress = seekProgress;
    this.currentTimeText = currentTimeText;
    this.totalTimeText = totalTimeText;
    this.speedContainer = speedContainer;
    this.bufferProgress = bufferProgress;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup result goes into a typed local, so a view that is found under the id but has
   * another class fails with ClassCastException instead of breaking out.
   */
  @NonNull
  public static LayoutPlayerControlSeekBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.seek_container;
      LinearLayout seekContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekContainer == null) {
        break missingId;
      }

      id = R.id.seek_progress;
      ProgressBar seekProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekProgress == null) {
        break missingId;
      }

      id = R.id.current_time_text;
      TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.total_time_text;
      TextView totalTimeText = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeText == null) {
        break missingId;
      }

      id = R.id.speed_container;
      LinearLayout speedContainer = ViewBindings.findChildViewById(rootView, id);
      if (speedContainer == null) {
        break missingId;
      }

      id = R.id.buffer_progress;
      ProgressBar bufferProgress = ViewBindings.findChildViewById(rootView, id);
      if (bufferProgress == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; if the root is not a FrameLayout, this cast
      // throws ClassCastException rather than the missing-view error.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new LayoutPlayerControlSeekBinding((FrameLayout) rootView, seekContainer, seekProgress,
          currentTimeText, totalTimeText, speedContainer, bufferProgress, rootLayout);
    }
    // id still holds the id whose lookup failed, so the message names only the first missing view:
    // for example R.id.speed_container when the first four views exist but that one does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
