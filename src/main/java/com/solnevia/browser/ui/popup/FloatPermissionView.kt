/*
 * Centered dialog about the floating-window permission; each button calls its optional listener,
 * then closes the dialog.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupPermissionFloatBinding
import com.lxj.xpopup.core.CenterPopupView
import listener.CancelListener
import listener.ConfirmListener

class FloatPermissionView(context: Context) : CenterPopupView(context) {

    /**
     * Null until setListeners is called, so a button pressed before that only closes the dialog.
     */
    var cancelListener: CancelListener? = null
    var confirmListener: ConfirmListener? = null

    lateinit var binding: PopupPermissionFloatBinding

    override fun getImplLayoutId(): Int = R.layout.popup_permission_float

    override fun onCreate() {
        super.onCreate()
        binding = PopupPermissionFloatBinding.bind(popupImplView)

        binding.tvConfirm.setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
    }

    /**
     * Sets both listeners at once and returns this, so the call can be chained after construction
     * and before the dialog is shown.
     */
    fun setListeners(
        confirmListener: ConfirmListener,
        cancelListener: CancelListener
    ): FloatPermissionView {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        return this
    }
}
