/*
 * Carries only a SmartDragLayout root for ViewBinding, returned as is by getRoot; no child views
 * or bind method are declared.
 */
package com.solnevia.browser.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.widget.SmartDragLayout;

public final class PopupTopContainerBinding implements ViewBinding {
  @NonNull
  private SmartDragLayout rootView;

  @Override
  @NonNull
  public SmartDragLayout getRoot() {
    return rootView;
  }
}
