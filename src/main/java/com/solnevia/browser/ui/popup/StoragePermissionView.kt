/*
 * Shows a bottom popup where firstButton reports confirm and secondButton reports cancel, each tap
 * then closing the popup; these roles are the reverse of StoragePermissionSettingView's. The
 * handlers read the listener properties at click time, so setting them any time before a tap
 * works.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupPermissionStorageBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

/**
 * 存储权限弹窗
 */
class StoragePermissionView(context: Context) : BottomPopupView(context) {
    lateinit var binding: PopupPermissionStorageBinding

    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    override fun Q() {
        super.Q()
        binding = PopupPermissionStorageBinding.bind(popupImplView)
        binding.firstButton.setOnClickListener {
            // The callback runs before dismiss(), and a null listener still leads to dismiss().
            this.confirmListener?.invoke()
            this.dismiss()
        }
        binding.secondButton.setOnClickListener {
            this.cancelListener?.onCancel()
            this.dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popup_permission_storage

    /**
     * Both listeners must be non-null here; the method returns this so the call can follow the
     * constructor.
     */
    fun setListeners(confirmListener: ConfirmListener, cancelListener: CancelListener): StoragePermissionView {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        return this
    }
}
