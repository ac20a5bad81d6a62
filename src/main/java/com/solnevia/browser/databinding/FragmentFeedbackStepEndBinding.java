/*
 * Binds a RelativeLayout root to a required ImageView and a required RelativeLayout container.
 * bind looks up iv_step_end first, then rl_step_end_container, and throws a NullPointerException
 * naming the first one missing. Otherwise it casts the root and builds the binding.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class FragmentFeedbackStepEndBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout contentContainer;

  private FragmentFeedbackStepEndBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull RelativeLayout contentContainer) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackStepEndBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // id holds the lookup in progress, so if iv_step_end is absent the container is never checked
    // and iv_step_end is named.
    missingId: {
      id = R.id.iv_step_end;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rl_step_end_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Unlike in the chapter-history binding, the container here is a separate child found by id,
      // not the root reused.
      return new FragmentFeedbackStepEndBinding((RelativeLayout) rootView, imageView,
          contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
