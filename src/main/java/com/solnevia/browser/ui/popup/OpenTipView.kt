/*
 * Shows a bottom popup with two tappable layouts: firstLayout reports confirm and secondLayout
 * reports cancel, and each tap then closes the popup. The handlers read the listener properties at
 * click time, so listeners set directly or through setListeners any time before the tap are used.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupOpenTipBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

class OpenTipView(context: Context) : BottomPopupView(context) {
    lateinit var binding: PopupOpenTipBinding

    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    override fun Q() {
        super.Q()
        binding = PopupOpenTipBinding.bind(popupImplView)
        binding.firstLayout.setOnClickListener {
            // The listener runs before dismiss(), and dismiss() is called even when no listener is set.
            this.confirmListener?.invoke()
            this.dismiss()
        }
        binding.secondLayout.setOnClickListener {
            this.cancelListener?.onCancel()
            this.dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popup_open_tip

    /**
     * Stores both listeners and returns this, so the call can be chained onto construction.
     */
    fun setListeners(confirmListener: ConfirmListener, cancelListener: CancelListener): OpenTipView {
        this.confirmListener = confirmListener
        this.cancelListener = cancelListener
        return this
    }
}
