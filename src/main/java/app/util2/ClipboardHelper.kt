/*
 * Reads, writes and clears the system primary clip through ClipboardManager. The service is
 * fetched again on each call. Exceptions are caught and their stack traces printed, so none reach
 * the caller. A single instance is built lazily through the companion.
 */
package app.util2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

class ClipboardHelper private constructor() {
    interface ClipChangeListener {
        fun onPrimaryClipChanged()
    }

    private val listeners: MutableList<ClipChangeListener> = ArrayList()

    private val clipListener = ClipboardManager.OnPrimaryClipChangedListener { this.notifyListeners() }

    private fun notifyListeners() {
        for (listener in listeners) {
            listener.onPrimaryClipChanged()
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun clearClip(context: Context) {
        try {
            // From API 28 the clip is cleared outright. Below that, it is replaced by a plain-text
            // clip with empty label and text through setClip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val clipboard = context
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.clearPrimaryClip()
            } else {
                val clip: ClipData = ClipData.newPlainText("", "")
                setClip(context, clip)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null both when the clipboard holds no clip and when the lookup throws, so callers
     * cannot tell the two apart.
     */
    fun getClip(context: Context): ClipData? {
        try {
            val clipboard = context
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            return clipboard.primaryClip
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun setClip(context: Context, clip: ClipData) {
        try {
            val clipboard = context
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(clip)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * SYNCHRONIZED mode runs createInstance at most once, even when several threads read
         * instance at the same time.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED){ createInstance() }
        val instance by instanceLazy
        private fun createInstance() = ClipboardHelper()
    }
}
