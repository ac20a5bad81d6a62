/*
 * Shows a centred popup with two buttons that forward the choice to a ConfirmListener or a
 * CancelListener. setListeners fills both fields and returns the popup for chaining. Q binds the
 * layout and wires the buttons, and the fields are read only when a button is tapped.
 */
package com.solnevia.browser.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupMergeDataBinding
import com.lxj.xpopup.core.CenterPopupView
import listener.CancelListener
import listener.ConfirmListener

@SuppressLint("ViewConstructor")
class MergeDataView(context: Context) : CenterPopupView(context) {

    var cancelListener: CancelListener? = null
    var confirmListener: ConfirmListener? = null

    lateinit var binding: PopupMergeDataBinding

    override fun Q() {
        super.Q()

        binding = PopupMergeDataBinding.bind(popupImplView)

        // Each listener runs before dismiss(); a null listener leaves the button calling only dismiss().
        binding.secondButton.setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
        binding.firstButton.setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
    }

    override fun getImplLayoutId() = R.layout.popup_merge_data

    /**
     * Sets both listeners in one call. Because the handlers read the fields at click time, calling
     * this after Q still takes effect.
     */
    fun setListeners(newConfirm: ConfirmListener, newCancel: CancelListener): MergeDataView {
        cancelListener = newCancel
        confirmListener = newConfirm
        return this
    }
}
