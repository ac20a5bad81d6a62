/*
 * A two-row popup that closes on a tap and passes the row's index to the listener set by
 * withListener: 0 for firstLayout and 1 for secondLayout. Click handlers are attached in Q() once
 * the binding exists. Unlike the three-row variant, this popup never hides any rows.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupNetworkTypeBinding
import com.lxj.xpopup.core.AttachPopupView

class AdFilterUpdNetworkView(context: Context) : AttachPopupView(context) {
    /**
     * Assigned in Q(). Because it is lateinit, reading it before then throws.
     */
    lateinit var binding: PopupNetworkTypeBinding
    private val selectedOptions = mutableListOf<Int>()
    private var listener: PositionListener? = null

    init {
        Y()
    }

    override fun Q() {
        super.Q()
        binding = PopupNetworkTypeBinding.bind(getPopupImplView())

        binding.firstLayout.setOnClickListener { onFirstOptionClicked(it) }
        binding.secondLayout.setOnClickListener { onSecondOptionClicked(it) }
    }

    fun withListener(listener: PositionListener) : AdFilterUpdNetworkView {
        this.listener = listener
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_network_type
    }

    /**
     * With no listener set, a click still calls dismiss() but reports nothing.
     */
    private fun onFirstOptionClicked(view: View) {
        dismiss()
        listener?.onItemSelected(0)
    }

    private fun onSecondOptionClicked(view: View) {
        dismiss()
        listener?.onItemSelected(1)
    }
}
