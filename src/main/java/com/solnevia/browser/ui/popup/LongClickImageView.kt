package com.solnevia.browser.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupLongClikImageBinding
import com.lxj.xpopup.core.AttachPopupView

@SuppressLint("ViewConstructor")
class LongClickImageView(context: Context) : AttachPopupView(context) {

    private var listener: PositionListener? = null

    lateinit var binding: PopupLongClikImageBinding

    init {
        Y()
    }

    override fun Q() {
        super.Q()

        binding = PopupLongClikImageBinding.bind(popupImplView)

        // Indices do not follow row order: the third row reports 0, the first row 1 and the second
        // row 2. dismiss() runs before the listener, which may be null.
        binding.thirdOptionLayout.setOnClickListener {
            dismiss()
            listener?.onItemSelected(0)
        }

        binding.firstOptionLayout.setOnClickListener {
            dismiss()
            listener?.onItemSelected(1)
        }

        binding.secondOptionLayout.setOnClickListener {
            dismiss()
            listener?.onItemSelected(2)
        }
    }

    fun setMenuListener(newListener: PositionListener): LongClickImageView {
        listener = newListener
        return this
    }

    override fun getImplLayoutId() = R.layout.popup_long_clik_image
}
