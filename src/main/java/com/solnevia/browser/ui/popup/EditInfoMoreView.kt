/*
 * Anchored popup with a single info row, which is hidden if its resource id is in the items passed
 * at construction. The Q() override binds the layout and makes the row only dismiss. It then hides
 * the row when items contains R.id.edit_info_move and ignores any other ids.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupEditInfoMoreBinding
import com.lxj.xpopup.core.AttachPopupView

class EditInfoMoreView(context: Context, private var items: List<Int>) : AttachPopupView(context) {
    lateinit var binding: PopupEditInfoMoreBinding

    init {
        Y()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_edit_info_more
    }

    override fun Q() {
        super.Q()
        binding = PopupEditInfoMoreBinding.bind(popupImplView)
        // This row only calls dismiss() and reports no selection.
        binding.infoLayout.setOnClickListener { v: View? -> dismiss() }
        // 隐藏列表中指定的选项
        for (i in items) {
            if (i == R.id.edit_info_move) {
                binding.infoLayout.visibility = GONE
            }
        }
    }
}
