package com.solnevia.browser.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText that reports keys pressed before the IME handles them (the back key that would only
 * close the keyboard) to its KeyEventListener.
 */
class QuickEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface KeyEventListener {
        fun onKey(keyCode: Int)
    }

    private var keyEventListener: KeyEventListener? = null

    fun setKeyEventListener(listener: KeyEventListener?) {
        keyEventListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        val listener = keyEventListener
        if (listener != null && event.action == KeyEvent.ACTION_UP) {
            listener.onKey(keyCode)
            if (keyCode == KeyEvent.KEYCODE_BACK) return true
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
