/*
 * Shows a bottom popup that displays the content string in firstTextView. The user confirms with
 * secondButton or cancels with firstButton, and the popup closes after either choice. Listeners
 * can be assigned directly or through setListeners.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupDeleteReadingFavConfirmBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

/**
 * content is a val that is read only in Q, so the text stays fixed for the life of the view.
 */
class RemoveReadingFavView(context: Context, val content: String) : BottomPopupView(context) {
    lateinit var binding: PopupDeleteReadingFavConfirmBinding

    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    override fun Q() {
        super.Q()
        binding = PopupDeleteReadingFavConfirmBinding.bind(popupImplView)
        binding.firstTextView.text = content
        // secondButton is confirm and firstButton is cancel. The listener is invoked first, then
        // dismiss(), and dismiss() still runs when the listener is null.
        binding.secondButton.setOnClickListener {
            this.confirmListener?.invoke()
            this.dismiss()
        }
        binding.firstButton.setOnClickListener {
            this.cancelListener?.onCancel()
            this.dismiss()
        }
    }

    /**
     * Returns this so that it can be chained after the constructor.
     */
    fun setListeners(confirmListener: ConfirmListener, cancelListener: CancelListener): RemoveReadingFavView {
        this.confirmListener = confirmListener
        this.cancelListener = cancelListener
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.popup_delete_reading_fav_confirm
}
