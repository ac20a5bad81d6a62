package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupCancellationBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

class CancellationConfirmView(context: Context) : BottomPopupView(context) {

    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    /**
     * Assigned in Q(); reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PopupCancellationBinding


    override fun getImplLayoutId(): Int {
        return R.layout.popup_cancellation
    }


    // Binds the layout and wires up the buttons; each one dismisses the popup.
    override fun Q() {
        super.Q()
        binding = PopupCancellationBinding.bind(popupImplView)

        // The listener runs before dismiss(), and a null listener is skipped without blocking dismiss().
        binding.confirmButton.setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
        binding.cancelButton.setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
    }


    /**
     * Sets both listeners together and returns this for chaining.
     */
    fun setListeners(confirmListener: ConfirmListener, cancelListener: CancelListener): CancellationConfirmView {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        return this
    }


}
