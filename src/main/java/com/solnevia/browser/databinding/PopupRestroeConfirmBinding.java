/*
 * Implements ViewBinding with only a LinearLayout root field, which getRoot returns; no child
 * views are declared.
 */
package com.solnevia.browser.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupRestroeConfirmBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
