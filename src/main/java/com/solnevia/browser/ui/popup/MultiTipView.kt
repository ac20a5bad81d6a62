package com.solnevia.browser.ui.popup

import android.content.Context
import android.annotation.SuppressLint
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupMultiTipBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

@SuppressLint("ViewConstructor")
class MultiTipView(context: Context) : BottomPopupView(context) {

    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    lateinit var binding: PopupMultiTipBinding

    override fun Q() {
        super.Q()

        binding = PopupMultiTipBinding.bind(popupImplView)

        // The action button is the only one wired. It calls the confirm listener, if set, and then
        // dismiss().
        binding.actionButton.setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
    }

    override fun getImplLayoutId() = R.layout.popup_multi_tip
}
