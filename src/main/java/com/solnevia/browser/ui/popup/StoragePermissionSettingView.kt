/*
 * Shows a bottom popup where secondButton reports confirm and firstButton reports cancel, closing
 * the popup after either tap. This is the reverse of StoragePermissionView, where firstButton
 * confirms, so the button roles of the two layouts do not match.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupPermissionStorageSettingBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

class StoragePermissionSettingView(context: Context) : BottomPopupView(context) {
    lateinit var binding: PopupPermissionStorageSettingBinding

    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    override fun Q() {
        super.Q()
        binding = PopupPermissionStorageSettingBinding.bind(popupImplView)
        binding.secondButton.setOnClickListener {
            // The listener fires before dismiss(), and dismiss() still runs if no listener was set.
            this.confirmListener?.invoke()
            this.dismiss()
        }
        binding.firstButton.setOnClickListener {
            this.cancelListener?.onCancel()
            this.dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popup_permission_storage_setting

    /**
     * Assigning cancel before confirm makes no difference to the result; the method returns this
     * for chaining.
     */
    fun setListeners(confirmListener: ConfirmListener, cancelListener: CancelListener): StoragePermissionSettingView {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        return this
    }
}
