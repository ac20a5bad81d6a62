/*
 * Shows a three-option attached menu whose second layout is widened to at least minWidth. Tapped
 * options are reported to a PositionListener as an index, after dismiss(). setMenuListener returns
 * the popup for chaining.
 */
package com.solnevia.browser.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupOpenPageBinding
import com.lxj.xpopup.core.AttachPopupView

@SuppressLint("ViewConstructor")
class OpenPageView(context: Context, private val minWidth: Int) : AttachPopupView(context) {

    private var listener: PositionListener? = null
    lateinit var binding: PopupOpenPageBinding

    init {
        Y()
    }

    override fun Q() {
        super.Q()

        binding = PopupOpenPageBinding.bind(popupImplView)

        // Only secondLayout gets the minimum width; minWidth is in pixels as View.minimumWidth
        // expects.
        binding.secondLayout.minimumWidth = minWidth

        // Indices do not follow layout order: thirdLayout reports 0, fourthLayout 1 and
        // firstLayout 2. secondLayout gets no click handler.
        binding.thirdLayout.setOnClickListener {
            dismiss()
            listener?.onItemSelected(0)
        }

        binding.fourthLayout.setOnClickListener {
            dismiss()
            listener?.onItemSelected(1)
        }

        binding.firstLayout.setOnClickListener {
            dismiss()
            listener?.onItemSelected(2)
        }
    }

    override fun getImplLayoutId() = R.layout.popup_open_page

    fun setMenuListener(newListener: PositionListener): OpenPageView {
        listener = newListener
        return this
    }
}
