/*
 * Bottom sheet that asks before deleting count download items and reports the check box state when
 * the user confirms. count fills the message. Cancel only dismisses. Confirm passes
 * checkBox.isChecked() to callback, if set, before dismiss().
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupDownloadDeleteConfirmBinding
import com.lxj.xpopup.core.BottomPopupView

class DownloadDeleteConfirmView(
    context: Context,
    val count: Int,
    val callback: DeleteConfirmListener?
) : BottomPopupView(context) {
    lateinit var binding: PopupDownloadDeleteConfirmBinding
    override fun getImplLayoutId(): Int {
        return R.layout.popup_download_delete_confirm
    }

    override fun Q() {
        super.Q()
        binding = PopupDownloadDeleteConfirmBinding.bind(popupImplView)
        // count is the format argument of the string resource, so a count of 3 puts the number 3
        // in the message.
        binding.messageText.text = context.getString(R.string.download_delete_confirm_message, count)
        binding.cancelButton.setOnClickListener { v: View? -> dismiss() }
        binding.confirmButton.setOnClickListener { v: View? ->
            callback?.onConfirm(binding.checkBox.isChecked())
            dismiss()
        }
    }
}
