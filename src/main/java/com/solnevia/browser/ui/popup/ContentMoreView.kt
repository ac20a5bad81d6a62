/*
 * An attach popup with a single more button that closes the popup and reports position 0 to an
 * optional PositionListener set through the chaining setter.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupContentMoreBinding
import com.lxj.xpopup.core.AttachPopupView

class ContentMoreView(context: Context) : AttachPopupView(context) {

    private val items: MutableList<Int> = ArrayList()

    init {
        Y()
    }

    /**
     * Stays null until setListener is called, so a click before that only dismisses.
     */
    private var listener: PositionListener? = null


    lateinit var binding: PopupContentMoreBinding



    override fun getImplLayoutId(): Int {
        return R.layout.popup_content_more
    }


    // Binds the layout; the button dismisses the popup and reports position 0.
    override fun Q() {
        super.Q()
        binding = PopupContentMoreBinding.bind(popupImplView)

        binding.moreButton.setOnClickListener {
            // dismiss() runs before the listener is notified.
            dismiss()
            listener?.onItemSelected(0)
        }
    }


    /**
     * Replaces any earlier listener and returns the view so calls can be chained.
     */
    fun setListener(listener: PositionListener): ContentMoreView {
        this.listener = listener
        return this
    }

}
