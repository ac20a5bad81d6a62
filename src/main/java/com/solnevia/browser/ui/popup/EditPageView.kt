/*
 * Anchored popup with two options that reports the choice to a PositionListener as an index. The
 * minimum width given at construction is applied to secondLayout in the Q() override, in pixels as
 * View.setMinimumWidth expects. thirdLayout reports 0 and firstLayout reports 1, each after
 * dismiss(). secondLayout gets no click handler.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupEditPageBinding
import com.lxj.xpopup.core.AttachPopupView

class EditPageView(context: Context, minWidth: Int) : AttachPopupView(context) {
    lateinit var binding: PopupEditPageBinding
    private var listener: PositionListener? = null
    /**
     * Set in init and read only in the Q() override.
     */
    private var minWidth: Int

    init {
        Y()
        this.minWidth = minWidth
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_edit_page
    }

    override fun Q() {
        super.Q()
        binding = PopupEditPageBinding.bind(popupImplView)
        binding.secondLayout.minimumWidth = (minWidth)
        binding.thirdLayout.setOnClickListener { v: View? ->
            dismiss()
            listener?.onItemSelected(0)
        }
        binding.firstLayout.setOnClickListener { v: View? ->
            dismiss()
            listener?.onItemSelected(1)
        }
    }

    fun setListener(listener: PositionListener): EditPageView {
        this.listener = listener
        return this
    }
}
