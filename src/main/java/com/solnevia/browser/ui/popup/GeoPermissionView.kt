/*
 * Bottom sheet asking whether a site origin may use location, reporting the choice as an integer
 * through ResultCallback.
 */
package com.solnevia.browser.ui.popup

import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupGeoPermissionBinding
import com.lxj.xpopup.core.BottomPopupView

class GeoPermissionView(context: android.content.Context, val origin: String) :
    BottomPopupView(context) {

    interface ResultCallback {
        fun onResult(result: Int)
    }

    lateinit var binding: PopupGeoPermissionBinding

    var callBack: ResultCallback? = null

    override fun getImplLayoutId(): Int = R.layout.popup_geo_permission

    override fun onCreate() {
        super.onCreate()
        binding = PopupGeoPermissionBinding.bind(popupImplView)

        // The origin is substituted into the localized message with String.format.
        binding.tvMessage.text = context.getString(R.string.main_popup_geoInfo_msg).format(origin)

        // -1 when the choice should be remembered, 0 for this time only; 1 for the other button
        binding.tvCancel.setOnClickListener {
            // Cancel with the remember box ticked yields -1, and unticked yields 0. Confirm always
            // yields 1, whatever the box says.
            if (binding.cbRemember.isChecked()) {
                callBack?.onResult(-1)
            } else {
                callBack?.onResult(0)
            }
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            callBack?.onResult(1)
            dismiss()
        }
    }

    /**
     * Set this before a button is pressed, otherwise the result is dropped.
     */
    fun withCallBack(callback: ResultCallback): GeoPermissionView {
        this.callBack = callback
        return this
    }
}
