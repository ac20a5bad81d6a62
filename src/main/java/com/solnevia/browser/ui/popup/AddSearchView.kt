/*
 * A five-action popup whose header and visit row depend on the clipStatus passed to the
 * constructor. Q() binds the layout, hides the visit row when clipStatus is 0, and sets the title
 * text for statuses 1 and 2. It also wires each item to a handler that closes the popup and
 * reports an index. The index order does not follow the item names: itemSix reports 0, itemTwo 1,
 * itemThree 2, itemFour 3 and itemOne 4.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupAddSearchBinding
import com.lxj.xpopup.core.AttachPopupView

class AddSearchView(context: Context, private var clipStatus: Int) : AttachPopupView(context) {
    lateinit var binding: PopupAddSearchBinding
    private var listener: PositionListener? = null

    init {
        Y()
    }

    override fun Q() {
        super.Q()
        binding = PopupAddSearchBinding.bind(getPopupImplView())
        binding.itemSix.setOnClickListener { onFirstOptionClicked(it) }
        binding.apply {
            llVisit.visibility = if (clipStatus == 0) View.GONE else View.VISIBLE
            // Any other status, including 0, leaves the title text as the layout defines it.
            clipStatus.let {
                when (it) {
                    1 -> {
                        titleText.text = context.getString(2131887511)
                    }
                    2 -> {
                        titleText.text = context.getString(2131887510)
                    }
                }
            }
            itemTwo.setOnClickListener { onSecondOptionClicked(it) }
            itemThree.setOnClickListener { onThirdOptionClicked(it) }
            itemFour.setOnClickListener { onFourthOptionClicked(it) }
            itemOne.setOnClickListener { onFifthOptionClicked(it) }
        }
    }

    fun withListener(listener: PositionListener) : AddSearchView {
        this.listener = listener
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_add_search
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

    private fun onFourthOptionClicked(view: View) {
        dismiss()
        listener?.onItemSelected(3)
    }

    private fun onFifthOptionClicked(view: View) {
        dismiss()
        listener?.onItemSelected(4)
    }
}
