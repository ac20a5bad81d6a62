/*
 * Exposes a LinearLayout as the root view through the ViewBinding interface.
 */
package com.solnevia.browser.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityReportBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootLayout;

    /**
     * The return type is narrowed to LinearLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
