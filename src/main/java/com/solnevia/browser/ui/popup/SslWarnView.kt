/*
 * Shows a centered popup in which firstButton reports cancel and secondButton reports confirm,
 * closing the popup after either tap.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupSslWarnBinding
import com.lxj.xpopup.core.CenterPopupView
import listener.CancelListener
import listener.ConfirmListener

class SslWarnView(context: Context) : CenterPopupView(context) {
    lateinit var binding: PopupSslWarnBinding

    /**
     * This class has no setListeners, so these are set by direct assignment; they are read only
     * when a button is tapped.
     */
    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    override fun Q() {
        super.Q()
        // bind expects popupImplView to be inflated from R.layout.popup_ssl_warn.
        binding = PopupSslWarnBinding.bind(popupImplView)
        binding.firstButton.setOnClickListener {
            // Each handler calls its listener before dismiss(), and dismiss() runs even when the listener is
            // null.
            this.cancelListener?.onCancel()
            this.dismiss()
        }
        binding.secondButton.setOnClickListener {
            this.confirmListener?.invoke()
            this.dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popup_ssl_warn
}
