/*
 * Adds an optional overlay bitmap to a regular AppCompat image view. The bitmap is only stored and
 * handed back; nothing here draws it.
 */
package com.solnevia.browser.widgets

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class BlurImageView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context!!, attrs, defStyleAttr) {
    private var overlayBitmap: Bitmap? = null

    fun getOverlayBitmap(): Bitmap? {
        return overlayBitmap
    }

    fun setOverlay(overlay: Bitmap?) {
        overlayBitmap = overlay
    }
}
