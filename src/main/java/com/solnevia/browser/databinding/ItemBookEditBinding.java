/*
 * Implements ViewBinding with a single non-final root RelativeLayout field, returned by getRoot,
 * and provides no bind or inflate method.
 */
package com.solnevia.browser.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemBookEditBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootLayout;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

}
