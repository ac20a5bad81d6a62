/*
 * Shows a bottom sheet that asks the user to confirm a download, with both tap handlers set up in
 * the Q() override once the layout binding exists. Callers set confirmListener and cancelListener
 * directly or through setListeners. Each button calls its listener, if one is set, and then
 * dismiss().
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupDownload4gConfirmBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

class Download4GConfirmView(context: Context) : BottomPopupView(context) {
    lateinit var binding: PopupDownload4gConfirmBinding
    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_download_4g_confirm
    }

    override fun Q() {
        super.Q()
        // binding is lateinit, so reading it before this line runs throws
        // UninitializedPropertyAccessException.
        binding = PopupDownload4gConfirmBinding.bind(popupImplView)
        binding.confirmButton.setOnClickListener { v ->
            confirmListener?.onConfirm()
            dismiss()
        }
        binding.cancelButton.setOnClickListener { v ->
            cancelListener?.onCancel()
            dismiss()
        }
    }

    fun setListeners(confirmListener: ConfirmListener, cancelListener: CancelListener): Download4GConfirmView {
        this.confirmListener = confirmListener
        this.cancelListener = cancelListener
        return this
    }
}
