/*
 * A bottom popup for the camera permission settings prompt that hands a click on either button to
 * an optional confirm or cancel callback. The callbacks sit in public fields, set directly or
 * through the chaining setter, and the click handlers read them at click time, so they can be
 * assigned any time before a click.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupPermissionCameraSettingBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

class CameraPermissionSettingView(context: Context) : BottomPopupView(context) {

    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    lateinit var binding: PopupPermissionCameraSettingBinding


    override fun getImplLayoutId(): Int {
        return R.layout.popup_permission_camera_setting
    }


    // Binds the layout and wires up the buttons; each one dismisses the popup.
    override fun Q() {
        super.Q()
        binding = PopupPermissionCameraSettingBinding.bind(popupImplView)

        // Here the second button confirms and the first cancels, which is the reverse of
        // CameraPermissionView.
        binding.secondButton.setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
        binding.firstButton.setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
    }


    fun setListeners(confirmListener: ConfirmListener, cancelListener: CancelListener): CameraPermissionSettingView {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        return this
    }


}
