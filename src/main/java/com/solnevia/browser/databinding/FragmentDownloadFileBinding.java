/*
 * Implements ViewBinding with only a RelativeLayout root, returned by getRoot, and holds no child
 * views or lookup method.
 */
package com.solnevia.browser.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentDownloadFileBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
