/*
 * Exposes a LinearLayout root through ViewBinding; getRoot returns whatever the rootView field
 * currently holds.
 */
package com.solnevia.browser.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutNotifyDownloadBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
