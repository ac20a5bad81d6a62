package com.solnevia.browser.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * The root is an AppCompat Toolbar, also exposed as toolbar. There are no child views.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
    this.toolbar = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    return new ToolbarBinding((Toolbar) rootView);
  }
}
