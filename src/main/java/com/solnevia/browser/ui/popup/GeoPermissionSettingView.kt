/*
 * Bottom sheet pointing to location permission settings. Each button calls its optional listener
 * and then dismisses.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupPermissionGeoSettingBinding
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

class GeoPermissionSettingView(context: Context) : BottomPopupView(context) {

    /**
     * Both listeners stay null until setListeners runs; until then the buttons only dismiss.
     */
    var cancelListener: CancelListener? = null
    var confirmListener: ConfirmListener? = null

    lateinit var binding: PopupPermissionGeoSettingBinding

    override fun getImplLayoutId(): Int = R.layout.popup_permission_geo_setting

    override fun onCreate() {
        super.onCreate()
        binding = PopupPermissionGeoSettingBinding.bind(popupImplView)

        binding.tvConfirm.setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
    }

    /**
     * Returns this for chaining; call it before the sheet is shown.
     */
    fun setListeners(
        confirmListener: ConfirmListener,
        cancelListener: CancelListener
    ): GeoPermissionSettingView {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        return this
    }
}
