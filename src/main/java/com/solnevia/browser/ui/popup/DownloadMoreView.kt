/*
 * Anchored popup that offers up to four download actions and reports each to an
 * OnOptionSelectListener as a fixed index. setItems stores resource ids, and the Q() override then
 * binds the layout, sets a click handler on every row and hides each row, with its divider, whose
 * id is in items. The click handlers read listener when they fire, so setListener works at any
 * time before a tap.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupDownloadMoreBinding
import com.lxj.xpopup.core.AttachPopupView

class DownloadMoreView(context: Context) : AttachPopupView(context) {
    lateinit var binding: PopupDownloadMoreBinding
    private var listener: OnOptionSelectListener? = null
    /**
     * Holds resource ids, not indexes. Ids that match none of the three when branches are ignored,
     * and a duplicate just hides the same row again.
     */
    private val items: MutableList<Int> = ArrayList()

    init {
        Y()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_download_more
    }

    override fun Q() {
        super.Q()
        binding = PopupDownloadMoreBinding.bind(popupImplView)
        // Fixed indexes: first is 0, second 1, fourth 2, third 3, so the fourth and third rows
        // report out of name order. dismiss() runs before the listener.
        binding.firstLayout.setOnClickListener { v: View? ->
            dismiss()
            listener?.onOptionSelected(0)
        }
        binding.secondLayout.setOnClickListener { v: View? ->
            dismiss()
            listener?.onOptionSelected(1)
        }
        binding.fourthLayout.setOnClickListener { v: View? ->
            dismiss()
            listener?.onOptionSelected(2)
        }
        binding.thirdLayout.setOnClickListener { v: View? ->
            dismiss()
            listener?.onOptionSelected(3)
        }
        // 隐藏列表中指定的选项
        for (i in items) {
            when (i) {
                R.id.download_delete -> binding.firstLayout.visibility = GONE
                R.id.download_play_all -> {
                    binding.dividerSecond.visibility = GONE
                    binding.thirdLayout.visibility = GONE
                }
                R.id.download_open_dir -> {
                    binding.dividerFirst.visibility = GONE
                    binding.fourthLayout.visibility = GONE
                }
            }
        }
    }

    /**
     * Replaces all earlier entries. Rows are hidden only inside the Q() override, so ids added
     * after it has run change nothing until it runs again.
     */
    fun setItems(list: List<Int>): DownloadMoreView {
        items.clear()
        items.addAll(list)
        return this
    }

    fun setListener(listener: OnOptionSelectListener): DownloadMoreView {
        this.listener = listener
        return this
    }

    interface OnOptionSelectListener {
        fun onOptionSelected(index: Int)
    }
}
