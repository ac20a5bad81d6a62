/*
 * Shows a centred popup with a fixed message and one action button. The message passed to the
 * constructor is written into the text view in Q, and tapping the button invokes callback, if set,
 * before dismissing.
 */
package com.solnevia.browser.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupNotifyBinding
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class NotifyView(context: Context, val message: String) : CenterPopupView(context) {

    /**
     * Receives a single Int; the only value ever passed here is 0.
     */
    var callback: ((Int) -> Unit)? = null

    lateinit var binding: PopupNotifyBinding

    override fun Q() {
        super.Q()

        binding = PopupNotifyBinding.bind(popupImplView)
        binding.messageText.text = message

        // The callback always receives 0; when it is null, the button only calls dismiss().
        binding.actionButton.setOnClickListener {
            callback?.invoke(0)
            dismiss()
        }
    }

    override fun getImplLayoutId() = R.layout.popup_notify
}
