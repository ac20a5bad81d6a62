/*
 * Exposes a FrameLayout root through ViewBinding, with getRoot returning the rootView field
 * unchanged.
 */
package com.solnevia.browser.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutPlayerControlBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
