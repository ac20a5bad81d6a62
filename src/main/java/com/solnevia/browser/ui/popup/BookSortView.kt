/*
 * A two-row popup that closes on a tap and reports 0 for itemTwo and 1 for itemOne to the listener
 * set through setListener. In Q(), each of two fixed values found in selectedOptions hides a row:
 * one hides itemTwo, the other hides itemOne together with its divider.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupBookSortMoreBinding
import com.lxj.xpopup.core.AttachPopupView

class BookSortView(context: Context) : AttachPopupView(context) {
    /**
     * Null until setListener is called; until then, taps still dismiss the popup but report
     * nothing.
     */
    private var listener: PositionListener? = null
    lateinit var binding: PopupBookSortMoreBinding
    private var selectedOptions : List<Int> = emptyList()

    override fun Q() {
        super.Q()
        binding = PopupBookSortMoreBinding.bind(getPopupImplView())
        binding.itemTwo.setOnClickListener { onFirstOptionClicked(it) }
        // Handler names follow report order, not item names: itemOne is wired to the second
        // handler and reports 1.
        binding.itemOne.setOnClickListener { onSecondOptionClicked(it) }
        for (option in selectedOptions) {
            when (option) {
                2131363003 -> {
                    binding.itemTwo.visibility = View.GONE
                }
                2131362920 -> {
                    binding.divider.visibility = View.GONE
                    binding.itemOne.visibility =  View.GONE
                }
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_book_sort_more
    }

    private fun onFirstOptionClicked(view: View) {
        dismiss()
        listener?.onItemSelected(0)
    }

    private fun onSecondOptionClicked(view: View) {
        dismiss()
        listener?.onItemSelected(1)
    }

    fun setListener(listener: PositionListener): BookSortView {
        this.listener = listener
        return this
    }
}
