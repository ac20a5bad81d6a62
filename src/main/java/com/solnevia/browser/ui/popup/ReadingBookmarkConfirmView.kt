/*
 * Shows a bottom confirmation popup in which secondButton reports confirm and firstButton reports
 * cancel, each followed by closing the popup.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupReadingBookmarkConfirmBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

class ReadingBookmarkConfirmView(context: Context) : BottomPopupView(context) {
    lateinit var binding: PopupReadingBookmarkConfirmBinding

    /**
     * This class has no setListeners, so callers assign confirmListener and cancelListener
     * directly before the user taps.
     */
    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    override fun Q() {
        super.Q()
        // bind expects popupImplView to hold the views of the layout returned by getImplLayoutId.
        binding = PopupReadingBookmarkConfirmBinding.bind(popupImplView)
        binding.secondButton.setOnClickListener {
            // The callback fires before dismiss(). A null listener still reaches dismiss().
            this.confirmListener?.invoke()
            this.dismiss()
        }
        binding.firstButton.setOnClickListener {
            this.cancelListener?.onCancel()
            this.dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popup_reading_bookmark_confirm
}
