/*
 * A popup of three option rows that closes itself when a row is tapped and reports that row's
 * index, 0 to 2, to a PositionListener. Callers chain withItems and withListener after
 * construction. The list from withItems is read only when Q() binds the layout, so it must be set
 * before then to hide rows. Hiding is keyed by three fixed values: each removes one row, and two
 * of them also remove the divider beside it.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupAdFilterMoreBinding
import com.lxj.xpopup.core.AttachPopupView

class AdFilterMoreView(context: Context) : AttachPopupView(context) {
    lateinit var binding: PopupAdFilterMoreBinding
    /**
     * Read by Q() to decide which rows to hide. Values other than the three matched there are
     * ignored, and a duplicate just hides the same row again.
     */
    private val selectedOptions = mutableListOf<Int>()
    private var listener: PositionListener? = null

    init {
        Y()
    }

    override fun Q() {
        super.Q()
        binding = PopupAdFilterMoreBinding.bind(getPopupImplView())
        binding.optionOne.setOnClickListener { onFirstOptionClicked(it) }
        binding.optionTwo.setOnClickListener { onSecondOptionClicked(it) }
        binding.optionThree.setOnClickListener { onThirdOptionClicked(it) }
        binding.apply {
            for (option in selectedOptions) {
                when (option) {
                    2131362944 -> {
                        binding.secondDivider.visibility = View.GONE
                        binding.optionThree.visibility = View.GONE
                    }
                    2131362945 -> {
                        binding.firstDivider.visibility = View.GONE
                        binding.optionTwo.visibility =  View.GONE
                    }
                    2131362946 -> {
                        binding.optionOne.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun withItems(items: List<Int>) : AdFilterMoreView {
        // Replaces the list rather than appending to it, so each call starts from an empty set of
        // hidden rows.
        selectedOptions.clear()
        selectedOptions.addAll(items)
        return this
    }

    fun withListener(listener: PositionListener) : AdFilterMoreView {
        this.listener = listener
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_ad_filter_more
    }

    private fun onFirstOptionClicked(view: View) {
        dismiss()
        listener?.onItemSelected(0)
    }

    private fun onSecondOptionClicked(view: View) {
        dismiss()
        listener?.onItemSelected(1)
    }

    private fun onThirdOptionClicked(view: View) {
        dismiss()
        listener?.onItemSelected(2)
    }
}
