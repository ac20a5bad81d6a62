/*
 * Implements ViewBinding with a single RelativeLayout root field, which getRoot returns as is; it
 * holds no other view references.
 */
package com.solnevia.browser.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NotificationVoiceReadingBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
