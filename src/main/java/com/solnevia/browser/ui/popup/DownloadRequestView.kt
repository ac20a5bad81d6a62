/*
 * Bottom sheet that shows a pending download's file name and size, taken from the DownloadInfo
 * passed at construction, and lets the user accept or refuse it. The values are copied into the
 * text views once, in the Q() override. Taps go to confirmListener or cancelListener, which
 * callers assign directly.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupDownloadRequestBinding
import com.solnevia.browser.parcelable.DownloadInfo
import com.lxj.xpopup.core.BottomPopupView
import listener.CancelListener
import listener.ConfirmListener

class DownloadRequestView(context: Context, private var downloadInfo: DownloadInfo) : BottomPopupView(context) {
    lateinit var binding: PopupDownloadRequestBinding
    var confirmListener: ConfirmListener? = null
    /**
     * Either listener may stay null, and the matching tap then only dismisses.
     */
    var cancelListener: CancelListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_download_request
    }

    override fun Q() {
        super.Q()
        binding = PopupDownloadRequestBinding.bind(popupImplView)
        binding.fileNameText.text = downloadInfo.fileName
        binding.fileSizeText.text = downloadInfo.fileSize
        // Tapping the progress area confirms and tapping the icon cancels; each listener runs
        // before dismiss().
        binding.progressContainer.setOnClickListener { v: View? ->
            confirmListener?.onConfirm()
            dismiss()
        }
        binding.iconView.setOnClickListener { v: View? ->
            cancelListener?.onCancel()
            dismiss()
        }
    }
}
