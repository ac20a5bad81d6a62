/*
 * Declares a binding type whose root is a CardView, returned by getRoot; it exposes no child views
 * and has no bind method.
 */
package com.solnevia.browser.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class LayoutDownloadMenuBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
