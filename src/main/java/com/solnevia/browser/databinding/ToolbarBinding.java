package com.solnevia.browser.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * The root is an AppCompat Toolbar. There are no child views and no bind method.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private Toolbar rootView;

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }
}
