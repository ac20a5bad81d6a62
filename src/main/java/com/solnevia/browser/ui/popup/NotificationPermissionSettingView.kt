/*
 * Shows a bottom sheet with two buttons and reports the choice through a ConfirmListener or a
 * CancelListener. The listeners can be set directly or through the chainable setListeners, in any
 * order relative to Q, because the click handlers read the fields when tapped. Q binds the
 * inflated layout and wires both buttons.
 */
package com.solnevia.browser.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupPermissionNotificationSettingBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

@SuppressLint("ViewConstructor")
class NotificationPermissionSettingView(context: Context) : BottomPopupView(context) {

    var cancelListener: CancelListener? = null
    var confirmListener: ConfirmListener? = null

    /**
     * Only valid once Q has assigned it; reading it earlier throws.
     */
    lateinit var binding: PopupPermissionNotificationSettingBinding

    override fun Q() {
        super.Q()

        binding = PopupPermissionNotificationSettingBinding.bind(popupImplView)

        // The second button confirms and the first button cancels. Each listener runs before dismiss(),
        // and a null listener is skipped.
        binding.secondButton.setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }

        binding.firstButton.setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
    }

    /**
     * Non-null parameters, so this always installs both listeners. Each property can still be set
     * to null on its own.
     */
    fun setListeners(newConfirm: ConfirmListener, newCancel: CancelListener): NotificationPermissionSettingView {
        cancelListener = newCancel
        confirmListener = newConfirm
        return this
    }

    override fun getImplLayoutId() = R.layout.popup_permission_notification_setting
}
