/*
 * Implements the ViewBinding contract by returning a stored RelativeLayout as the root view.
 */
package com.solnevia.browser.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentDownloadTaskBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootLayout;
    /**
     * Narrows ViewBinding's View return type to RelativeLayout, a covariant override.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
