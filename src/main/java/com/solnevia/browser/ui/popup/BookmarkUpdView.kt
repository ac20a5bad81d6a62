package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupBookmarkUpdBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

class BookmarkUpdView(context: Context) : BottomPopupView(context) {

    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    /**
     * Assigned in Q(); reading it before Q() has run throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PopupBookmarkUpdBinding


    override fun getImplLayoutId(): Int {
        return R.layout.popup_bookmark_upd
    }


    // Binds the layout and wires up the buttons; each one dismisses the popup.
    override fun Q() {
        super.Q()
        binding = PopupBookmarkUpdBinding.bind(popupImplView)

        binding.confirmButton.setOnClickListener {
            // A null listener is skipped, and the click still goes on to dismiss().
            confirmListener?.onConfirm()
            dismiss()
        }
        binding.cancelButton.setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
    }


    /**
     * Replaces both listeners at once and returns this, so it can be chained onto construction.
     */
    fun setListeners(confirmListener: ConfirmListener, cancelListener: CancelListener): BookmarkUpdView {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        return this
    }

}
