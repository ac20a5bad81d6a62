/*
 * A bottom popup for the camera permission request that forwards a click on either button to an
 * optional confirm or cancel callback before closing.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupPermissionCameraBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

class CameraPermissionView(context: Context) : BottomPopupView(context) {


    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null

    lateinit var binding: PopupPermissionCameraBinding



    override fun getImplLayoutId(): Int {
        return R.layout.popup_permission_camera
    }


    // Binds the layout and wires up the buttons; each one dismisses the popup.
    override fun Q() {
        super.Q()
        binding = PopupPermissionCameraBinding.bind(popupImplView)

        // The first button confirms and the second cancels, the reverse of
        // CameraPermissionSettingView, so swapping the two layouts would swap the outcomes.
        binding.firstButton.setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
        binding.secondButton.setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
    }


    /**
     * Both callbacks must be non-null here, and returning the view lets the caller keep chaining
     * calls.
     */
    fun setListeners(confirmListener: ConfirmListener, cancelListener: CancelListener): CameraPermissionView {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        return this
    }


}
