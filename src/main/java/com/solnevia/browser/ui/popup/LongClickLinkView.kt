/*
 * Shows a three-row attached menu and reports the tapped row to a PositionListener as an index. Q
 * binds the layout and wires each row to dismiss() and then the listener. setMenuListener may be
 * called before or after Q, because each click reads the listener field at the moment it fires.
 */
package com.solnevia.browser.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupLongClickLinkBinding
import com.lxj.xpopup.core.AttachPopupView

@SuppressLint("ViewConstructor")
class LongClickLinkView(context: Context) : AttachPopupView(context) {

    private var listener: PositionListener? = null

    /**
     * Assigned only in Q, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PopupLongClickLinkBinding

    init {
        Y()
    }

    override fun Q() {
        super.Q()

        binding = PopupLongClickLinkBinding.bind(popupImplView)

        // The first row reports 0, the third row 1 and the second row 2. This differs from the
        // image menu's mapping. dismiss() runs before the listener.
        binding.firstOptionLayout.setOnClickListener {
            dismiss()
            listener?.onItemSelected(0)
        }

        binding.thirdOptionLayout.setOnClickListener {
            dismiss()
            listener?.onItemSelected(1)
        }

        binding.secondOptionLayout.setOnClickListener {
            dismiss()
            listener?.onItemSelected(2)
        }
    }

    override fun getImplLayoutId() = R.layout.popup_long_click_link

    fun setMenuListener(newListener: PositionListener): LongClickLinkView {
        listener = newListener
        return this
    }
}
