/*
 * A centered two-button dialog that passes a confirm or cancel choice to its listeners and then
 * closes. secondButton confirms and firstButton cancels; both are wired in Q() after binding.
 * Either listener is null if neither withListeners nor the public property was used to set it, and
 * then a tap only dismisses.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupPermissionAllFileBinding
import com.lxj.xpopup.core.CenterPopupView
import listener.CancelListener
import listener.ConfirmListener

class AllFilePermissionView(context: Context) : CenterPopupView(context) {
    lateinit var binding: PopupPermissionAllFileBinding
    /**
     * Public and settable, so a caller can set one listener without going through withListeners.
     */
    var cancelListener: CancelListener? = null
    var confirmListener: ConfirmListener? = null

    override fun Q() {
        super.Q()
        binding = PopupPermissionAllFileBinding.bind(getPopupImplView())
        binding.secondButton.setOnClickListener { onConfirmClicked(it) }
        binding.firstButton.setOnClickListener { onCancelClicked(it) }
    }

    fun withListeners(confirmListener: ConfirmListener, cancelListener: CancelListener) : AllFilePermissionView{
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_permission_all_file
    }

    /**
     * The listener runs before dismiss(), the reverse of the option popups.
     */
    private fun onConfirmClicked(view: View) {
        confirmListener?.onConfirm()
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        cancelListener?.onCancel()
        dismiss()
    }

}
