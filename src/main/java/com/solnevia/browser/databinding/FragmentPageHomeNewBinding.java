/*
 * Exposes a CoordinatorLayout as the root view through the ViewBinding interface.
 */
package com.solnevia.browser.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentPageHomeNewBinding implements ViewBinding {
    @NonNull
    private CoordinatorLayout rootLayout;

    /**
     * The return type is narrowed to CoordinatorLayout, so callers can use coordinator-specific
     * methods without casting.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
}
