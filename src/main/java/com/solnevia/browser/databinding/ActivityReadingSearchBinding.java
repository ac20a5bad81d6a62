/*
 * Exposes a RelativeLayout root through ViewBinding's getRoot and holds no other views or factory
 * methods.
 */
package com.solnevia.browser.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * getRoot is this class's only method, and it simply returns the rootView field.
 */
public final class ActivityReadingSearchBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
