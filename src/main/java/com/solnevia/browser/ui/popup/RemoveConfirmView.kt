/*
 * Shows a bottom confirmation popup whose message is tip and whose confirm button label comes from
 * the string resource confirmStringId. Both are applied each time Q runs, right after the binding
 * is created. confirmButton reports confirm through onConfirm and cancelButton reports cancel, and
 * a tap on either closes the popup.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupClearDataConfirmBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

/**
 * confirmStringId must be a string resource id, because setText(Int) looks it up and throws
 * Resources.NotFoundException for an unknown id.
 */
class RemoveConfirmView(context: Context, val tip: String, val confirmStringId: Int) : BottomPopupView(context) {
    lateinit var binding: PopupClearDataConfirmBinding

    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null
    private var destructive: Boolean = false

    override fun Q() {
        super.Q()
        binding = PopupClearDataConfirmBinding.bind(popupImplView)
        if (destructive) {
            setBackgroundResource(R.drawable.popup_round_corner_bg)
            binding.rootView.setBackgroundResource(R.drawable.popup_round_corner_bg)
            binding.tipText.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
            binding.separatorView.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.grey, null))
            binding.secondSeparatorView.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.grey, null))
            binding.cancelButton.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
            binding.cancelButton.setBackgroundResource(R.drawable.popup_button_destructive)
            binding.confirmButton.setBackgroundResource(R.drawable.popup_button_destructive_right)
        }
        binding.tipText.text = tip
        binding.confirmButton.setText(confirmStringId)
        // secondButton confirms and firstButton cancels. Each handler calls its listener before
        // dismiss().
        binding.confirmButton.setOnClickListener {
            this.confirmListener?.onConfirm()
            this.dismiss()
        }
        binding.cancelButton.setOnClickListener {
            this.cancelListener?.onCancel()
            this.dismiss()
        }
    }

    /**
     * Sets both listeners at once and returns this for chaining, as in RemoveConfirmView(ctx, tip,
     * id).setListeners(confirm, cancel).
     */
    fun setListeners(confirmListener: ConfirmListener, cancelListener: CancelListener): RemoveConfirmView {
        this.confirmListener = confirmListener
        this.cancelListener = cancelListener
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.popup_clear_data_confirm
}
