/*
 * Shows a centred two-button dialog. The right button reports confirmation and the left button
 * reports cancellation to optional listeners, and both buttons close the dialog.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import listener.CancelListener
import listener.ConfirmListener
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupExitReadingBinding
import com.lxj.xpopup.core.CenterPopupView

class ExitReadingView(context: Context) : CenterPopupView(context) {

    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null
    /**
     * Public and lateinit, so reading it before Q assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PopupExitReadingBinding

    override fun getImplLayoutId(): Int {
        return R.layout.popup_exit_reading
    }

    override fun Q() {
        super.Q()
        binding = PopupExitReadingBinding.bind(popupImplView)

        // Each button calls its own listener first and then dismiss(). Both listeners may be null.
        binding.rightButton.setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
        binding.leftButton.setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
    }
}
