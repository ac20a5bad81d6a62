/*
 * Shows a bottom popup where secondButton reports confirm and firstButton reports cancel, closing
 * the popup after either tap.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupRestorePageBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

class RestorePagesView(context: Context) : BottomPopupView(context) {
    lateinit var binding: PopupRestorePageBinding

    /**
     * This class has no setListeners, so both listeners are set by direct assignment before the
     * user taps.
     */
    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    override fun Q() {
        super.Q()
        binding = PopupRestorePageBinding.bind(popupImplView)
        binding.secondButton.setOnClickListener {
            // The callback runs before dismiss(), and a missing listener skips only the callback.
            this.confirmListener?.invoke()
            this.dismiss()
        }
        binding.firstButton.setOnClickListener {
            this.cancelListener?.onCancel()
            this.dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popup_restore_page
}
