/*
 * Gives ViewBinding access to a layout whose root is a RelativeLayout; getRoot returns whatever
 * the rootView field holds, and no child views are exposed.
 */
package com.solnevia.browser.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentAirplayRemoteBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
