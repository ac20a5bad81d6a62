package logging

import android.util.Log

/**
 * App-wide logging through android.util.Log. Calls without a tag log under [TAG].
 */
object Logger {
    private const val TAG = "Browser"

    fun log(msg: String) = log(TAG, msg)

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun debug(msg: String) = log(TAG, msg)

    fun debug(tag: String, msg: String) = log(tag, msg)

    fun logTag(tag: String, msg: String) = log(tag, msg)

    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    fun show(msg: String) = info(msg)

    fun event(msg: String) = info(msg)

    fun error(msg: String) = error(TAG, msg)

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun logError(tag: String, msg: String) = error(tag, msg)

    fun exception(tag: String, e: Throwable) {
        Log.e(tag, e.message ?: e.toString(), e)
    }
}
