/*
 * Bottom sheet asking the user to confirm a file deletion. Cancel only closes it; confirm reports
 * true to the optional DeleteConfirmListener and then closes it.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupFileDeleteBinding
import com.lxj.xpopup.core.BottomPopupView

class FileDeleteConfirmView(context: Context, val callback: DeleteConfirmListener?) :
    BottomPopupView(context) {

    lateinit var binding: PopupFileDeleteBinding

    override fun getImplLayoutId(): Int = R.layout.popup_file_delete

    override fun onCreate() {
        super.onCreate()
        binding = PopupFileDeleteBinding.bind(popupImplView)

        binding.tvCancel.setOnClickListener { dismiss() }
        // The listener is called before dismiss, so it runs while the sheet is still shown.
        binding.tvConfirm.setOnClickListener {
            callback?.onConfirm(true)
            dismiss()
        }
    }
}
