/*
 * Passes each bitmap on unchanged to the wrapped callback, with no state or filtering added.
 */
package com.solnevia.browser.page.fragment

import android.graphics.Bitmap

class BitmapCallback(private val callback: (Bitmap) -> Unit) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        dispatchBitmap(bitmap)
    }

    private fun dispatchBitmap(bitmap: Bitmap) {
        callback.invoke(bitmap)
    }
}
