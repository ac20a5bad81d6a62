/*
 * A bottom confirmation popup whose tip and confirm-button texts come from string resource IDs
 * chosen by the caller, so one layout serves several prompts. Both texts are applied when the
 * layout is bound, and each button runs its optional callback first.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupClearDataConfirmBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

class ClearConfirmView(
        context: Context,
        val tipStringId: Int,
        val confirmStringId: Int
) : BottomPopupView(context) {


    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    lateinit var binding: PopupClearDataConfirmBinding



    override fun getImplLayoutId(): Int {
        return R.layout.popup_clear_data_confirm
    }


    // Applies the tip and confirm texts and wires up the buttons; each one dismisses the popup.
    override fun Q() {
        super.Q()
        binding = PopupClearDataConfirmBinding.bind(popupImplView)

        binding.apply {
            // setText with an Int looks the value up as a string resource, so passing something
            // that is not a string resource ID throws Resources.NotFoundException instead of
            // showing the number.
            tipText.setText(tipStringId)
            confirmButton.setText(confirmStringId)

            confirmButton.setOnClickListener {
                confirmListener?.onConfirm()
                dismiss()
            }
            cancelButton.setOnClickListener {
                cancelListener?.onCancel()
                dismiss()
            }
        }
    }


    fun setListeners(confirmListener: ConfirmListener, cancelListener: CancelListener): ClearConfirmView {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        return this
    }


}
