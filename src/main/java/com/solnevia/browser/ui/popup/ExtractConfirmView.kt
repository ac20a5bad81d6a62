/*
 * Shows a bottom confirmation popup whose message includes fileName. A positive choice is reported
 * to an optional DeleteConfirmListener.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupExtractBinding
import com.lxj.xpopup.core.BottomPopupView

class ExtractConfirmView(
    context: Context,
    val fileName: String,
    val callback: DeleteConfirmListener?
) : BottomPopupView(context) {

    lateinit var binding: PopupExtractBinding

    override fun getImplLayoutId(): Int {
        return R.layout.popup_extract
    }

    override fun Q() {
        super.Q()

        binding = PopupExtractBinding.bind(popupImplView)
        // fileName is passed as the single format argument of the message resource.
        binding.messageText.text = context.getString(2131886403, fileName)
        // firstButton does not call the callback. secondButton passes true to onConfirm before
        // dismiss().
        binding.firstButton.setOnClickListener { dismiss() }
        binding.secondButton.setOnClickListener {
            callback?.onConfirm(true)
            dismiss()
        }
    }
}
