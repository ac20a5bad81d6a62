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
    return context.getInputMethodManager().hideSoftInputFromWindow(windowToken, 0)
}

fun Fragment.hideKeyboard(): Boolean {
    // Returns false when the fragment has no activity or nothing has focus.
    return activity?.currentFocus?.hideKeyboard() ?: false
}

fun Activity.hideKeyboard(): Boolean {
    return currentFocus?.showKeyboard() ?: false
}

fun View.showKeyboard(): Boolean {
    // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
    return context.getInputMethodManager().showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

fun Fragment.showKeyboard(): Boolean {
    return activity?.currentFocus?.showKeyboard() ?: false
}
