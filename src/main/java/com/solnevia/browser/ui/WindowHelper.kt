package com.solnevia.browser.ui

import android.os.Build
import android.view.WindowManager

object WindowHelper {

    /**
     * Sets how the window lays out around a display cutout; mode is a
     * LAYOUT_IN_DISPLAY_CUTOUT_MODE_* value (0 default, 1 short edges). Needs API 28.
     */
    fun setCutoutMode(params: WindowManager.LayoutParams, mode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) params.layoutInDisplayCutoutMode = mode
    }
}
