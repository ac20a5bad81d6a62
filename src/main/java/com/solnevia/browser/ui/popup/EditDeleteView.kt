/*
 * Anchored popup with delete and edit options that reports the choice to a PositionListener as an
 * index. The Q() override binds the layout and sets a click handler on both rows. setListener
 * supplies the receiver and returns this, so it can be chained.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupEditDeleteBinding
import com.lxj.xpopup.core.AttachPopupView

class EditDeleteView(context: Context) : AttachPopupView(context) {
    lateinit var binding: PopupEditDeleteBinding
    /**
     * Read when a tap fires, not when the handlers are set, so a listener set after the popup is
     * shown is still used.
     */
    private var listener: PositionListener? = null

    init {
        Y()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_edit_delete
    }

    override fun Q() {
        super.Q()
        binding = PopupEditDeleteBinding.bind(popupImplView)
        // Index 0 means delete and 1 means edit; dismiss() runs before the listener.
        binding.deleteOption.setOnClickListener { v: View? ->
            dismiss()
            listener?.onItemSelected(0)
        }
        binding.editOption.setOnClickListener { v: View? ->
            dismiss()
            listener?.onItemSelected(1)
        }
    }

    /**
     * Replaces any earlier listener; without one, taps still call dismiss().
     */
    fun setListener(listener: PositionListener): EditDeleteView {
        this.listener = listener
        return this
    }
}
