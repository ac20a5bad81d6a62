/*
 * Writes a non-null bitmap to a fixed file as a full-quality PNG on a new background thread; null
 * bitmaps are ignored.
 */
package com.solnevia.browser.page.fragment

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class ScreenshotSaver(private val screenFile: File) : (Bitmap?) -> Unit {
    override operator fun invoke(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        Thread {
            ScreenshotSaver.saveBitmap(screenFile, bitmap)
        }.start()
    }

    companion object {
        /**
         * Creates the file if it is absent, then overwrites it; an IOException while writing is
         * swallowed, so a failed save goes unreported.
         */
        private fun saveBitmap(screenFile: File, bitmap: Bitmap) {
            if (!screenFile.exists()) {
                screenFile.createNewFile()
            }
            try {
                FileOutputStream(screenFile).use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    stream.flush()
                }
            } catch (e: IOException) {
                // The screenshot is left unsaved.
            }
        }

    }

}
