package com.solnevia.browser.ui.popup

import android.annotation.SuppressLint
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupJsAlertBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

@SuppressLint("ViewConstructor")
class JsAlertView protected constructor(
) :
    BottomPopupView(null) {

    var title: String? = null
    var message: String? = null
    var cancelListener: CancelListener? = null
    var confirmListener: ConfirmListener? = null
    private var hideButtons = false

    lateinit var binding: PopupJsAlertBinding

    /**
     * Binding, text and click wiring all happen here, so reading binding before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun Q() {
        super.Q()

        binding = PopupJsAlertBinding.bind(popupImplView)

        binding.titleText.text = title
        binding.messageText.text = message

        // The confirm listener runs before dismiss(); with no listener set, the button only calls dismiss().
        binding.secondButton.setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }

        // Single-button mode: drop the cancel button and let the confirm button take the whole row
        if (hideButtons) {
            binding.firstButton.visibility = View.GONE
            binding.dividerView.visibility = View.GONE
            binding.secondButton.setBackgroundResource(R.drawable.selector_action_button_one_round_background)
        } else {
            binding.firstButton.setOnClickListener {
                cancelListener?.onCancel()
                dismiss()
            }
        }
    }

    override fun getImplLayoutId() = R.layout.popup_js_alert
}
