package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupBookshelfMoreBinding
import com.lxj.xpopup.core.AttachPopupView

class BookshelfMoreView(context: Context) : AttachPopupView(context) {


    private var listener: PositionListener? = null


    /**
     * Assigned in Q(); any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PopupBookshelfMoreBinding



    override fun getImplLayoutId(): Int {
        return R.layout.popup_bookshelf_more
    }


    // Binds the layout; the button dismisses the popup and reports position 0.
    override fun Q() {
        super.Q()
        binding = PopupBookshelfMoreBinding.bind(popupImplView)

        binding.moreButton.setOnClickListener {
            // Unlike the confirm popups, dismiss() runs before the listener is notified.
            dismiss()
            listener?.onItemSelected(0)
        }
    }

    fun setListener(listener: PositionListener): BookshelfMoreView {
        this.listener = listener
        return this
    }
}
