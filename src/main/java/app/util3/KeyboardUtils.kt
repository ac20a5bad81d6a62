/*
 * Hides and shows the soft keyboard through the InputMethodManager obtained from a view's context.
 * The Fragment and Activity variants act on the activity's currently focused view. They return
 * false when there is no activity or no focus; otherwise the Boolean comes straight from the
 * InputMethodManager call. The KeyboardUtils object only forwards to these extensions under
 * several names.
 */
package app.util3

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Context.getInputMethodManager(): InputMethodManager {
    return getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}

fun View.hideKeyboard(): Boolean {
    // Hiding targets the window the view is attached to, through its window token, with flags 0.
    return context.getInputMethodManager().hideSoftInputFromWindow(windowToken, 0)
}

fun Fragment.hideKeyboard(): Boolean {
    return activity?.currentFocus?.hideKeyboard() ?: false
}

fun Activity.hideKeyboard(): Boolean {
    return currentFocus?.hideKeyboard() ?: false
}

fun View.showKeyboard(): Boolean {
    return context.getInputMethodManager().showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

fun Fragment.showKeyboard(): Boolean {
    return activity?.currentFocus?.showKeyboard() ?: false
}

/**
 * The helpers above, called with the view first (`KeyboardUtils.hideKeyboard(view)`), plus the
 * other names callers use for them.
 */
object KeyboardUtils {
    fun hideKeyboard(view: View) = view.hideKeyboard()

    fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

    fun closeKeyboard(view: View) = view.hideKeyboard()

    fun hideSoftInput(view: View) = view.hideKeyboard()

    fun showKeyboard(view: View) = view.showKeyboard()

    /**
     * Shows the keyboard for the focused view; false when nothing has focus.
     */
    fun showKeyboard(activity: Activity) = activity.currentFocus?.showKeyboard() ?: false

    fun showSoftInput(view: View) = view.showKeyboard()

    fun openKeyboard(view: View) = view.showKeyboard()
}
